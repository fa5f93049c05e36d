/*
 * Serves the recorder service over Binder: onTransact checks the interface token, unmarshals
 * arguments from the Parcel for five transaction codes and dispatches them to the RecorderService
 * methods, which act on the wrapped LSRecorderService. startRecording reads a nested Intent and
 * RecordOptions from the incoming intent, stores a new ScreenRecorder as the service's session,
 * starts it, reports the countdown status and shows the overlay. If any of these steps fails, it
 * cancels and clears the session, reports cancellation, posts a client log and rethrows. The
 * service's callback and session fields are the state that every other call reads or replaces.
 */
package app.recorder

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.lusun.app.recorder.lusun_recorder.LSRecorderService
import app.util.AppLogger
import androidx.core.content.ContextCompat

class RecorderServiceStub(val service: LSRecorderService) : Binder(), RecorderService {
    init {
        // Registering under the descriptor lets queryLocalInterface from the same process return
        // this object directly instead of going through a proxy.
        attachInterface(this, "com.lusun.app.recorder.lusun_recorder.ILSRecorderService")
    }
    override fun asBinder(): IBinder = this
    override fun registerCallback(callback: RecorderCallback?) {
        // Only one callback is held, so a second registration replaces the first.
        service.callback = callback
    }

    override fun startRecording(intent: Intent) {
        try {
            // Both extras are required: a missing "data" throws NullPointerException and a missing
            // or wrongly typed "options" fails the cast, and either failure lands in the catch
            // below.
            val data = intent.getParcelableExtra<Intent>("data")!!
            val options = intent.getSerializableExtra("options") as RecordOptions
            // The uuid is set first so that every log line below and the failure report carry it.
            service.uuid = options.uuid

            AppLogger.log("准备开始录制", 0, 0, service.uuid)
            AppLogger.log("录制参数 麦克风=${options.microphone} 系统声音=${options.recordInternalAudio} 时长上限=${options.duration}s", 0, 0, service.uuid)

            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the camera permission is
            // held, and that boolean is passed to the camera window.
            service.cameraWindow().update(service, ContextCompat.checkSelfPermission(service, "android.permission.CAMERA") == 0)
            service.sendBroadcast(Intent(if (options.camera) "LSRecorderOpenCamera" else "LSRecorderCloseCamera"))

            val session = ScreenRecorder(service, options)
            // The session is stored before start so that, if start throws, the catch can still
            // reach and cancel it.
            service.session = session
            session.start(data)
            service.callback?.onStatus("recordingCountdown")
            service.sendBroadcast(Intent("LSRecorderStartCountdown"))

            AppLogger.log("开始倒计时", 1, 0, service.uuid)
            service.overlayLazy.value.show(CameraTask(service, 0, options))
        } catch (e: Exception) {
            e.printStackTrace()

            try {
                // Errors from cancel are swallowed so that cleanup continues and the original
                // exception is the one rethrown.
                service.session?.cancel()
            } catch (ignored: Exception) { }
            service.session = null
            service.callback?.onStatus("recordingCancelled")

            val msg = "准备开始录制失败 ${e}"
            ApiClient.post(
                "api/v2/submit_client_log",
                mapOf(
                    "stage" to 1000,
                    "err_code" to 1,
                    "err_msg" to msg,
                    "uuid" to service.uuid
                )
            )

            throw e
        }
    }

    override fun stopRecording() {
        service.cameraWindow().update(service, ContextCompat.checkSelfPermission(service, "android.permission.CAMERA") == 0)
    }

    /**
     * A session exists from startRecording onward, so the countdown phase already counts as
     * recording.
     */
    override fun isRecording(): Boolean = service.session != null
    override fun unregisterCallback(callback: RecorderCallback?) {
        // The argument is not compared, so any unregister call clears whatever callback is
        // currently set.
        service.callback = null
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only user-defined codes carry the interface token; a mismatched token makes
        // enforceInterface throw SecurityException.
        if (code in IBinder.FIRST_CALL_TRANSACTION..IBinder.LAST_CALL_TRANSACTION)
            data.enforceInterface(INTERFACE_DESCRIPTOR)
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply!!.writeString(INTERFACE_DESCRIPTOR)
            return true
        }
        when (code) {
            TRANSACTION_registerCallback -> {
                val callback: RecorderCallback?
                val binder = data.readStrongBinder()
                // A binder from this process resolves to its local RecorderCallback, and a remote
                // one is wrapped in a CallbackProxy that holds it.
                callback = if (binder == null) null else {
                    val local = binder.queryLocalInterface("com.lusun.app.recorder.lusun_recorder.ILSRecorderServiceCallback")
                    if (local == null || local !is RecorderCallback) CallbackProxy().apply { this.remote = binder } else local
                }
                registerCallback(callback)
                reply!!.writeNoException()
                return true
            }
            TRANSACTION_unregisterCallback -> {
                val callback: RecorderCallback?
                val binder = data.readStrongBinder()
                callback = if (binder == null) null else {
                    val local = binder.queryLocalInterface("com.lusun.app.recorder.lusun_recorder.ILSRecorderServiceCallback")
                    if (local == null || local !is RecorderCallback) CallbackProxy().apply { this.remote = binder } else local
                }
                unregisterCallback(callback)
                reply!!.writeNoException()
                return true
            }
            TRANSACTION_isRecording -> {
                val v = isRecording()
                reply!!.writeNoException()
                reply.writeInt(if (v) 1 else 0)
                return true
            }
            TRANSACTION_startRecording -> {
                val intent: Intent?
                if (data.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(data)
                } else {
                    intent = null
                }
                startRecording(intent!!)
                reply!!.writeNoException()
                return true
            }
            TRANSACTION_stopRecording -> {
                stopRecording()
                reply!!.writeNoException()
                return true
            }
        }
        // Codes not matched above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags)
    }

    companion object {
        const val noFlags = 0

        private const val INTERFACE_DESCRIPTOR = "com.lusun.app.recorder.lusun_recorder.ILSRecorderService"
        /**
         * These values must match the codes the calling side sends; 1 equals
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        private const val TRANSACTION_registerCallback = 1
        private const val TRANSACTION_unregisterCallback = 2
        private const val TRANSACTION_isRecording = 3
        private const val TRANSACTION_stopRecording = 4
        private const val TRANSACTION_startRecording = 5
    }
}
