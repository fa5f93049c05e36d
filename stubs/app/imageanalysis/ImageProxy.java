// Stand-in for a CameraX internal that only dead code names: declaration only.
package app.imageanalysis;

public interface ImageProxy {
    Info getImageInfo();

    interface Info {
        L.ImageMetadata getMetadata();

        long getTimestamp();

        int getRotationDegrees();
    }
}
