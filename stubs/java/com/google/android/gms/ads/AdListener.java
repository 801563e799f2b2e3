// Stand-in for the ad service's AdListener: no ad loads, so none of these is ever called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
