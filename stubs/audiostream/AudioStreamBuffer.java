// Stand-in for a CameraX internal that only dead code names: declaration only.
package audiostream;

public class AudioStreamBuffer {
    public int bufferSize;
    public int frameSize;
}
