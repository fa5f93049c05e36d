// Stand-in for a Flutter plugin class that only dead code names: declaration only.
package L5;

public class b_2 {
    public io.flutter.plugin.common.EventChannel.EventSink h;
}
