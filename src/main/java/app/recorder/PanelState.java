package app.recorder;

import android.content.Context;

import app.media.ConfigFactory;

/**
 * State and lazily created parts of the brush settings panel.
 *
 * @param context the context used to inflate views and access window services
 * @param onSelect invoked when the SeekBar changes
 * @param onChange invoked when the user taps a tool to select it
 */
public final class PanelState {

    public final Context context;
    public final BrushSettingsListener onSelect;
    public final BrushSettingsListener onChange;

    /**
     * This yields the WindowManager, from PanelFactory kind 0.
     */
    public final J6.i_2 panelLazy;

    public boolean expanded;
    public final J6.i_2 sizeLazy;
    /**
     * This yields the inflated panel view. PanelFactory builds it for any non-zero kind.
     */
    public final J6.i_2 paramsLazy;
    public int progress;
    /**
     * This starts at 0, the first tool.
     */
    public int selected;

    public PanelState(Context context, BrushSettingsListener onSelect, BrushSettingsListener onChange) {
        super();
        this.context = context;
        this.onSelect = onSelect;
        this.onChange = onChange;
        // This is the default brush value and also the SeekBar's initial position.
        this.progress = 5;

        PanelFactory windowManagerFactory = new PanelFactory(this, 0);
        this.panelLazy = new J6.i_2(windowManagerFactory);

        ConfigFactory sizeFactory = new ConfigFactory(3);
        this.sizeLazy = new J6.i_2(sizeFactory);

        PanelFactory paramsFactory = new PanelFactory(this, 1);
        this.paramsLazy = new J6.i_2(paramsFactory);
    }
}
