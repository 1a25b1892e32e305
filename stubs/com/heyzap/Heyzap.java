package com.heyzap;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Heyzap social service, which these machines don't have: it shows the text it
 * is given in a plain placeholder and posts nothing.
 */
public class Heyzap {

	public static void share(Context context, String text) {
		Toast.makeText(context, "Heyzap stand-in: " + text, Toast.LENGTH_SHORT).show();
	}
}
