package com.melrerex.residentapp.Services.Glide;

import com.bumptech.glide.p.a;

/**
 * Declares no members of its own; all behaviour comes from the superclass.
 */
public final class AppGlideService extends a {
}
