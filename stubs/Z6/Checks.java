// Stand-in for kotlin.jvm.internal.Intrinsics under the name Z6.Checks: extends checks.Checks.
package Z6;

public class Checks extends checks.Checks {
}
