/*
 * Runs the floating controller's callbacks and picks the job from kind. Kind 0 takes the id of a
 * tapped overlay button and sends a recorder broadcast or launches the app through a VIEW intent.
 * Any other kind takes a Point and opens the radial button panel there. The controller's visible
 * and canGrab flags and the preview's frameReady flag decide what the pause and camera taps do.
 * The panel path adds the overlay view only once, schedules it to hide after 5 s, and animates
 * each button from a shared center to its own slot on an arc.
 */
package app.recorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import app.internal.Checks;
import app.util.PreferenceHelper;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OverlayActionHandler implements Function1 {
    public final int kind;
    public final FloatingController owner;

    public OverlayActionHandler(FloatingController controller, int kind) {
        this.kind = kind;
        this.owner = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean leftSide;
        boolean cameraOpen;
        Unit unitValue = Unit.INSTANCE;
        FloatingController controller = this.owner;
        switch (this.kind) {
            case 0:
                // Kind 0 expects an Integer view id; any other argument fails the cast.
                final int intValue = ((Integer) obj).intValue();
                if (intValue == R.id.live_pencil_btn) {
                    controller.lifecycleOwner.sendBroadcast(new Intent("LSRecorderPencil"));
                } else {
                    if (intValue != R.id.live_camera_btn) {
                        if (intValue == R.id.live_pause_btn) {
                            // While visible, pause works as a toggle held in canGrab. A true value
                            // means the last tap paused, so this tap resumes and clears it. A
                            // false value sends a pause and sets it.
                            if (controller.visible) {
                                if (controller.canGrab) {
                                    controller.canGrab = false;
                                    controller.lifecycleOwner.sendBroadcast(new Intent("LSResumeRecording"));
                                } else {
                                    controller.canGrab = true;
                                    controller.lifecycleOwner.sendBroadcast(new Intent("LSPauseRecording"));
                                }
                            } else {
                                // When not visible, the pause button opens the app instead. The
                                // new-task flag is required because lifecycleOwner is a service
                                // context, not an activity.
                                Context context = controller.lifecycleOwner;
                                Intent intent = new Intent("android.intent.action.VIEW");
                                // Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.setFlags(268435456);
                                intent.setData(Uri.parse("lusun://app/"));
                                context.startActivity(intent);
                            }
                        } else if (intValue == R.id.live_record_btn) {
                            // The record button launches the same deep link with the same new-task
                            // flag, adding record=true to the query.
                            Context context2 = controller.lifecycleOwner;
                            Intent intent2 = new Intent("android.intent.action.VIEW");
                            intent2.setFlags(268435456);
                            intent2.setData(Uri.parse("lusun://app/?record=true"));
                            context2.startActivity(intent2);
                        } else if (intValue == R.id.live_cancel_btn) {
                            // Cancel and finish each send their broadcast first and then dismiss
                            // the overlay.
                            controller.lifecycleOwner.sendBroadcast(new Intent("LSCancelRecording"));
                            controller.dismiss();
                        } else if (intValue == R.id.live_finish_btn) {
                            controller.lifecycleOwner.sendBroadcast(new Intent("LSStopRecording"));
                            controller.dismiss();
                        }
                        // Ids that match no button reach this return and do nothing.
                        return unitValue;
                    }
                    // Only the camera button gets here. A preview with frameReady set counts as an
                    // open camera, so the tap asks to close it; otherwise it asks to open it.
                    if (((FloatingPreview) controller.floatingWindowLazy.getValue()).frameReady) {
                        cameraOpen = true;
                    } else {
                        cameraOpen = false;
                    }
                    if (cameraOpen) {
                        controller.lifecycleOwner.sendBroadcast(new Intent("LSRecorderCloseCamera"));
                    } else {
                        controller.lifecycleOwner.sendBroadcast(new Intent("LSRecorderOpenCamera"));
                    }
                }
                return unitValue;
            default:
                // Every kind other than 0 expects a Point; a null argument is rejected here.
                Point point = (Point) obj;
                Checks.checkNotNullParameter(point, "it");
                FloatingOverlay overlay = controller.getPanelController();
                // overlayShown keeps the overlay view from being added to WindowManager twice,
                // which would throw; a second call while the panel is shown does nothing at all.
                if (!overlay.overlayShown) {
                    overlay.overlayShown = true;
                    ((WindowManager) overlay.windowManager.getValue()).addView(overlay.getOverlayView(), (WindowManager.LayoutParams) overlay.paramsLazy.getValue());
                    overlay.mainHandler.postDelayed(overlay.hideRunnable, 5000L);
                    // An x below 10 px counts as the left screen edge, and that case selects a
                    // second set of arc angles.
                    if (point.x < 10.0f) {
                        leftSide = true;
                    } else {
                        leftSide = false;
                    }
                    Context context3 = overlay.context;
                    int dpToPx = PreferenceHelper.dpToPx(context3, 80);
                    int dpToPx2 = PreferenceHelper.dpToPx(context3, 44);
                    int dpToPx3 = PreferenceHelper.dpToPx(context3, 20);
                    // point2 is the shared center: the point moved by half the 44 dp button size,
                    // less 20 dp. If dpToPx gives 88 for 44 and 40 for 20, a point at (0, 300)
                    // gives a center at (4, 304).
                    Point point2 = new Point((point.x + (dpToPx2 / 2)) - dpToPx3, (point.y + (dpToPx2 / 2)) - dpToPx3);
                    // Every button first jumps to the raw point, so a button without an arc slot
                    // simply stays there.
                    for (int viewId : (Integer[]) overlay.dragListenerLazy.getValue()) {
                        View button = overlay.getOverlayView().findViewById(viewId);
                        ((ImageButton) button).setTranslationX(point.x);
                        ((ImageButton) button).setTranslationY(point.y);
                        // Each button gets a position on an arc around the handle, with other angles when the handle is at the left edge
                        Point point3;
                        if (viewId == R.id.live_pencil_btn) {
                            if (leftSide) {
                                // The angle arguments work out to 60, 20, 340 and 300 at the left
                                // edge and to 120, 160, 200 and 240 elsewhere, all with the 80 dp
                                // value. For example, camera at the left edge gets 30 × 1 − 10 =
                                // 20. Pause shares a slot with cancel, and record shares one with
                                // finish.
                                point3 = new Point(FloatingOverlay.offsetX(60.0f, dpToPx) + point2.x, FloatingOverlay.offsetY(60.0f, dpToPx) + point2.y);
                            } else {
                                point3 = new Point(FloatingOverlay.offsetX(120.0f, dpToPx) + point2.x, FloatingOverlay.offsetY(120.0f, dpToPx) + point2.y);
                            }
                        } else if (viewId == R.id.live_camera_btn) {
                            if (leftSide) {
                                point3 = new Point(FloatingOverlay.offsetX((30.0f * 1) - 10, dpToPx) + point2.x, FloatingOverlay.offsetY((30.0f * 1) - 10, dpToPx) + point2.y);
                            } else {
                                point3 = new Point(FloatingOverlay.offsetX((30.0f * 5) + 10, dpToPx) + point2.x, FloatingOverlay.offsetY((30.0f * 5) + 10, dpToPx) + point2.y);
                            }
                        } else if (viewId == R.id.live_pause_btn || viewId == R.id.live_cancel_btn) {
                            if (leftSide) {
                                point3 = new Point(FloatingOverlay.offsetX((30.0f * 11) + 10, dpToPx) + point2.x, FloatingOverlay.offsetY((30.0f * 11) + 10, dpToPx) + point2.y);
                            } else {
                                point3 = new Point(FloatingOverlay.offsetX((30.0f * 7) - 10, dpToPx) + point2.x, FloatingOverlay.offsetY((30.0f * 7) - 10, dpToPx) + point2.y);
                            }
                        } else if (viewId == R.id.live_record_btn || viewId == R.id.live_finish_btn) {
                            if (leftSide) {
                                point3 = new Point(FloatingOverlay.offsetX(300.0f, dpToPx) + point2.x, FloatingOverlay.offsetY(300.0f, dpToPx) + point2.y);
                            } else {
                                point3 = new Point(FloatingOverlay.offsetX(240.0f, dpToPx) + point2.x, FloatingOverlay.offsetY(240.0f, dpToPx) + point2.y);
                            }
                        } else {
                            // An unlisted id gets the raw point itself, which the check below then
                            // treats as nothing to animate.
                            point3 = point;
                        }
                        // A slot that equals the raw point is not animated. Other buttons restart
                        // at the center and then move on both axes together, over 100 ms after a
                        // 50 ms delay.
                        if (!point3.equals(point)) {
                            ((ImageButton) button).setTranslationX(point2.x);
                            ((ImageButton) button).setTranslationY(point2.y);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(ObjectAnimator.ofFloat(button, "translationX", new float[]{point3.x}), ObjectAnimator.ofFloat(button, "translationY", new float[]{point3.y}));
                            animatorSet.setDuration(100L);
                            animatorSet.setStartDelay(50L);
                            animatorSet.start();
                        }
                    }
                }
                return unitValue;
        }
    }
}
