/*
 * Configures Glide to prefer decoding images into 32-bit ARGB_8888 bitmaps, keeping alpha and full
 * colour depth; registerComponents adds nothing, so Glide's own loaders stay in place.
 */
package com.mivorio.dev672710.app686424;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
