// Stand-in for a CameraX internal that only dead code names: declaration only.
package processing;

public class ProcessingRequest {
    public int id;
    public ButtonClickListener pipeline;
}
