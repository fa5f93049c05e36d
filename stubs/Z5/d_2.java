// Stand-in for the Flutter host activity under its obfuscated name: the last of the host names (MainActivity extends it), so the one activity is every one of them.
package Z5;

public class d_2 extends plugin.PluginContext {
}
