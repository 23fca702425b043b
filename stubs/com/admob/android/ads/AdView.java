// Stand-in for the ad SDK's banner view, which no registry serves: an empty view that serves no ad.
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String keywords;
	private int requestInterval;
	private SimpleAdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	public void setAdListener(SimpleAdListener listener) {
		this.listener = listener;
	}
}
