/*
 * Hides the FloatingOverlay, then passes the stored value to the overlay's delegate; MenuFactory
 * sets that value to the clicked button's view id.
 */
package app.recorder;

import android.view.View;

public final class SwatchClickListener implements View.OnClickListener {

    public final FloatingOverlay owner;

    public final int index;

    public SwatchClickListener(FloatingOverlay floatingOverlay, int i) {
        this.owner = floatingOverlay;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        FloatingOverlay floatingOverlay = this.owner;
        floatingOverlay.hide();
        Integer numValueOf = Integer.valueOf(this.index);
        floatingOverlay.delegate.invoke(numValueOf);
    }
}
