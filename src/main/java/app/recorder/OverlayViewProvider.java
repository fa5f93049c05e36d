/*
 * Builds, on invoke, one of several objects for a BrushMenuState, chosen by kind: 0 gives the
 * window manager, 1 inflates the sketch menu and wires its buttons and drag handling, and any
 * other kind gives a PanelState with two BrushSettingsListener callbacks.
 */
package app.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lusun.app.recorder.lusun_recorder.LSCanvas;
import com.lusun.app.recorder.lusun_recorder.R;
import kotlin.jvm.functions.Function0;

public final class OverlayViewProvider
implements Function0 {
   public final int kind;
   public final BrushMenuState owner;

   public OverlayViewProvider(BrushMenuState owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return (WindowManager) this.owner.context.getSystemService(WindowManager.class);
         case 1: {
            BrushMenuState owner = this.owner;
            // The menu is inflated with no parent, so it can be added as its own overlay window.
            View panelView = LayoutInflater.from(owner.context).inflate(R.layout.lsrecorder_sketch_menu, null);
            LSCanvas canvas = (LSCanvas) panelView.findViewById(R.id.sketch_canvas);
            ((ImageButton) panelView.findViewById(R.id.btn_undo)).setOnClickListener(new CanvasUndoClearListener(canvas, 0));
            ((ImageButton) panelView.findViewById(R.id.btn_redo)).setOnClickListener(new CanvasUndoClearListener(canvas, 1));
            ((ImageButton) panelView.findViewById(R.id.btn_settings)).setOnClickListener(new ActionClickListener(4, owner));
            ((ImageButton) panelView.findViewById(R.id.btn_clear)).setOnClickListener(new CanvasClearListener(canvas, owner));
            LinearLayout panel = (LinearLayout) panelView.findViewById(R.id.sketch_container);
            Z6.h_2.b(panel);
            // New holders are made on each inflation, so every panel tracks its own drag start.
            Z6.o_2 startRawX = new Z6.o_2();
            Z6.o_2 startRawY = new Z6.o_2();
            Z6.o_2 startX = new Z6.o_2();
            Z6.o_2 startY = new Z6.o_2();
            panel.setOnTouchListener(new DragTouchListener(startX, startY, startRawX, startRawY, owner, panel));
            return panelView;
         }
         default: {
            BrushMenuState owner = this.owner;
            return new PanelState(owner.context, new BrushSettingsListener(owner, 0), new BrushSettingsListener(owner, 1));
         }
      }
   }
}
