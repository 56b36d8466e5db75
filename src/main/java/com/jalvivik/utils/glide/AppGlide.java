/*
 * Registers the app's Glide module; returning false from isManifestParsingEnabled stops Glide from
 * also looking for modules declared in the manifest.
 */
package com.jalvivik.utils.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: glide's compiler generates GlideApp from it.
 */
@GlideModule
public final class AppGlide extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
