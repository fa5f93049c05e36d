// Stand-in for a library internal that only dead code names: declaration only.
package dialogs;

public class LazyChannelHolder {
    public static Object PLACEHOLDER;
    public events.EventChannel channel;
}
