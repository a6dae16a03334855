/*
 * Fetches the link list with Retrofit through LandmarkApi, turns each ImageLink into a Pair, and
 * hands the rows to RetailerAdapter. onCreate sets the layout, finds the list view, then starts
 * the request. The callback then either fills the list through showLinks or shows an error dialog.
 */
package com.melrerex.residentapp.Activity.Links;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Retailers.RetailerAdapter;
import com.melrerex.residentapp.Services.Api.LandmarkApi;
import com.melrerex.residentapp.Services.Api.RetrofitProvider;

import app.model.remote.ImageLink;
import app.model.remote.ImageList;
import app.pair.Pair;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the link images from LandmarkApi; tapping a row opens that link's web page, as on the
 * retailers screen.
 */
public class LinksActivity extends BaseToolbarActivity {

    /**
     * Set in onCreate and read by showLinks; null until then.
     */
    RecyclerView recyclerView;

    /**
     * Shows the loading dialog for the request. Both outcomes dismiss it before touching the UI,
     * on the main thread whichever thread Retrofit answers on.
     */
    public void loadLinks() {
        showLoadingDialog();
        // A fresh service is created from the client on every call.
        LandmarkApi api = RetrofitProvider.getClient(this).create(LandmarkApi.class);
        api.getLandmarkImages().enqueue(new Callback<ImageList>() {
            @Override
            public void onResponse(Call<ImageList> call, Response<ImageList> response) {
                runOnUiThread(() -> {
                    if (response.isSuccessful()) {
                        // showLinks dismisses the loading dialog itself, so this branch does not.
                        showLinks(response.body());
                    } else {
                        dismissLoadingDialog();
                        // A reply with a non-2xx status becomes an HttpException, which carries
                        // the status code.
                        showErrorDialog(getString(R.string.Error), new HttpException(response), null);
                    }
                });
            }

            @Override
            public void onFailure(Call<ImageList> call, Throwable t) {
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    // A Throwable that is not an Exception, such as an Error, is wrapped so that
                    // showErrorDialog can take it.
                    showErrorDialog(getString(R.string.Error), t instanceof Exception ? (Exception) t : new Exception(t), null);
                });
            }
        });
    }

    /**
     * Each link becomes a Pair of its image URL and its web URL, the rows RetailerAdapter shows.
     * A reply without "data" shows an empty list.
     */
    public void showLinks(ImageList imageList) {
        dismissLoadingDialog();
        List<Pair> links = new ArrayList<>();
        if (imageList != null && imageList.getItems() != null) {
            for (ImageLink imageLink : imageList.getItems()) {
                Pair link = new Pair();
                link.setKey(imageLink.getImageUrl());
                link.setValue(imageLink.getWebUrl());
                links.add(link);
            }
        }
        // A new layout manager and adapter are set on each call, replacing any earlier list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RetailerAdapter(this, links));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_links);
        setToolbarTitle(getString(R.string.links_title));

        // Must be assigned before loadLinks, because its success callback sets up this view.
        recyclerView = findViewById(R.id.rclLinks);

        loadLinks();
    }
}
