/*
 * Extends Glide's AppGlideModule but overrides nothing, adding no configuration of its own.
 */
package com.melrerex.residentapp.Services.Glide;

import com.bumptech.glide.module.AppGlideModule;

public final class AppGlideService extends AppGlideModule {
}
