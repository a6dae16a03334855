/*
 * Pass-through between the notice screens and NoticeService: each method builds a new
 * NoticeService, forwards its arguments unchanged, and relays the result or error to the caller's
 * ResultCallback or ErrorHandler.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.resident.notice.NoticeService;
import app.parcel.Entry;
import app.parcel.ParcelRecord;
import app.resident.core.data.paging.PagedResult;
import e.d.a.b.model.RequestParams;

import java.util.ArrayList;

public class NoticeBoardRepository {

    /**
     * Loads the attachment entries of one notice of a branch.
     */
    public void fetchAttachments(Context context, int branchId, String noticeId,
                             ResultCallback<ArrayList<Entry>> onSuccess,
                             ErrorHandler onError) {
        // A new service instance is made per call, so no state is kept between requests.
        NoticeService noticeService = new NoticeService();
        noticeService.loadAttachments(
                context,
                branchId,
                noticeId,
                result -> onSuccess.onResult(result),
                error -> onError.onError(error));
    }

    /**
     * Loads one page of notice records; the page number travels inside params, and the PagedResult
     * carries both the items and the pagination data that the list adapter is given.
     */
    public void fetchNoticePage(Context context, int branchId, RequestParams params,
                                ResultCallback<PagedResult<ParcelRecord>> onSuccess,
                                ErrorHandler onError) {
        NoticeService noticeService = new NoticeService();
        noticeService.loadNotices(
                context,
                branchId,
                params,
                result -> onSuccess.onResult(result),
                error -> onError.onError(error));
    }
}
