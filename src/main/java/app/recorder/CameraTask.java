/*
 * Carries out one of several deferred actions, chosen by kind, when invoked as a Kotlin Function0.
 * Kind 0 starts recording on an LSRecorderService and, if any step throws, runs a cancel path that
 * notifies listeners and posts a client log. Kind 1 finds the dynamic ranges and per-quality sizes
 * that both the camera and the encoder for a mime type support. Kind 3 checks stream use cases on
 * API 33 and later, and kind 4 picks a 30 fps target range. Each branch casts target and argument
 * to its own types, so a kind must be paired with matching objects.
 */
package app.recorder;

import L.S0_2;

import app.recording.MultiTaskRunnable;
import app.util.AppLogger;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;

import com.lusun.app.recorder.lusun_recorder.LSRecorderService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * Deferred action whose kind selects what invoke() does with target and argument. All three fields are
 * fixed at construction.
 */
public final class CameraTask
implements Function0 {
   /**
    * Only 0, 1, 3 and 4 select a branch; any other value makes invoke return Unit and do nothing.
    */
   public final int kind;
   public final Object target;
   public final Object argument;

   public CameraTask(Object target, int kind, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      Object argument = this.argument;
      Object target = this.target;
      switch (this.kind) {
         case 0: {
            LSRecorderService service = (LSRecorderService) target;
            RecordOptions options = (RecordOptions) argument;
            // The options' duration goes both to the controller's start call and to the new
            // duration limit; despite the local name, nothing waits on it here.
            int delay = options.duration;
            Exception e;
            try {
               String str = service.taskId;
               MultiTaskRunnable runnable = service.tickRunnable;
               AppLogger.log("倒计时结束，开始录制", 2, 0, str);
               ScreenRecorder screenRecorder = service.recorder;
               // With no screen recorder, the start continues with the controller alone.
               if (screenRecorder != null) {
                  screenRecorder.startRecording();
               }

               // If this or any earlier step throws, control drops to the cancel path below; the
               // steps after this one have not run yet, so no timing state is set in that case.
               service.getController().start(service.taskId, delay, options.reverse, options.microphone);
               // Timing state is reset before recording is set to true, so the tick runnable
               // posted next sees a fresh start time and zero pause totals.
               service.durationLimit = new AtomHeader(delay);
               service.startTime = SystemClock.uptimeMillis();
               service.pausedTotalMs = 0L;
               service.pauseStartMs = 0L;
               service.recording = true;

               Handler handler = service.handler;
               // Removing before posting leaves exactly one pending copy of the tick runnable from
               // this path, even if an earlier start posted one.
               handler.removeCallbacks(runnable);
               handler.post(runnable);
               service.sendBroadcast(new Intent("LSRecorderStartRecording"));
               RecorderCallback recorderStatus = service.statusCallback;
               if (recorderStatus != null) {
                  recorderStatus.onStatus("recordingStarted");
               }

               AppLogger.log("开始录制成功", 3, 0, service.taskId);
               return unit;
            } catch (Exception ex) {
               // The exception is kept so the cleanup after the try can print and report it.
               e = ex;
            }

            // Cancel failures are swallowed so that the rest of the cleanup still runs.
            try {
               ScreenRecorder screenRecorder = service.recorder;
               if (screenRecorder != null) {
                  screenRecorder.cancel();
               }
            } catch (Exception ignored) {
            }

            // The recorder reference is dropped even when cancel threw.
            service.recorder = null;
            // The close-camera broadcast goes out only when the options asked for the camera.
            if (options.camera) {
               service.sendBroadcast(new Intent("LSRecorderCloseCamera"));
            }

            e.printStackTrace();
            RecorderCallback recorderStatus = service.statusCallback;
            if (recorderStatus != null) {
               recorderStatus.onStatus("recordingCancelled");
            }

            // The message carries the exception's toString and is posted with the fixed stage and
            // err_code values and the task id.
            String message = "开始录制失败 " + e;
            String uuid = service.taskId;
            ApiClient.post(
               "api/v2/submit_client_log",
               K6.w_2.v(new J6.e_2[]{
                  new J6.e_2("stage", 1003),
                  new J6.e_2("err_code", 1),
                  new J6.e_2("err_msg", message),
                  new J6.e_2("uuid", uuid)
               })
            );
            return unit;
         }
         case 1: {
            // The argument supplies the mime type in b and the camera info in c.
            d0.r_2 cacheKey = (d0.r_2) argument;
            String mimeType = cacheKey.b;
            k0.B_2 encoderInfo = k0.C_2.a(mimeType);
            d0.q_2 result;
            // Three cases return the no-argument result: no encoder info for the mime type, no
            // dynamic ranges from the camera, or no range shared with the encoder.
            if (encoderInfo == null) {
               result = new d0.q_2();
            } else {
               L.C_2 info = cacheKey.c;
               Set supportedRanges = info.a();
               if (supportedRanges.isEmpty()) {
                  result = new d0.q_2();
               } else {
                  String mime = cacheKey.b;
                  // dynamic ranges that have at least one profile for this mime type
                  Set encoderRanges = new LinkedHashSet<>();
                  for (Map.Entry entry : (Set<Map.Entry>) ((Map) j0.c.g.getValue()).entrySet()) {
                     F.H_2 range = (F.H_2) entry.getKey();
                     j0.e_2 profiles = (j0.e_2) entry.getValue();
                     ArrayList list = new ArrayList<>();
                     // A range counts only if the sets found for this mime type across all its
                     // profile maps add up to at least one element.
                     for (Map map : (Collection<Map>) profiles.a.values()) {
                        Set set = (Set) map.get(mime);
                        if (set != null) {
                           list.addAll(set);
                        }
                     }
                     if (!list.isEmpty()) {
                        encoderRanges.add(range);
                     }
                  }

                  // The intersection keeps the order of the camera's supported ranges.
                  Set commonRanges = CollectionsKt.intersect(supportedRanges, encoderRanges);
                  if (commonRanges.isEmpty()) {
                     result = new d0.q_2();
                  } else {
                     // Camera sizes go into a hash set so that each candidate size of a preset is
                     // looked up in constant time.
                     List resolutions = info.G(34);
                     int capacity = K6.w_2.t(K6.m_2.v(resolutions, 12));
                     HashSet availableSizes = new HashSet<>(capacity);
                     CollectionsKt.toCollection(resolutions, availableSizes);
                     // Only elements of the list that are d0.f_2 instances become presets.
                     ArrayList qualities = new ArrayList<>(d0.f_2.m);
                     ArrayList presets = new ArrayList<>();
                     for (Object o : qualities) {
                        if (o instanceof d0.f_2) {
                           presets.add(o);
                        }
                     }

                     // first typical size of each quality that camera and encoder both support
                     ArrayList pairs = new ArrayList<>();
                     for (d0.f_2 preset : (ArrayList<d0.f_2>) presets) {
                        Iterable typicalSizes = preset.d;
                        Size match = null;
                        // The first listed size that the camera offers and that passes
                        // encoderInfo.h wins. Example: if a preset lists 1920x1080 and then
                        // 1280x720 and both pass, 1920x1080 is chosen.
                        for (Object o : typicalSizes) {
                           Size size = (Size) o;
                           if (availableSizes.contains(size) && encoderInfo.h(size.getWidth(), size.getHeight())) {
                              match = size;
                              break;
                           }
                        }

                        J6.e_2 pair;
                        // Presets with no usable size are left out of the result.
                        if (match != null) {
                           pair = new J6.e_2(preset, match);
                        } else {
                           pair = null;
                        }
                        if (pair != null) {
                           pairs.add(pair);
                        }
                     }

                     Map sizeByQuality = K6.w_2.A(pairs);
                     // When no preset matched, the shared ranges are discarded and the no-argument
                     // result is returned.
                     result = sizeByQuality.isEmpty() ? new d0.q_2() : new d0.q_2(commonRanges, sizeByQuality);
                  }
               }
            }
            return result;
         }
         case 3: {
            y.r_2 cameraMetadata = ((q.P_2) target).a_3;
            List configs = (List) argument;
            boolean supported = false;
            // SCALER_AVAILABLE_STREAM_USE_CASES exists only from API 33, so older devices always
            // get false.
            if (Build.VERSION.SDK_INT >= 33) {
               CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
               long[] useCases = (long[]) ((z.X_2) cameraMetadata).c(key);
               // A null or empty list of use cases also gives false.
               if (useCases != null && useCases.length != 0) {
                  HashSet availableStreamUseCases = new HashSet<>();
                  for (long useCase : useCases) {
                     availableStreamUseCases.add(useCase);
                  }

                  // every config's stream use case must be available
                  supported = true;
                  // With use cases present, an empty config list gives true. Example: with
                  // available use cases {0, 1}, configs using 1 and 3 fail at the second config.
                  for (Object config : configs) {
                     if (!availableStreamUseCases.contains(((S0_2) config).c.a)) {
                        supported = false;
                        break;
                     }
                  }
               }
            }
            return supported;
         }
         case 4: {
            CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
            // The target is cast first to y.r_2 and then to z.X_2 to read the key through c.
            Range[] ranges = (Range[]) ((z.X_2) (y.r_2) target).c(key);
            Range bestRange = null;
            if (ranges != null && ranges.length != 0) {
               int length = ranges.length;
               for (int index = 0; index < length; index++) {
                  Range range = ranges[index];
                  Integer upper = (Integer) range.getUpper();
                  Integer lower = (Integer) range.getLower();
                  // ranges reported in thousandths of a frame are scaled down
                  if (((Number) range.getUpper()).intValue() >= 1000) {
                     // Example: [15000, 30000] becomes [15, 30], while [7, 30] is left as it is.
                     upper = ((Number) range.getUpper()).intValue() / 1000;
                  }
                  if (((Number) range.getLower()).intValue() >= 1000) {
                     lower = ((Number) range.getLower()).intValue() / 1000;
                  }

                  Range scaledRange = new Range<>(lower, upper);
                  Integer scaledUpper = (Integer) scaledRange.getUpper();
                  // keep the 30 fps range with the lowest lower bound
                  if (scaledUpper != null && scaledUpper.intValue() == 30 && (bestRange == null
                        || ((Number) scaledRange.getLower()).intValue() < ((Number) bestRange.getLower()).intValue())) {
                     bestRange = scaledRange;
                  }
               }
            }
            // null when the camera reports no ranges or none of them tops out at 30.
            return bestRange;
         }
      }
      return unit;
   }
}
