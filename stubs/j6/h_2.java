// Stand-in for Flutter's BinaryMessenger under its obfuscated name: the same type as messaging.BinaryMessenger.
package j6;

public interface h_2 extends messaging.BinaryMessenger {
}
