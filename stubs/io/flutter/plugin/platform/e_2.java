// Stand-in for Flutter's PlatformView under its obfuscated name (b = dispose).
package io.flutter.plugin.platform;

public interface e_2 extends PlatformView {
    void b();

    @Override
    default void dispose() {
        b();
    }
}
