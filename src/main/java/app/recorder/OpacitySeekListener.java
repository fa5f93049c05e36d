package app.recorder;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * SeekBar progress listener that updates the panel value and its label.
 * <p>
 * On every update:
 * <ol>
 * <li>Calculates {@code brushAlpha = progress + 1}</li>
 * <li>Updates the {@link PanelState#progress} with the new value</li>
 * <li>Sets the label text (e.g. "5")</li>
 * <li>Invokes the {@link PanelState#onSelect} callback with the new value</li>
 * </ol>
 */
public final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PanelState state;

    public final TextView label;

    public OpacitySeekListener(PanelState state, TextView label) {
        super();
        this.state = state;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The offset keeps a bar at 0 from storing 0. Progress 0 stores 1, and progress 9 stores
        // 10.
        int brushAlpha = progress + 1;
        this.state.progress = brushAlpha;
        String text = String.valueOf(this.state.progress);
        this.label.setText(text);
        // fromUser is ignored, so programmatic progress changes also reach onSelect.
        this.state.onSelect.invoke(Integer.valueOf(this.state.progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
