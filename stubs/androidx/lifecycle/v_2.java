// Stand-in for androidx.lifecycle.LifecycleService under its obfuscated name: extends the served LifecycleService.
package androidx.lifecycle;

public class v_2 extends LifecycleService {
}
