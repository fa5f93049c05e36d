// Stand-in for kotlin.jvm.internal.Intrinsics under the name support.Checks: extends checks.Checks.
package support;

public class Checks extends checks.Checks {
}
