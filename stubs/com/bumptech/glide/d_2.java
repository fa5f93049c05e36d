// Stand-in for okhttp3.MediaType.get under an R8 helper-class name (not Glide): delegates to it.
package com.bumptech.glide;

import okhttp3.MediaType;

public final class d_2 {
    private d_2() {
    }

    public static MediaType f(String mediaType) {
        return MediaType.get(mediaType);
    }
}
