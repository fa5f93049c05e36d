/*
 * Holds the state that the drawing overlay's listeners share: the context, a host callback, J6.i_2
 * fields read through getValue(), and the brush palette. CanvasClearListener checks attached
 * before it removes the root view and runs the host callback. BrushSettingsListener looks up
 * colors and icons by index. ActionClickListener's default kind expands the PanelState taken from
 * strokeView.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import app.media.ConfigFactory;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

public final class BrushMenuState {

    public boolean attached;

    public final Context context;

    public final Function0 host;

    public final J6.i_2 windowManager;

    public final J6.i_2 rootView;

    public final J6.i_2 sizeProvider;

    public final ArrayList colors;

    public final ArrayList iconIds;

    public final J6.i_2 strokeView;

    public BrushMenuState(Context context, Function0 menuHost) {
        this.context = context;
        this.host = menuHost;
        this.windowManager = new J6.i_2(new OverlayViewProvider(this, 0));
        this.rootView = new J6.i_2(new OverlayViewProvider(this, 1));
        this.sizeProvider = new J6.i_2(new ConfigFactory(4));
        // colors and iconIds are parallel lists, so one index picks both a stroke color and its
        // pen icon. For example, index 0 gives the first color and ic_pen_red_26, so both lists
        // must keep the same order and length.
        this.colors = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(Color.parseColor("#CD3C2A")), Integer.valueOf(Color.parseColor("#000000")), Integer.valueOf(Color.parseColor("#D8581B")), Integer.valueOf(Color.parseColor("#EEA73B")), Integer.valueOf(Color.parseColor("#58B20F")), Integer.valueOf(Color.parseColor("#1A58BB"))});
        this.iconIds = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.drawable.ic_pen_red_26), Integer.valueOf(R.drawable.ic_pen_black_26), Integer.valueOf(R.drawable.ic_pen_brown_26), Integer.valueOf(R.drawable.ic_pen_orange_26), Integer.valueOf(R.drawable.ic_pen_green_26), Integer.valueOf(R.drawable.ic_pen_blue_26)});
        this.strokeView = new J6.i_2(new OverlayViewProvider(this, 2));
    }

}
