/*
 * Finishes the given activity when its animation ends; Transitions attaches it to the push-up-out
 * animation, and start and repeat events do nothing.
 */
package com.elbevex.osmenu.animation;

import android.app.Activity;
import android.view.animation.Animation;

final class PushUpCloseListener implements Animation.AnimationListener {
	private final Activity activity;
	
	PushUpCloseListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
