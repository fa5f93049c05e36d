// Stand-in for kotlin.jvm.internal.Intrinsics under the name app.internal.Checks: extends checks.Checks.
package app.internal;

public class Checks extends checks.Checks {
}
