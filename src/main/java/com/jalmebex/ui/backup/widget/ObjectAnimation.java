/*
 * Animation that interpolates a float linearly between two values and invalidates the target view
 * whenever the value changes. The current value is exposed through getCurrentValue and can be
 * reset with setCurrentValue.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ObjectAnimation extends Animation {
	View target;
	float fromValue;
	float toValue;
	float currentValue;

	public ObjectAnimation(View view, float fromValue, float toValue) {
		if (view == null) {
			throw new NullPointerException("ObjectAnimation(), view can't be null");
		}

		this.target = view;
		this.fromValue = fromValue;
		this.toValue = toValue;
	}

	protected void applyTransformation(float percent, Transformation transformation) {
		// Linear interpolation: from 0 to 100 at percent 0.25 gives 25.
		float val = fromValue + (toValue - fromValue) * percent;
		// Invalidates only on a change, so frames that produce the same value cause no redraw.
		if (val != currentValue) {
			currentValue = val;
			target.invalidate();
		}
	}

	/**
	 * After this call, a frame that produces the same value skips invalidation.
	 */
	public void setCurrentValue(float value) {
	    currentValue = value;
	}

	public float getCurrentValue() {
		return currentValue;
	}
}
