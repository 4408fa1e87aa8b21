package com.mivorio.dev672710.app686424;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override // com.bumptech.glide.module.GlideModule
    public final void a(GlideBuilder options) {
        // Decodes images at 32 bits per pixel with alpha, favouring colour quality over memory.
        options.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
