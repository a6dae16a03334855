/*
 * Displays one attachment in a WebView, taking its URL, type and name from Intent extras. Image
 * types, and a missing type, load the URL directly. Any other type opens through the Google Docs
 * viewer, and a WebViewClient then swaps the loading indicator for either the page or an error
 * message.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;

public class DocumentsAndFormsDisplayActivity extends BaseToolbarActivity {

    /**
     * Matches by substring after three exact checks, so "image/png" and "image/jpeg" count as
     * images while "application/pdf" does not. A null type also counts as an image.
     */
    public boolean isImageMimeType(String mimeType)
    {
        if(mimeType == null)
            return true;

        if(mimeType.equals("image/png"))
            return true;

        if(mimeType.equals("image/jpg"))
            return true;

        if(mimeType.equals("image/jpeg"))
            return true;

        if(mimeType.contains("png"))
            return true;

        if(mimeType.contains("jpg"))
            return true;

        if(mimeType.contains("jpeg"))
            return true;

        return false;
    }

    /**
     * Set by the client once page content becomes visible, and read when loading finishes to tell
     * success from failure.
     */
    private boolean pageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_documents_and_forms_display);

        showAttachmentName();

        WebView myWebView = findViewById(R.id.webView);
        myWebView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY");

        String attachmentMimeType = getIntent().getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY");
        // The image branch installs no client, so the progress bar and loading text are left as
        // the layout sets them.
        if(isImageMimeType(attachmentMimeType))
            myWebView.loadUrl(url);
            else{
                // Uri.encode escapes the whole attachment URL, including its slashes and colon, so
                // it travels intact as the viewer's url query parameter.
                String ggDocUrl = "https://docs.google.com/viewer?url=" + Uri.encode(url);
                myWebView.loadUrl(ggDocUrl);
            Log.e("check_url_webview",ggDocUrl);
                myWebView.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        super.onPageCommitVisible(view, url);
                        pageLoaded = true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        findViewById(R.id.ProgressbarLoading).setVisibility(View.GONE);

                        // If no content ever became visible, the loading text turns into a red
                        // error message instead of revealing the WebView.
                        if(!pageLoaded){
                            ((TextView)findViewById(R.id.TxtLoading)).setText("Loading file is failed. \nPlease! reopen this file.");
                            ((TextView)findViewById(R.id.TxtLoading)).setTextColor(getResources().getColor(R.color.hRed));
                        }else {
                            findViewById(R.id.TxtLoading).setVisibility(View.GONE);
                            findViewById(R.id.webView).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

    }

    /**
     * The toolbar title comes from the attachment name extra.
     */
    public void showAttachmentName() {
        setToolbarTitle(getIntent().getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY"));
    }
}
