/*
 * Draws a segmented ring of colour stops for brightness, colour temperature or hue and turns a tap
 * on the ring into a chosen stop. On touch down it records the centre of the segment under the
 * finger. On lift it checks that the point lies on the ring band, snapAngle computes the rotation
 * that brings that segment to the top, and the chooser listener receives the rotation, stop value
 * and colour. setChooseValue follows the same path starting from a value instead of a touch. The
 * listener must be set first, because both paths call it without a null check.
 */
package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dalsatia.util.DataUtil;

import java.util.ArrayList;

public class ColorPickContent extends View
{
	//控制内容图的宽度
	public static int strokeDp = 30;

	private int contentType = BRIGHTNESS;
	private OnChooseListener chooseListener;
	private int chooseValue;
	private int chooseColor;
	private int[] values;
	private String hint = "最高温度设置";
	private boolean touchable = true;

	private float startAngle;
	private float sweepAngle;
	private float angle, selectedAngle;
	/**
	 * Degrees per segment; set by applyContentType and read by drawing, touch snapping and
	 * snapAngle.
	 */
	private float step;
	public static final int BRIGHTNESS = 0x00000004;
	public static final int TEMPERATURE = 0x00000006;
	public static final int HUE = 0x00000003;
	private int viewWidth;
	private int viewHeight;
	private final int[] hueColors = new int[]{
			0xFFFF007F,
			0xFFFF0000,    //红
			0xFFFF7F00,    //橙
			0xFFFFFF00,    //黄
			0xFF00FF00,    //绿
			0xFFFFFFFF,
			0xFF0000FF,    //蓝
			0xFF7F00FF,    //紫
	};
	private final int[] tempColors = new int[]{
			0xFFFE9C00,    //2200K
			0xFFF9D390,    //2700K
			0xFFFEFBF2,    //4000K
			0xFFE6ECFC,    //5500K
			0xFFC1CCEF,    //7000K
	};
	private final int[] tempValues = new int[]{
			2200,
			2700,
			4000,
			5500,
			7000,
	};
	private final int[] brightnessColors = new int[]{
			0xFF1A1A1A,    //10%
			0xFF333333,    //20%
			0xFF4D4D4D,    //30%
			0xFF666666,    //40%
			0xFF808080,    //50%
			0xFF999999,    //60%
			0xFFB3B3B3,    //70%
			0xFFCCCCCC,    //80%
			0xFFE6E6E6,    //90%
			0xFFFFFFFF,    //100%
	};

	private RectF arcBounds;
	private PaintFlagsDrawFilter drawFilter;
	private ArrayList<ColorStop> contents;

	public ColorPickContent(Context context) {
		this(context, null);
	}

	public ColorPickContent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPickContent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setLayerType(LAYER_TYPE_SOFTWARE, null);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setStyle(Paint.Style.STROKE);

