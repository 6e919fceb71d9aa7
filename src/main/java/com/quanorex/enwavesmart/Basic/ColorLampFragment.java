/*
 * Links a colour-ring dial to a lamp device. When the dial reports a choice, the fragment animates
 * the dial's rotation to it and updates the glow circle. For touch choices it also sends the new
 * brightness, temperature or colour to the device and mirrors it in the cached lamp state.
 * applyLampState runs the other way: it pushes a stored lamp state into the dial, which reports
 * back as a non-touch choice, so only the visuals change. circle and content must be set before
 * onActivityCreated, because that is where the listener is attached.
 */
package com.quanorex.enwavesmart.Basic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.CustomView.ColorPickCircle;
import com.quanorex.enwavesmart.CustomView.ColorPickContent;

public class ColorLampFragment extends BaseFragment
{
	protected ColorChangeCallback changeCallback;
	protected ValueListener valueListener;
	protected ColorPickCircle circle;
	protected ColorPickContent content;
	protected EnwaveDevice device;
	protected LampState lampState;

	public interface ValueListener {
		void onValueChanged(int v);
	}

	/**
	 * Rotates the dial from its last rotation to the new one; startAngle keeps the last target
	 * between animations.
	 */
	protected ObjectAnimator rotateAnimator;
	protected float startAngle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If either view is missing, no chooser listener is attached and the dial never reports
		// choices to this fragment.
		if (circle == null
				|| content == null) {
			return;
		}

		content.setChooseListener(new ColorPickContent.OnChooseListener() {
			@Override
			public void onChoose(final float angle, final int v, final int color, final boolean isTouch) {

				if (changeCallback != null) {
					changeCallback.onChanged();
				}

				rotateAnimator = ObjectAnimator.ofFloat(content, "rotation", startAngle, angle);
				rotateAnimator.setDuration(800);
				rotateAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Set when the animation starts, so the next choice animates from this
						// target even if a new animation replaces this one.
						startAngle = angle;
						super.onAnimationStart(animation);
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						int contentType = content.getContentType();
						//颜色变亮
						if (contentType == ColorPickContent.BRIGHTNESS) {
							circle.setGradientWidth(v);
						} else if (contentType == ColorPickContent.TEMPERATURE) {
							circle.setChooseColor(color);
							if (valueListener != null) {
								valueListener.onValueChanged(v);
							}
						} else {
							circle.setChooseColor(color);
						}

						// Only choices made by touch reach the device; setChooseValue reports with
						// isTouch false, so those choices only redraw.
						if (isTouch) {
							//----对设备进行控制
							switch (contentType) {
								case ColorPickContent.BRIGHTNESS:
									DeviceManger.getInstance().changeBright(device, v);
									if (lampState != null)
										lampState.setState3(v);
									break;
								case ColorPickContent.TEMPERATURE:
									DeviceManger.getInstance().changeTemper(device, v);
									if (lampState != null)
										lampState.setState4(v);
									break;

								case ColorPickContent.HUE:
									// For hue the value is the stop's colour int, so the channels
									// are unpacked from it: 0xFFFF7F00 gives r 255, g 127, b 0.
									int r = (v & 0xFF0000) >> 16;
									int g = (v & 0x00FF00) >> 8;
									int b = v & 0x0000FF;
									DeviceManger.getInstance().changeColor(device, r, g, b);

									if (lampState != null) {
										lampState.setState5(r);
										lampState.setState6(g);
										lampState.setState7(b);
									}
									break;
							}
						}
					}
				});
				rotateAnimator.start();
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The value listener is released with the view; changeCallback and device stay set.
		valueListener = null;
		super.onDestroyView();
	}

	/**
	 * 更新灯的状态
	 */
	public void applyLampState(LampState lampState) {
		if (lampState != null && content != null) {
			this.lampState = lampState;

			int state = -1;
			switch (content.getContentType()) {
				case ColorPickContent.BRIGHTNESS:
					state = lampState.getState3();
					content.setChooseValue(state);
					break;
				case ColorPickContent.TEMPERATURE:
					state = lampState.getState4();
					content.setChooseValue(state);
					break;
				case ColorPickContent.HUE:
					int r = lampState.getState5();
					int g = lampState.getState6();
					int b = lampState.getState7();
					// Color.rgb sets alpha to 0xFF, matching the opaque hue stops, so an exact
					// stop colour such as rgb(255, 127, 0) is found by setChooseValue.
					state = Color.rgb(r, g, b);
					content.setChooseValue(state);
					break;
				default:
					break;
			}
			// The dial accepts touches only when state1 is 1.
			content.setTouchable(lampState.getState1() == 1);
		}
	}

	public interface ColorChangeCallback {
		void onChanged();
	}

	public final void setChangeCallback(ColorChangeCallback changedListener) {
		this.changeCallback = changedListener;
	}

	public final void setDevice(EnwaveDevice device) {
		this.device = device;
	}
}
