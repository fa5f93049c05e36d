package app.recorder;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Handles selection of a new brush/eraser tool.
 * <p>
 * Lets the dispatcher reset the previously selected tool,
 * then replaces the clicked view's drawable and stores the new selection
 * in {@link PanelState#selected}.
 * <p>
 * Afterwards, invokes the {@link PanelState#onChange}
 * callback with the new selected index.
 */
public final class ResourceClickListener implements View.OnClickListener {
    public final PanelState state;

    public final int index;
    public final ClickDispatcher dispatcher;

    public final ImageView imageView;

    public final ArrayList resourceIds;

    public ResourceClickListener(ClickDispatcher dispatcher, PanelState state, ImageView imageView, ArrayList resourceIds, int index) {
        super();
        this.dispatcher = dispatcher;
        this.state = state;
        this.imageView = imageView;
        this.resourceIds = resourceIds;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // selected starts at 0, so the first tap resets tool 0 even if it was never chosen.
        Integer oldSelected = this.state.selected;
        // The reset runs before the new drawable is set. Tapping the current tool therefore ends
        // with its new drawable, not the reset one.
        this.dispatcher.invoke(oldSelected); // swap previous selection
        int newResId = ((Number) this.resourceIds.get(this.index)).intValue();
        this.imageView.setImageResource(newResId);
        this.state.selected = Integer.valueOf(this.index);
        // This is called after selected is stored, so the callback sees the new index.
        this.state.onChange.invoke(this.state.selected);
    }
}