		glowPaint = new Paint();
		glowPaint.setAntiAlias(true);
		glowPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.OUTER));

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(DataUtil.dip2px(context, strokeDp));
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		contents = new ArrayList<>();
		applyContentType(BRIGHTNESS);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * Rebuilds the stop list for a type; any type other than the three constants leaves the list
	 * empty and step unchanged.
	 */
	private void applyContentType(int type) {
		contentType = type;
		contents.clear();
		switch (type) {
			case BRIGHTNESS:
				values = brightnessColors;
				startAngle = 135;
				sweepAngle = 45;
				for (int i = 0; i < values.length; i++) {
					if (i == values.length - 1) {
						contents.add(new ColorStop(0xFF, values[i]));
					} else {
						// The first nine brightness stops get values 13, 39, … 247, the middle of
						// each 26-wide band, and the last gets 255. Ten stops make step 27
						// degrees, covering 135 round through the top to 45 and leaving the bottom
						// quarter open.
						contents.add(new ColorStop(i * 26 + 13, values[i]));
					}
				}
				step = 270f / contents.size();
				break;

			case TEMPERATURE:
				values = tempColors;
				startAngle = 135;
				sweepAngle = 45;
				for (int i = 0; i < values.length; i++) {
					// Five stops valued in kelvin, each 54 degrees wide over the same 270-degree
					// span.
					contents.add(new ColorStop(tempValues[i], values[i]));
				}
				step = 270f / contents.size();
				break;

			case HUE:
				values = hueColors;
				startAngle = 0;
				sweepAngle = 360;
				for (int i = 0; i < values.length; i++) {
					// Hue stops use the colour itself as the value; eight stops of 45 degrees fill
					// the whole circle from 0.
					contents.add(new ColorStop(values[i], values[i]));
				}
				step = 360f / contents.size();
				break;
		}
	}

	private Paint textPaint;
	private Paint glowPaint;
	private Paint arcPaint;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = h < w ? h : w;
		viewHeight = h < w ? h : w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		arcBounds = new RectF(arcPaint.getStrokeWidth()+50, arcPaint.getStrokeWidth()+50, viewWidth - arcPaint.getStrokeWidth()-50, viewHeight - arcPaint.getStrokeWidth()-50);

		for (int i = 0; i < contents.size(); i++) {
			arcPaint.setColor(contents.get(i).color);
			// Segment i spans step degrees from startAngle + i * step, with angles running
			// clockwise from the 3 o'clock direction.
			canvas.drawArc(arcBounds, startAngle + (i * step), step, false, arcPaint);
		}

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchable) {
			float downX = event.getX();
			float downY = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 当屏幕被触碰
					float mTanX = downX - viewWidth / 2;
					float mTanY = downY - viewHeight / 2;
					double xpy = 0;
					if (mTanX != 0) {
						//获得该角度的绝对值  ,TAN值并非角度   mTanY / mTanX==TAN值                 正切值
						float ach = Math.abs(mTanY / mTanX);
						if (mTanX > 0) {
							if (mTanY >= 0) {
								xpy = Math.atan(ach);
							} else {
								xpy = 2 * Math.PI - Math.atan(ach);
							}
						} else {
							if (mTanY >= 0) {
								xpy = Math.PI - Math.atan(ach);
							} else {
								xpy = Math.PI + Math.atan(ach);
							}
						}
					} else {
						if (mTanY > 0) {
							xpy = Math.PI / 2;
						} else {
							xpy = -Math.PI / 2;
						}
					}
					float degree = (float) (xpy * 180 / Math.PI);
					float offset = (degree - startAngle < 0) ? (degree - startAngle + 360) : (degree - startAngle);
					// Snaps to the centre of the segment under the finger. For brightness, a touch
					// at 180 degrees gives offset 45, segment 1, and 2 × 27 − 13.5 + 135 = 175.5.
					float snapped = (((int) (offset / step)) + 1) * step - step / 2 + startAngle;
					selectedAngle = snapped > 360 ? snapped - 360 : snapped;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					//是否在选定的区间 身上

					double l = Math.sqrt((Math.pow(getWidth() / 2 - downX, 2) + Math.pow(getHeight() / 2 - downY, 2)));
					// arcBounds is set in onDraw, so a draw must happen before a touch can finish. The
					// ring is drawn a stroke wide around its radius, which already takes the inset.
					float minRadius = arcBounds.height() / 2 - arcPaint.getStrokeWidth() / 2;
					float maxRadius = minRadius + arcPaint.getStrokeWidth();
					// The distance uses the lift position while selectedAngle comes from the down
					// position, so the lift must land on the ring band but may be over another
					// segment.
					if (l > minRadius && l < maxRadius) {
						// Outside hue mode, angles strictly between 45 and 135 fall in the undrawn
						// gap and are ignored.
						if (contentType == HUE || (selectedAngle <= 45 && selectedAngle >= 0) || (selectedAngle >= 135 && selectedAngle <= 360)) {
							// The return value is not used; the rotation is read back from the
							// angle field.
							snapAngle(selectedAngle);
							// This local shadows the angle field and holds the position relative
							// to startAngle: 175.5 gives 40.5, stop index 1, value 39.
							float angle = (selectedAngle - startAngle < 0) ? (selectedAngle - startAngle + 360) : (selectedAngle - startAngle);
							int colorId = (int) (angle / step);
							chooseValue = contents.get(colorId).value;
							chooseColor = contents.get(colorId).color;
							chooseListener.onChoose(this.angle, chooseValue, chooseColor, true);
						}
					}
					break;
			}
		}

		// Always consumes the event, even when not touchable, so the view keeps receiving the rest
		// of the gesture after ACTION_DOWN.
		return true;
	}

	/**
	 * Computes the dial rotation for the selected angle and stores it in angle
	 *
	 * @param selectedAngle selected point angle
	 * @return the rotation, or 0 when it is below one step
	 */
	private float snapAngle(float selectedAngle) {
		//表盘准星
		if (contentType == BRIGHTNESS) {
			if (selectedAngle >= 0 && selectedAngle <= 90) {
				// Every branch moves the chosen segment centre to 270, the top. For example, 31.5
				// gives −31.5 − 76.5 = −108, rounded to −121.5, and 31.5 − 121.5 = −90, the same
				// direction as 270.
				angle = -selectedAngle - (90 - step / 2);
			} else {
				// For 175.5: 270 + 13.5 − 175.5 = 108, rounded to 108 − 13.5 = 94.5, and 175.5 +
				// 94.5 = 270.
				angle = 270 + step / 2 - selectedAngle;
			}
			angle = (((int) (angle / step)) * step) - step / 2;
		} else {
			if (selectedAngle >= 270 && selectedAngle <= 360) {
				angle = 270 - selectedAngle;
			} else if (selectedAngle >= 0 && selectedAngle <= 90) {
				// −s − 90 equals 270 − s less a full turn; hue at 22.5 gives −112.5.
				angle = -selectedAngle - 90;
			} else {
				angle = 270 - selectedAngle;
			}
		}

		return (angle < step) ? 0 : angle;
	}

	public void setChooseListener(OnChooseListener listener) {
		this.chooseListener = listener;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		applyContentType(contentType);
		invalidate();
	}

	public int getChooseValue() {
		return chooseValue;
	}

	public void setChooseValue(int value) {
		this.chooseValue = value;
		if (contentType == BRIGHTNESS) {
			// brightness segments are 26 values wide
			int tem = value / 26;
			chooseValue = contents.get(tem).value;
			snapAngle((tem + 1) * step + startAngle - step / 2);
			chooseColor = contents.get(tem).color;
			chooseListener.onChoose(angle, value, chooseColor, false);
			return;
		}
		// Other types need an exact stop value; with no match nothing is reported and chooseValue
		// keeps the raw value.
		for (int i = 0; i < contents.size(); i++) {
			if (value == contents.get(i).value) {
				snapAngle((i + 1) * step + startAngle - step / 2);
				this.chooseColor = contents.get(i).color;
				chooseListener.onChoose(angle, value, chooseColor, false);
				return;
			}
		}
	}

	public ArrayList<ColorStop> getContents() {
		// Returns the live list, so changes made to it show on the next draw.
		return contents;
	}

	public void setContents(ArrayList<ColorStop> contents) {
		// step is not recomputed here, so a new list must keep the stop count of the current type.
		this.contents = contents;
		invalidate();
	}

	public interface OnChooseListener {
		void onChoose(float angle, int v, int color, boolean isTouch);
	}
}
