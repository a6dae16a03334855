package com.melrerex.residentapp.Activity.DocumentsAndForms;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.model.sortable.NamedEntry;

import java.util.ArrayList;

public class DocumentService {
    /**
     * Thin pass-through to app.document.DocumentService. It uses a new instance per call and
     * adapts the app's callback interfaces through method references.
     */
    public void fetchDocuments(
            Context ctx,
            int typeId,
            int folderId,
            ResultCallback<ArrayList<NamedEntry>> callback,
            ErrorHandler errorHandler
    )
    {
        new app.document.DocumentService().fetchDocuments(
                ctx,
                typeId,
                folderId,
                callback::onResult,
                errorHandler::onError
        );
    }
}
