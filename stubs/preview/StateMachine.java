// Stand-in for a CameraX internal that only dead code names: declaration only.
package preview;

public class StateMachine {
    public boolean released;

    public void refresh() {
    }
}
