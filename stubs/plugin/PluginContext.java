// Stand-in for the Flutter host activity under the name plugin.PluginContext: extends app.recorder.PluginContext.
package plugin;

public class PluginContext extends app.recorder.PluginContext {
}
