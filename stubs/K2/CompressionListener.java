// Stand-in for LightCompressor's CompressionListener interface (the code never names it; K2.a and K2.c report to it).
package K2;

public interface CompressionListener {
    void onStart(int index);

    void onSuccess(int index, long size, String path);

    void onFailure(int index, String failureMessage);

    /** percent runs from 0 to 100. */
    void onProgress(int index, float percent);

    void onCancelled(int index);
}
