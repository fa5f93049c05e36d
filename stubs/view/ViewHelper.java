// Stand-in for an AndroidX internal that only dead code names: declaration only.
package view;

public final class ViewHelper {
    public static java.lang.reflect.Field cachedField;
}
