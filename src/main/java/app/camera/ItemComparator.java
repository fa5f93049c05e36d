/*
 * Orders objects by one of four rules fixed by kind at construction. Kinds 0 and 1 pass
 * KeyValuePair keys (cast to String) or NamedItem names to an external helper, kind 2 uses natural
 * ordering through Comparable, and any other kind orders PrefetchTask entries.
 */
package app.camera;

import androidx.recyclerview.widget.RecyclerView;

import core.KeyValuePair;

import models.NamedItem;

import prefetch.PrefetchTask;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Both keys are cast to String, so a key of any other type throws
                // ClassCastException.
                return com.bumptech.glide.c.e((String) ((KeyValuePair) first).key, (String) ((KeyValuePair) second).key);
            case 1:
                return com.bumptech.glide.c.e(((NamedItem) first).name, ((NamedItem) second).name);
            case 2:
                return ((Comparable) first).compareTo((Comparable) second);
            default:
                {
                    // Tasks with a view first, then immediate ones, then higher priority, then shorter distance
                    PrefetchTask task = (PrefetchTask) first;
                    PrefetchTask other = (PrefetchTask) second;
                    RecyclerView view = task.view;
                    int result = 0;
                    // Exactly one view is null: the task without a view returns 1 and sorts after;
                    // otherwise control falls through to -1.
                    if ((view == null ? 1 : 0) != (other.view == null ? 1 : 0)) {
                        if (view == null) {
                            return 1;
                        }
                    } else {
                        boolean immediate = task.immediate;
                        if (immediate == other.immediate) {
                            // The reversed subtraction puts higher priority first; priorities 5
                            // and 3 give 3 - 5 = -2.
                            int byPriority = other.priority - task.priority;
                            if (byPriority != 0) {
                                return byPriority;
                            }
                            int byDistance = task.distance - other.distance;
                            if (byDistance != 0) {
                                result = byDistance;
                            }
                            return result;
                        }
                        // The immediate flags differ here, so the non-immediate task sorts after.
                        if (!immediate) {
                            return 1;
                        }
                    }
                    return -1;
                }
        }
    }
}
