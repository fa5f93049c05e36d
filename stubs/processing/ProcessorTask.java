// Stand-in for a CameraX internal that only dead code names: declaration only.
package processing;

public class ProcessorTask implements Runnable {
    public ProcessorTask(Processor processor, Object value, int kind) {
    }

    @Override
    public void run() {
    }
}
