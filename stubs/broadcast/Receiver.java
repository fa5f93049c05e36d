// Stand-in for a library internal that only dead code names: declaration only.
package broadcast;

public abstract class Receiver extends android.content.BroadcastReceiver {
    public State state;
    public Owner owner;

    public static class State {
        public boolean enabled;
    }

    public static class Owner {
        public Target owner;
    }

    public interface Target {
        void update(int value, boolean flag);
    }
}
