// Stand-in for an R8-merged helper class under the obfuscated name com.bumptech.glide.c (not Glide): i = ProcessCameraProvider.getInstance, e = compareValues.
package com.bumptech.glide;

import android.content.Context;

public final class c {
    private c() {
    }

    /** ProcessCameraProvider.getInstance: the stand-in provider needs no setup, so the future is already done. */
    public static Q.d_2 i(Context context) {
        return Q.d_2.completed(c0.h_2.b);
    }

    /** kotlin.comparisons.compareValues for two strings (nulls first). */
    public static int e(String first, String second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }
}
