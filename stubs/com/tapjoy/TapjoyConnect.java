package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Tapjoy SDK, which these machines don't have. Its featured full-screen ad, offer
 * wall and item shop show a plain placeholder. The shop takes no payment and sells nothing: an item
 * counts as bought only after a test's own call to markPurchased.
 */
public class TapjoyConnect {

	private static TapjoyConnect sInstance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Set<String> mPurchasedItems = new LinkedHashSet<String>();

	private TapjoyConnect(Context context) {
		mContext = context;
	}

	public static void requestTapjoyConnect(Context context) {
		sInstance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	/** May be called off the UI thread; the placeholder shows on it. */
	public void showFeaturedAppFullScreenAd() {
		showPlaceholder("featured app");
	}

	public void showOffers() {
		showPlaceholder("offer wall");
	}

	public void showItemShop() {
		showPlaceholder("item shop");
	}

	public synchronized Set<String> getPurchasedItems() {
		return new LinkedHashSet<String>(mPurchasedItems);
	}

	public synchronized void markPurchased(String itemId) {
		mPurchasedItems.add(itemId);
	}

	private void showPlaceholder(final String what) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, "Tapjoy stand-in: " + what, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
