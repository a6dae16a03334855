/*
 * Retrofit interface with one GET, relative to the base URL, returning an ImageList.
 */
package com.melrerex.residentapp.Services.Api;

import app.model.remote.ImageList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LandmarkApi {
    @GET("mobile/general/get-landmark-link-images")
    Call<ImageList> getLandmarkImages();
}
