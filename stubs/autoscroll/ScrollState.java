// Stand-in for an AndroidX internal that only dead code names: declaration only.
package autoscroll;

public class ScrollState {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration;
    public float velocity;

    public float getValueAt(long time) {
        return 0;
    }
}
