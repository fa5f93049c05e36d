// Stand-in for the Flutter host activity under the name app.plugin.PluginContext: an interface of app.ui.HostActivity.
package app.plugin;

public interface PluginContext {
    void runOnUiThread(Runnable action);
}
