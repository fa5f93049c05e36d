/*
 * Supplies the values behind PanelState's J6.i_2 fields. Kind 0 returns the WindowManager, and any
 * other kind inflates the brush settings view and wires it to PanelState: a close button, a size
 * SeekBar that writes state.progress and calls onSelect, and six tool images. A click on a tool
 * image resets the old tool through a shared ClickDispatcher, then marks the new one. PanelState
 * builds kind 0 into panelLazy and kind 1 into paramsLazy, so those fields hold the manager and
 * the view.
 */
package app.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * Lazy value providers for the brush panel: the window manager (kind 0) and the
 * inflated panel view with all its listeners (other kinds).
 */
public final class PanelFactory implements Function0 {
    public final PanelState state;

    public final int kind;

    public PanelFactory(PanelState state, int kind) {
        super();
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: /* window manager instance */ {
                return state.context.getSystemService(WindowManager.class);
            }
            default: /* inflated brush panel view */ {
                PanelState state = this.state;
                // The view is inflated with a null parent, so its root is not attached anywhere;
                // adding it to a window is left to the caller.
                View view = LayoutInflater.from(state.context).inflate(R.layout.recager_brush_settings, null);

                TextView brushSizeLabel = (TextView) view.findViewById(R.id.recager_brush_size_hint);
                ((ImageButton) view.findViewById(R.id.recager_brush_setting_close)).setOnClickListener(new ActionClickListener(3, state));

                SeekBar brushSizeBar = (SeekBar) view.findViewById(R.id.recager_brush_size_bar);
                brushSizeBar.setProgress(state.progress);
                // The progress is set before the listener is attached, so this first setProgress
                // cannot reach OpacitySeekListener, which would store progress + 1 and call
                // onSelect.
                brushSizeBar.setOnSeekBarChangeListener(new OpacitySeekListener(state, brushSizeLabel));

                // selectedTools, unselectedTools and toolViewIds are parallel: position i in each
                // is the same tool, and the eraser is last at 5. Adding or reordering a tool means
                // changing all three lists together.
                ArrayList selectedTools = CollectionsKt.arrayListOf(new Integer[]{
                        R.drawable.ic_brush_a,
                        R.drawable.ic_brush_b,
                        R.drawable.ic_brush_c,
                        R.drawable.ic_brush_d,
                        R.drawable.ic_brush_e,
                        R.drawable.ic_eraser
                });
                ArrayList unselectedTools = CollectionsKt.arrayListOf(new Integer[]{
                        R.drawable.ic_brush_a_unselect,
                        R.drawable.ic_brush_b_unselect,
                        R.drawable.ic_brush_c_unselect,
                        R.drawable.ic_brush_d_unselect,
                        R.drawable.ic_brush_e_unselect,
                        R.drawable.ic_eraser_unselect
                });
                ArrayList toolViewIds = CollectionsKt.arrayListOf(new Integer[]{
                        R.id.recager_brush_pen_a,
                        R.id.recager_brush_pen_b,
                        R.id.recager_brush_pen_c,
                        R.id.recager_brush_pen_d,
                        R.id.recager_brush_pen_e,
                        R.id.recager_eraser
                });
                // Given the previous index, the dispatcher puts that tool's drawable from
                // unselectedTools back on its view. The click listener then gives the tapped view
                // its drawable from selectedTools.
                ClickDispatcher selectionDispatcher = new ClickDispatcher(view, toolViewIds, unselectedTools, 0);
                int index = 0;
                for (Object id : toolViewIds) {
                    int i = index + 1;
                    // This guard is reached only if index wraps past Integer.MAX_VALUE, which six
                    // entries never do.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ImageView toolView = (ImageView) view.findViewById(((Number) id).intValue());
                    // Each listener keeps its own index, and all of them share one dispatcher.
                    // Example: tapping pen c (index 2) while 0 is selected restores pen a's
                    // unselected drawable, gives pen c ic_brush_c, sets selected to 2 and calls
                    // onChange(2).
                    toolView.setOnClickListener(new ResourceClickListener(selectionDispatcher, state, toolView, selectedTools, index));
                    index = i;
                }
                return view;
            }
        }
    }
}
