// Stand-in for Flutter's PluginRegistry.RequestPermissionsResultListener (the set k.p0_2.d holds these).
package pluginbinding;

public interface RequestPermissionsResultListener {
    /** Returns whether this listener handled the result. */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
