/*
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: it loads a blank ad and shows
 * nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		listener.onReceiveAd(new Ad());
	}

	public boolean showAd() {
		return false;
	}
}
