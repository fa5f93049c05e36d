// Stand-in for the Flutter host activity under the name Z5.PluginContext: extends app.ui.HostActivity.
package Z5;

public class PluginContext extends app.ui.HostActivity {
}
