/*
 * Forwards a directory search for one branch, category key and optional term to a new
 * DirectoryService, adapting the app's result and error callbacks with method references.
 */
package com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.directory.DirectoryService;
import app.model.category.PlaceDetails;

import java.util.List;

public class BusinessDirectorySearcher {
    public void search(Context context, int branchId, String key, String term, ResultCallback<List<PlaceDetails>> then, ErrorHandler onError) {
        DirectoryService service = new DirectoryService();
        service.fetchDirectory(context, branchId, key, term, then::onResult, onError::onError);
    }
}
