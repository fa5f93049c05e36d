// Stand-in for a library internal that only dead code names: declaration only.
package pump;

public class Pump {
    public java.util.ArrayList tasks;
    public Object active;
}
