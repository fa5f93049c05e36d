// Stand-in for a CameraX internal that only dead code names: declaration only.
package L;

public enum b1_2 {
    STREAM_SHARING
}
