/*
 * Implements a one-argument Kotlin function whose behaviour, and the meaning of first, second and
 * third, is picked by kind. Kind 0 swaps a tool view's image, kind 1 posts a progress report to
 * the UI thread, and any other kind passes a completion value or throwable on to second.
 */
package app.recorder;

import android.view.View;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument function implementations, chosen by {@code kind}.
 */
public final class ClickDispatcher implements Function1 {
    /**
     * The types of these three depend on kind and are checked only by the casts inside invoke, so
     * objects of the wrong type fail with ClassCastException when invoke runs, not at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ClickDispatcher(Object first, Object second, Object third, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object selectedIndex) {
        switch (kind) {
            case 0: /* Sets the image of the view at the given index */ {
                int index = (Integer) selectedIndex;
                // One index reads both lists, so they must be parallel: index 2 takes the view id
                // at position 2 of second and gives it the drawable at position 2 of third. An
                // index outside either list throws IndexOutOfBoundsException.
                int viewId = ((Number) ((ArrayList) second).get(index)).intValue();
                ((ImageView) ((View) first).findViewById(viewId)).setImageResource(((Number) ((ArrayList) third).get(index)).intValue());
                return Unit.INSTANCE;
            }
            case 1: /* Progress logger */ {
                float progress = (Float) selectedIndex;
                // runOnUiThread runs the reporter at once if it is already on the main thread, and
                // otherwise posts it there.
                ProgressReporter runnable = new ProgressReporter((RecorderPlugin) second, (String) third, progress);
                ((FlutterActivity) first).runOnUiThread(runnable);
                return Unit.INSTANCE;
            }
            default: /* Coroutine completion forwarder */ {
                Throwable error = (Throwable) selectedIndex;
                l7.E_2 deferred = (l7.E_2) first;
                l7.s_2 job = (l7.s_2) second;
                Function1 transform = (Function1) third;
                // A null argument means success: transform is applied to deferred.e() and the
                // result goes to job.R. A CancellationException goes to job.t, and any other
                // throwable goes to job.f0.
                if (error == null) {
                    job.R(transform.invoke(deferred.e()));
                } else {
                    if (error instanceof CancellationException) {
                        job.t((CancellationException) error);
                    } else {
                        job.f0(error);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
