/*
 * Draws progress as a circle: a full ring in the unreached colour, an arc in the reached colour
 * and the percentage text centred inside. It reuses the colours, widths and text settings of the
 * horizontal bar it extends. It also reads a radius attribute. onMeasure forces a square and
 * recomputes the radius that onDraw uses.
 */
package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quanorex.enwavesmart.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

	private static final int DEFAULT_RADIUS = 30;
	private int radius = dipToPx(DEFAULT_RADIUS);
	/**
	 * The radius the view asks for; radius itself is shrunk to fit each measure.
	 */
	private int expectRadius;
	private int maxStrokeWidth;

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This replaces any reached bar height set in XML with 2.5 times the unreached width.
		reachedLineWidth = (int) (unreachedLineWidth * 2.5f);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBarWidthNumber);
		radius = (int) mTypedArray.getDimension(
				R.styleable.RoundProgressBarWidthNumber_radius, radius);
		// The requested radius is kept apart, because onMeasure overwrites radius with whatever
		// fits.
		expectRadius = radius;
		mTypedArray.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		maxStrokeWidth = Math.max(reachedLineWidth, unreachedLineWidth);
		// For example, a radius of 60 px, a stroke of 5 and no padding ask for 125 px; if given
		// exactly 100, the radius becomes (100 - 5) / 2 = 47.
		int expect = expectRadius * 2 + maxStrokeWidth + getPaddingLeft()
				+ getPaddingRight();
		int width = resolveSize(expect, widthMeasureSpec);
		int height = resolveSize(expect, heightMeasureSpec);
		int realWidth = Math.min(width, height);
		radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxStrokeWidth) / 2;
		setMeasuredDimension(realWidth, realWidth);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		String text = getProgress() + "%";
		float textWidth = paint.measureText(text);
		float textHeight = (paint.descent() + paint.ascent()) / 2.0f;
		canvas.save();
		// The half-stroke offset keeps the outer edge of the ring from being clipped at the view
		// edge.
		canvas.translate(getPaddingLeft() + maxStrokeWidth / 2,
				getPaddingTop() + maxStrokeWidth / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(unreachedColor);
		paint.setStrokeWidth(unreachedLineWidth);
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setColor(reachedColor);
		paint.setStrokeWidth(reachedLineWidth);

		// The arc starts at 0 degrees, the three o'clock position, and sweeps clockwise in
		// proportion to progress over max.
		float sweepAngle = getProgress() * 1.0f / getMax() * 360;

		canvas.drawArc(
				new RectF(0, 0, radius * 2, radius * 2),
				0,
				sweepAngle,
				false, paint);
		// Fill style is set so the text is drawn solid and not outlined by the stroke style used
		// for the ring.
		paint.setStyle(Paint.Style.FILL);
		if (showText) {
			paint.setColor(textColor);
			canvas.drawText(text, radius - textWidth / 2.0f, radius - textHeight,
					paint);
		}
		canvas.restore();

	}

}
