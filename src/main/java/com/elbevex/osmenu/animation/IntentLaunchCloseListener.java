/*
 * When the animation ends, starts the stored intent and then finishes the activity, so the
 * launched screen replaces the current one.
 */
package com.elbevex.osmenu.animation;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.Toast;

import com.elbevex.osmenu.R;

final class IntentLaunchCloseListener implements Animation.AnimationListener {
	private final Activity activity;
	private final Intent intent;
	
	IntentLaunchCloseListener(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent   = intent;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(activity, 
					R.string.activity_not_found, 
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
