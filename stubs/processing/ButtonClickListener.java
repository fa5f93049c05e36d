// Stand-in for a CameraX internal that only dead code names: declaration only.
package processing;

public class ButtonClickListener {
    public boolean cancelled;
    public boolean captureStarted;
    public Processor processor;
    public Result result;

    public void finish() {
    }

    public static class Result {
        public java.util.concurrent.Future future;
    }
}
