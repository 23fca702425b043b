// Stand-in for the ad SDK's banner view, which no registry serves: an empty view that requests and serves no ad.
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setKeywords(String keywords) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdListener(SimpleAdListener listener) {
	}
}
