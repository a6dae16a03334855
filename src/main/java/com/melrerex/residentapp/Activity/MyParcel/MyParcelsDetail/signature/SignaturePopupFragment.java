/*
 * A dialog fragment that loads one URL into a WebView. newInstance puts the URL into the
 * fragment's arguments bundle, and the view reads it from there. In onResume the dialog window is
 * sized to 90% of the screen width and 80% of the screen height.
 */
package com.melrerex.residentapp.Activity.MyParcel.MyParcelsDetail.signature;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.melrerex.landmark.R;

public class SignaturePopupFragment extends DialogFragment {
	private static final String URL_KEY = "URL_KEY";

	/**
	 * Build the fragment through this factory: a plain constructor leaves no arguments, and the
	 * WebView then loads nothing.
	 */
	public static SignaturePopupFragment newInstance(String url) {
		final SignaturePopupFragment fragment = new SignaturePopupFragment();
		final Bundle bundle = new Bundle();
		bundle.putString(URL_KEY, url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.a_my_parcels_detail_f_signature_popup, container, false);
		final WebView webView = view.findViewById(R.id.webView);
		if(getArguments() != null) {
			webView.loadUrl(getArguments().getString(URL_KEY));
		}

		final Dialog dialog = getDialog();
		// Tapping outside the popup closes it.
		dialog.setCanceledOnTouchOutside(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resources.getSystem() gives whole-display metrics; for example, a 1080 px wide screen
		// gives 972 px.
		int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
		int height = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.80);
		if (getDialog().getWindow() == null) {
			return;
		}
		getDialog().getWindow().setLayout(width, height);
	}
}
