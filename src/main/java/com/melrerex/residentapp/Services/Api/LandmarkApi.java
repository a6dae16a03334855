package com.melrerex.residentapp.Services.Api;

import app.model.remote.ImageList;

import m.b;

/**
 * The path has no leading slash; the base URL string in RetrofitProvider ends with one.
 */
public interface LandmarkApi {
    @m.q.d_2("mobile/general/get-landmark-link-images")
    b<ImageList> getLandmarkImages();
}
