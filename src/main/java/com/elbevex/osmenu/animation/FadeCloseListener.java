/*
 * Animation listener that finishes the given activity when the animation ends; start and repeat
 * events are ignored, and Transitions attaches it after a fade.
 */
package com.elbevex.osmenu.animation;

import android.app.Activity;
import android.view.animation.Animation;

final class FadeCloseListener implements Animation.AnimationListener {
	private final Activity activity;
	
	FadeCloseListener(Activity activity) {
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
