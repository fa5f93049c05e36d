// Stand-in for kotlin.jvm.internal.Intrinsics under the name util.Checks: extends checks.Checks.
package util;

public class Checks extends checks.Checks {
}
