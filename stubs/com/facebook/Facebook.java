package com.facebook;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Facebook sharing, which these machines don't have: it shows the text it is given
 * in a plain placeholder and posts nothing.
 */
public class Facebook {

	public static void share(Context context, String text) {
		Toast.makeText(context, "Facebook stand-in: " + text, Toast.LENGTH_SHORT).show();
	}
}
