package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the MoPub banner view, which these machines don't have: a plain placeholder that
 * the layout styles. destroy() takes it off the screen for good.
 */
public class MoPubView extends TextView {

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
