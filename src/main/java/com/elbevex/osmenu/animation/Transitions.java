/*
 * Static helpers that load an animation resource, rewind it, play it on a view and, for the exit
 * variants, attach a listener from this package that acts when the animation ends. The listener
 * classes are package-private, so these methods are the only way to reach them from other
 * packages. Fade-out and fade-in both use R.anim.fade.
 */
package com.elbevex.osmenu.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elbevex.osmenu.R;

public final class Transitions {
	
	/**
	 * Leaves the activity running after the launch; fadeOutLaunchAndClose also finishes it, but
	 * only when the launch succeeds.
	 */
	public static void fadeOutAndLaunch(Activity activity, Intent intent, View view) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade);
		// reset returns the freshly loaded animation to its initial state before the view starts
		// it.
		animation.reset();
		view.startAnimation(animation);
		animation.setAnimationListener(new IntentLaunchListener(activity, intent));
	}
	
	public static void fadeOutLaunchAndClose(Activity activity, Intent intent, View view) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade);
		animation.reset();
		view.startAnimation(animation);
		animation.setAnimationListener(new IntentLaunchCloseListener(activity, intent));
	}
	
	public static void fadeOutAndClose(Activity activity, View view) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade);
		animation.reset();
		view.startAnimation(animation);
		animation.setAnimationListener(new FadeCloseListener(activity));
	}
	
	public static void fadeIn(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade);
		animation.reset();
		view.startAnimation(animation);
	}
	
	public static void pushUpIn(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		animation.reset();
		view.startAnimation(animation);
	}
	
	public static void pushUpOutAndClose(Activity activity, View view) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
		animation.reset();
		view.startAnimation(animation);
		animation.setAnimationListener(new PushUpCloseListener(activity));
	}
}
