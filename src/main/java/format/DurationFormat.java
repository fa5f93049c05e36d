/*
 * Turns a seconds count into minutes-and-seconds text with no hour field.
 */
package format;

import java.util.Locale;

/** The notification's timer text. */
public final class DurationFormat {
    private DurationFormat() {
    }

    /** Total minutes and seconds, each at least two digits, as the floating timer shows them: 4509 gives "75:09". */
    public static String format(int seconds) {
        // Minutes never wrap into hours, so 3600 gives "60:00"; Locale.ROOT keeps the digits ASCII
        // on every device locale.
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
