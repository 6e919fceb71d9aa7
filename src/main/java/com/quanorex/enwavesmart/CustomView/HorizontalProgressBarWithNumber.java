/*
 * Draws a horizontal progress bar as a thick line in the reached colour, the percentage text, and
 * then a line in the unreached colour. The constructor reads optional XML attributes over the dp
 * and sp defaults, onMeasure works out a height that fits the thicker bar or the text, and it
 * stores the content width that onDraw uses to place the three parts along a line through the
 * vertical middle. The round progress bar extends this class and reuses these fields.
 */
package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.quanorex.enwavesmart.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {

	private static final int DEFAULT_TEXT_SIZE = 10;
	private static final int DEFAULT_TEXT_COLOR = 0XFFFC00D1;
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
	private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;
	protected static final int DEFAULT_SHOW_TEXT = 0;
	protected int textColor = DEFAULT_TEXT_COLOR;
	/**
	 * Field initializers run after the ProgressBar constructor returns, so getResources is already
	 * usable here.
	 */
	protected int textSize = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, getResources()
					.getDisplayMetrics());
	protected int textPadding = dipToPx(DEFAULT_SIZE_TEXT_OFFSET);
	protected int reachedLineWidth = dipToPx(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
	protected int reachedColor = DEFAULT_TEXT_COLOR;
	protected int unreachedColor = DEFAULT_COLOR_UNREACHED_COLOR;
	protected int unreachedLineWidth = dipToPx(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
	protected int contentWidth;
	protected boolean showText = true;
	protected Paint paint = new Paint();

	public HorizontalProgressBarWithNumber(final Context context,
			final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgressBarWithNumber);

		textColor = mTypedArray.getColor(
				R.styleable.HorizontalProgressBarWithNumber_progress_text_color,
				DEFAULT_TEXT_COLOR);
		textSize = (int) mTypedArray
				.getDimension(
						R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
						textSize);

		// If no reached colour is set, it falls back to the text colour read just above.
		reachedColor = mTypedArray
				.getColor(
						R.styleable.HorizontalProgressBarWithNumber_progress_reached_color,
						textColor);
		unreachedColor = mTypedArray
				.getColor(
						R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
						DEFAULT_COLOR_UNREACHED_COLOR);

		reachedLineWidth = (int) mTypedArray
				.getDimension(
						R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height,
						reachedLineWidth);
		unreachedLineWidth = (int) mTypedArray
				.getDimension(
						R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height,
						unreachedLineWidth);
		textPadding = (int) mTypedArray
				.getDimension(
						R.styleable.HorizontalProgressBarWithNumber_progress_text_offset,
						textPadding);

		int textVisible = mTypedArray
				.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility,
						DEFAULT_SHOW_TEXT);
		// A visibility attribute of 0, which is the default, shows the text; any other value hides
		// it.
		if (textVisible != 0) {
			showText = false;
		}
		mTypedArray.recycle();

		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int mode = MeasureSpec.getMode(heightMeasureSpec);

		// An exact height is kept as given; otherwise the height is the thicker bar or the text
		// height, whichever is larger, plus vertical padding.
		if (mode != MeasureSpec.EXACTLY) {
			float textHeight = (paint.descent() - paint.ascent());
			int mPadding = getPaddingTop() + getPaddingBottom();
			int exceptHeight = (int) (Math.max(
					Math.max(reachedLineWidth, unreachedLineWidth),
					Math.abs(textHeight)) + mPadding);
			if (mode == MeasureSpec.AT_MOST) {
				// With AT_MOST the wanted height is capped at the offered size, while UNSPECIFIED
				// takes it as it is.
				height = Math.min(exceptHeight, height);
			} else {
				height = exceptHeight;
			}
		}
		setMeasuredDimension(width, height);
		// contentWidth is stored here because onDraw needs it for layout.
		contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
	}

	@Override
	protected synchronized void onDraw(final Canvas canvas) {
		canvas.save();
		// The origin moves to the left padding at mid-height, so every line is drawn at y equal to
		// 0.
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		boolean reachedRight = false;
		// For example, progress 50 of 100 over a width of 300 gives 150 px of reached bar.
		float reachedWidth = (int) (getProgress() * 1.0f / getMax() * contentWidth);
		String text = getProgress() + "%";
		float textWidth = paint.measureText(text);
		// Half of descent plus ascent is negative, so drawing the baseline at -textHeight centres
		// the text on the line.
		float textHeight = (paint.descent() + paint.ascent()) / 2.0f;
		// Near the end the text would overflow, so it is pinned to the right edge and the
		// unreached line is not drawn.
		if ((reachedWidth + textWidth) > contentWidth) {
			reachedWidth = contentWidth - textWidth;
			reachedRight = true;
		}
		// Half the text padding is kept clear on each side of the text so the lines do not touch
		// it.
		float start = reachedWidth - textPadding / 2;
		float end = reachedWidth + textWidth + textPadding / 2;
		// At low progress start is zero or negative, so the reached line is skipped.
		if (start > 0) {
			paint.setColor(reachedColor);
			paint.setStrokeWidth(reachedLineWidth);
			canvas.drawLine(0, 0, start, 0, paint);
		}
		if (showText) {
			paint.setColor(textColor);
			canvas.drawText(text, reachedWidth, -textHeight, paint);
		}
		if (!reachedRight) {
			paint.setColor(unreachedColor);
			paint.setStrokeWidth(unreachedLineWidth);
			canvas.drawLine(end, 0, contentWidth, 0, paint);
		}
		canvas.restore();
	}

	protected final int dipToPx(int dpi) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpi, getResources().getDisplayMetrics());
	}
}
