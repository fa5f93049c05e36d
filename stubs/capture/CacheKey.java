// Stand-in for a CameraX internal that only dead code names: declaration only.
package capture;

public class CacheKey {
    public Object key;
}
