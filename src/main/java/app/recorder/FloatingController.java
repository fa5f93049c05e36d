/*
 * Coordinates the overlay components of a LifecycleService. Each component sits behind a J6.i_2
 * whose value comes from an OverlayComponentFactory with a fixed kind, and the getters cast those
 * values to the timer button, the floating overlay and the floating window. setButtonVisible shows
 * the button only when overlay permission and a stored preference both allow it. showPanel swaps
 * the floating window for the brush panel, and dismiss resets the recording display state and
 * broadcasts a camera-close action.
 */
package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleService;

import app.util.PreferenceHelper;

/**
 * Owns the floating button, the floating window and the panels shown over other apps,
 * creating each of them lazily.
 */
public final class FloatingController {

    public final LifecycleService lifecycleOwner;
    public boolean visible;

    public boolean canGrab;
    public final ActionReceiver callbacks;
    public final J6.i_2 buttonLazy;
    public final J6.i_2 panelViewLazy;
    public final J6.i_2 floatingWindowLazy;
    public final J6.i_2 panelLazy;
    public final J6.i_2 stateLazy;
    public final J6.i_2 windowLazy;

    public final J6.i_2 windowManagerLazy;

    public final TimerOverlay getButtonController() {
        return (TimerOverlay) this.buttonLazy.getValue();
    }

    public final FloatingOverlay getPanelController() {
        return (FloatingOverlay) this.panelViewLazy.getValue();
    }

    public final FloatingWindow getFloatingWindow() {
        return (FloatingWindow) this.windowLazy.getValue();
    }

    public final void setButtonVisible(boolean visible) {
        if (visible) {
            // The preference defaults to true, so the button is allowed until the setting is
            // turned off. Permission counts as granted when either the permission check returns 0
            // or Settings.canDrawOverlays is true.
            boolean showable = PreferenceHelper.getPreferences(this.lifecycleOwner)
                    .getBoolean("flutter.settings_isShowFloatingButton", true);

            // Shown only with overlay permission and when enabled in the settings.
            TimerOverlay overlay = this.getButtonController();
            Context overlayContext = overlay.context;
            boolean hasOverlayPermission =
                    overlayContext.checkSelfPermission("android.permission.SYSTEM_ALERT_WINDOW") == 0
                            || Settings.canDrawOverlays(overlayContext);
            if (hasOverlayPermission && showable) {
                overlay.show();
            }
            // Returning here keeps the checked branch from also reaching the show() call below.
            return;
        }
        this.getButtonController().show();
    }

    public final void showPanel() {
        // The floating window is detached before the panel is added, so the two are not on screen
        // together.
        this.getFloatingWindow().detach();

        BrushMenuState panel = (BrushMenuState) this.panelLazy.getValue();
        // The attached flag stops the same root view from being added twice, which WindowManager
        // rejects. The flag is set before addView is called.
        if (panel.attached) return;
        panel.attached = true;
        ((WindowManager) panel.windowManager.getValue())
                .addView(
                        (View) panel.rootView.getValue(),
                        (WindowManager.LayoutParams) panel.sizeProvider.getValue());
    }

    public final void dismiss() {
        Context context = (Context) this.lifecycleOwner;
        // With this preference on (default false), dismiss brings the button back through
        // setButtonVisible(true), so the permission and setting checks still apply.
        if (PreferenceHelper.getPreferences(context)
                .getBoolean("flutter.settings_FloatingButtonInvisible", false)) {
            this.setButtonVisible(true);
        }
        this.getPanelController().setRecordingState(false);
        this.getButtonController().updateTime(0);
        // The broadcast is implicit: it carries only the action string, with no target component
        // and no extras.
        context.sendBroadcast(new Intent("LSRecorderCloseCamera"));
    }

    public FloatingController(LifecycleService lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        // The kind, not the local variable name, decides what each field holds. Kind 4 feeds
        // buttonLazy (read as TimerOverlay), 5 feeds windowLazy (FloatingWindow), 6 feeds
        // panelViewLazy (FloatingOverlay) and 3 feeds panelLazy (BrushMenuState); kind 1 is not
        // used here.
        OverlayComponentFactory windowManagerProvider = new OverlayComponentFactory(this, 0);
        this.windowManagerLazy = new J6.i_2(windowManagerProvider);
        OverlayComponentFactory buttonSizeProvider = new OverlayComponentFactory(this, 2);
        this.floatingWindowLazy = new J6.i_2(buttonSizeProvider);
        OverlayComponentFactory panelWindowProvider = new OverlayComponentFactory(this, 3);
        this.panelLazy = new J6.i_2(panelWindowProvider);
        OverlayComponentFactory windowParamsProvider =
                new OverlayComponentFactory(this, 4);
        this.buttonLazy = new J6.i_2(windowParamsProvider);
        OverlayComponentFactory timerOverlayProvider = new OverlayComponentFactory(this, 5);
        this.windowLazy = new J6.i_2(timerOverlayProvider);
        OverlayComponentFactory floatingOverlayProvider = new OverlayComponentFactory(this, 6);
        this.panelViewLazy = new J6.i_2(floatingOverlayProvider);
        this.callbacks = new ActionReceiver(0, this);
        OverlayComponentFactory recordingStateProvider = new OverlayComponentFactory(this, 7);
        this.stateLazy = new J6.i_2(recordingStateProvider);
    }
}
