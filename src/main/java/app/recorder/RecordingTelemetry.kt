/*
 * Collects recording telemetry and appends it, one JSON object per line, to a file next to the
 * recording output. Writes are posted onto a dedicated HandlerThread, and writeEvent drops events
 * until writer has been set. buildSnapshot combines active recording time, pause state, the latest
 * main-thread sample with its age, audio statistics and system memory, power and thermal readings
 * into one object. The start and pause timestamps use elapsedRealtime and are kept in fields that
 * activeMs reads.
 */
package app.recorder

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import app.camera.task.TaskDispatcher
import app.media.AudioTelemetrySource
import logging.LogSink
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class RecordingTelemetry(context: Context, outputPath: String, @JvmField val label: String) {
    @JvmField
    val sessionId = UUID.randomUUID().toString()

    val appContext: Context = context.applicationContext
    @JvmField
    val logFile = File("$outputPath.telemetry.ndjson")
    @JvmField
    var writer: BufferedWriter? = null
    @JvmField
    val telemetryThread = HandlerThread("ls-recording-telemetry").apply { start() }
    @JvmField
    val telemetryHandler = Handler(telemetryThread.looper)
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    val createdAtMs = SystemClock.elapsedRealtime()

    /**
     * Pairs an elapsedRealtime stamp with a JSON payload; buildSnapshot subtracts the stamp from
     * the current time to report main_lag_ms.
     */
    @JvmField
    val mainLag = AtomicReference<Pair<Long, JSONObject>?>(null)

    /**
     * A value of 0 means not started, and activeMs then returns 0. A pausedSinceMs above 0 marks a
     * pause in progress, and its length is added to pausedTotalMs.
     */
    @JvmField
    var startedAtMs = 0L
    @JvmField
    var pausedTotalMs = 0L
    @JvmField
    var pausedSinceMs = 0L

    @JvmField
    var audioTelemetry: AudioTelemetrySource? = null

    @JvmField
    var lastSample: VideoStatsJson? = null

    @JvmField
    @Volatile var stopped = false

    init {
        telemetryHandler.post(TaskDispatcher(13, this))
    }

    @JvmField
    val pauseTask = PeriodicSampler(this, 0)

    @JvmField
    val resumeTask = PeriodicSampler(this, 1)

    // Recording time since start, excluding finished and ongoing pauses
    fun activeMs(now: Long): Long {
        if (startedAtMs == 0L) return 0L
        // For example, with start at 1000, 300 ms of finished pauses and a pause begun at 4000, a
        // now of 5000 gives 5000-1000-(300+1000)=2700. The clamp keeps the result from going below
        // 0.
        val pausedNow = if (pausedSinceMs > 0L) now - pausedSinceMs else 0L
        return (now - startedAtMs - (pausedTotalMs + pausedNow)).coerceAtLeast(0L)
    }

    fun buildSnapshot(): JSONObject {
        val nowMs = SystemClock.elapsedRealtime()
        return JSONObject().apply {
            put("active_ms", activeMs(nowMs))
            put("paused", if (pausedSinceMs > 0L) 1 else 0)
            val mainPair = mainLag.get()
            if (mainPair != null) {
                val (sentAt, mainJson) = mainPair
                put("main", mainJson)
                put("main_lag_ms", nowMs - sentAt)
            }
            try {
                // If the audio source throws, the error is recorded as audio_error so that the
                // rest of the snapshot is still built.
                audioTelemetry?.let { put("audio", it.snapshot()) }
            } catch (e: Exception) {
                put("audio_error", e.toString())
            }
            put("system", JSONObject().apply {
                try {
                    val am =
                        appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val mi = ActivityManager.MemoryInfo()
                    am.getMemoryInfo(mi)
                    // Integer division converts bytes to whole MiB, for example 3221225472 becomes
                    // 3072.
                    put("avail_mem_mb", mi.availMem / (1024 * 1024))
                    put("low_memory", mi.lowMemory)
                    val runtime = Runtime.getRuntime()
                    put("heap_used_mb",
                        (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024))
                    val pm = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
                    put("power_save", pm.isPowerSaveMode)
                    // currentThermalStatus exists only from API 29 (Q), so older devices omit
                    // "thermal".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put("thermal", pm.currentThermalStatus)
                    }
                } catch (e: Exception) {
                    put("error", e.toString())
                }
            })
        }
    }

    fun postEvent(type: String, event: JSONObject) {
        // Posting to the single telemetry thread serializes all writes, so lines from concurrent
        // callers never interleave.
        telemetryHandler.post { writeEvent(type, event) }
    }

    fun writeEvent(type: String, event: JSONObject) {
        // Until writer is set, or after it is cleared, events are silently dropped.
        val out = writer ?: return
        try {
            // The caller's JSONObject is modified in place, gaining type, t_ms since construction
            // and wall-clock wall_ms.
            event.put("type", type)
            event.put("t_ms", SystemClock.elapsedRealtime() - createdAtMs)
            event.put("wall_ms", System.currentTimeMillis())
            out.write(event.toString())
            out.newLine()
            // Flushing after each line keeps the file made of complete lines if the process stops
            // mid-recording.
            out.flush()
        } catch (e: Exception) {
            LogSink.log(arrayOf<Any>())
        }
    }
}
