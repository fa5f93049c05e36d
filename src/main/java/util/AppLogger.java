package util;

/** The server log under the name RecorderServiceStub and CameraTask import; see app.common.AppLogger. */
public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String msg, int stage, int code, String uuid) {
        app.common.AppLogger.log(msg, stage, code, uuid);
    }
}
