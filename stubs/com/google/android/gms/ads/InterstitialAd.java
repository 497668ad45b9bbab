/*
 * Plain stand-in for the ad SDK's interstitial: loadAd tells the listener, on the main thread a second
 * later as a load over the network would, that the ad loaded; show() puts up a placeholder dialog.
 * No ad service is called.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private Context mContext;
	private AdListener mListener;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdLoaded();
				}
			}
		}, 1000);
	}

	public void show() {
		new AlertDialog.Builder(mContext).setTitle("Advertisement")
				.setMessage("Interstitial ad placeholder").setPositiveButton("Close", null).show();
	}
}
