package app.recorder;

/**
 * What BrushMenuState calls when the sketch menu closes: a Function0 whose {@code dismiss()} is
 * its invoke. The value passed is OverlayComponentFactory kind 1, which puts the pen button up.
 */
public interface MenuHost {
    Object dismiss();
}
