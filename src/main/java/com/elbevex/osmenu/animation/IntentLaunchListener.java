/*
 * When the animation ends, starts the stored intent and keeps the current activity open beneath
 * it.
 */
package com.elbevex.osmenu.animation;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.Toast;

import com.elbevex.osmenu.R;

final class IntentLaunchListener implements Animation.AnimationListener {
	private final Activity activity;
	private final Intent intent;
	
	IntentLaunchListener(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent   = intent;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			activity.startActivity(intent);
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
