/*
 * Draws the glow behind the colour dial: a filled ring path with a gap at the top and a line to a
 * top-centre point, blurred outward in the chosen colour. ColorLampFragment sets its colour and
 * blur width once the dial's choices finish animating.
 */
package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsatia.util.DataUtil;

public class ColorPickCircle extends View
{
	private Context context;

	public static int defaultSize = 80;
	private static final int[] palette = new int[]{
			-1297927,
			-1232769,
			-1232877,
			-948701,
			-190,
			-6294466,
			-9372867,
			-9438326,
			-9634562,
			-1,
			-14123270,
			-16775176,
			-9299975
	};

	private float padding;
	private float segmentAngle;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;
	private RectF bounds;

	private int viewWidth;
	private int viewHeight;

	public interface TempChangeListener {
	}

	private TempChangeListener changeListener;
	private int chooseColor;
	private String maxTempLabel = "最高温度设置";

	public ColorPickCircle(Context context) {
		this(context, null);
	}

	public ColorPickCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPickCircle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		padding = DataUtil.dip2px(context, ColorPickContent.strokeDp);
		// BlurMaskFilter needs software rendering, so the view uses a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		segmentAngle = 360f / palette.length;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.OUTER));
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		bounds = new RectF(padding + 50, padding + 50, viewWidth - padding - 50, viewHeight - padding - 50);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 宽高相等 子View只可能是正方形
		viewWidth = h < w ? h : w;
		viewHeight = h < w ? h : w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		RectF arcRect = new RectF(40, 40, getWidth() - 40, getHeight() - 40);
		// A value of zero means no colour has been chosen yet and is shown as white; a chosen
		// colour whose int is 0 also shows white.
		if (chooseColor == 0) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(chooseColor);
		}

		Path path = new Path();
		// The arc starts at 280 degrees and sweeps 340, ending at 260, so the 20-degree gap is
		// centred on 270, the top of the view.
		path.addArc(arcRect, 280, 340);
		int barCenterX = getWidth() / 2;
		// A padding under 50 px is raised to 65, which sets how far down the top point sits.
		if (padding < 50) {
			padding = 75 - 10;
		}
		path.lineTo(barCenterX, padding);
		path.close();

		canvas.drawPath(path, paint);
		canvas.restore();
	}

	public void setOnTempChangeListener(TempChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * 设置选中的颜色
	 */
	public void setChooseColor(int chooseColor) {
		this.chooseColor = chooseColor;
		invalidate();
	}

	public void setGradientWidth(int brightness) {
		// The blur radius grows linearly with brightness, from 40 at 0 to 70 at 255; brightness
		// 128 gives about 55.
		paint.setMaskFilter(new BlurMaskFilter((float) brightness / 255 * 30 + 40, BlurMaskFilter.Blur.OUTER));
		invalidate();
	}
}
