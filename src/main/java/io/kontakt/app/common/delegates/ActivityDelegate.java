/*
 * Holds one Activity passed in at construction and returns that same reference from getActivity.
 */
package io.kontakt.app.common.delegates;

import android.app.Activity;

public class ActivityDelegate {

	private Activity activity;

	public ActivityDelegate(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

}
