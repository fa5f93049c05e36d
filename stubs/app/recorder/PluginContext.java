// Stand-in for the Flutter host activity under the name app.recorder.PluginContext: extends Z5.PluginContext.
package app.recorder;

public class PluginContext extends Z5.PluginContext {
}
