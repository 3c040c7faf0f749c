/*
 * Tracks a fade for a view through four states (invisible 0, hiding 1, showing 2, visible 3) and a
 * level from 0 to alphaLimit. setShown turns a boolean request into a state change, and setState
 * either jumps the level to an end value or starts the shared fade animation. Subclasses react
 * through onLevelChanged.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.view.View;

class FadeHelper {
	protected int state;
	protected int alphaLimit;
	protected int currentLevel;
	protected View view;
	private ViewAnimation animator;
	protected Runnable hideRunnable;
	Runnable showRunnable;
	boolean shown;

	public FadeHelper(Context context, View view) {
		state = 0;
		// Level used for the fully visible state.
		alphaLimit = 240;
		currentLevel = 0;
		hideRunnable = new HideRunnable(this);
		showRunnable = new ShowRunnable(this);
		this.view = view;
	}

	public void setState(int newState) {
		switch (newState) {
		default:
			break;
		case STATE_INVISIBLE:
			// Notifies again after setLevel, so a subclass refreshes even when the level was
			// already 0 and setLevel skipped the call.
			setLevel(0);
			onLevelChanged();
			break;
		case STATE_HIDING:
			animateFade(false);
			break;
		case STATE_SHOWING:
			animateFade(true);
			break;
		case STATE_VISIBLE:
			setLevel(alphaLimit);
			onLevelChanged();
			break;
		}
		state = newState;
	}

	public void setShown(boolean shown) {
		// States 0 and 1 count as not shown and states 2 and 3 as shown, so a repeated request in
		// the same direction does nothing.
		if (shown && state <= STATE_HIDING) {
			setState(STATE_SHOWING);
		} else if (!shown && state >= STATE_SHOWING) {
			setState(STATE_HIDING);
		}
	}

	public boolean isActive() {
		return state != STATE_INVISIBLE;
	}

	public void setLevel(int level) {
		if (currentLevel != level) {
			currentLevel = level;
			onLevelChanged();
		}
	}

	protected void onLevelChanged() {
	}

	public void animateFade(boolean show) {
		if (animator != null) {
			animator.cancel();
		}
		shown = show;
		if (animator == null) {
			// A single animation object is created lazily and reused; any running run is cancelled
			// first.
			animator = new FadeLevelAnimation(this, view, null);
		}
		animator.start(300, true);
	}

	private static final int STATE_INVISIBLE = 0;
	private static final int STATE_VISIBLE = 3;
	private static final int STATE_HIDING = 1;
	private static final int STATE_SHOWING = 2;
}
