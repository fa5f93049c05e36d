// Stand-in for a CameraX internal that only dead code names: declaration only.
package processing;

public class Processor {
    public java.util.concurrent.Executor executor;
    public events.EventChannel channel;
}
