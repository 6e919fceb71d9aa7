/*
 * Draws a value (brightness) gradient bar and lets the user choose a value by touching it.
 * onSizeChanged creates a bitmap one pixel high, which onDraw stretches over the whole view, and
 * the touch handler rebuilds that bitmap each time the selected value changes. The bar uses the
 * hue and saturation held in the hsv field, and a listener of the colour-wheel type receives each
 * new colour.
 */
package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HSVValueSlider extends View{
	private Rect bitmapRect;
	  private Rect destRect;
	  private Bitmap sliderBitmap;
	  private HSVColorWheel.OnColorChangedListener listener;
	  float[] hsv = new float[] { 0, 0, 1 }; 
	  private int pixels[];
	  public HSVValueSlider(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
		  }
		  public HSVValueSlider(Context context, AttributeSet attrs) {
			    super(context, attrs);
	  }
		 
		  public void setListener(HSVColorWheel.OnColorChangedListener listener) {
		    this.listener = listener;
		  }
		 
		  @Override
		  protected void onDraw(Canvas canvas) {
		    if (sliderBitmap != null) {
		      canvas.drawBitmap(sliderBitmap, bitmapRect, destRect, null);
		    }
		  }
		 
		  @Override
		  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		    super.onSizeChanged(w, h, oldw, oldh);
		    // Only one pixel row is kept; onDraw stretches it to the full view height.
		    bitmapRect = new Rect(0, 0, w, 1);
		    destRect = new Rect(0, 0, w, h);
		    sliderBitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
		    pixels = new int[w];
		    updateBitmap();
		  }
		 
		  private void updateBitmap() {
		    if (sliderBitmap != null) {
		      int w = getWidth();
		      float[] hsv = new float[] { this.hsv[0], this.hsv[1], 1f };
		      // For example, with a width of 200 and a value of 0.5 the marker is at index 100, so
		      // pixels 99 to 101 are drawn as the marker.
		      int idxS = (int) (this.hsv[2] * w); // selected index
		      float s = 1f / w;
		      float v = 0f;
		      for (int x = 0; x < w; x++) {
		        // The value rises by 1/w per pixel, so the ramp runs from 1/w at the left to 1 at
		        // the right.
		        v = v + s;
		        if (x < idxS - 1 || x > idxS + 1) {
		          hsv[2] = v;
		          pixels[x] = Color.HSVToColor(hsv);
		        } else
		          pixels[x] = (0xff - (int) (v * 0xff)) * 0x010101 - 0x1000000; // gray marker at the selected value
		      }
		      sliderBitmap.setPixels(pixels, 0, w, 0, 0, w, 1);
		      invalidate();
		      }
		    }
		 
		  @Override
		  public boolean onTouchEvent(MotionEvent e) {
		    switch (e.getActionMasked()) {
		      case MotionEvent.ACTION_DOWN:
		      case MotionEvent.ACTION_MOVE:
		        // The touch is clamped to the bar, so the value ranges from 0 to (w-1)/w and never
		        // reaches exactly 1.
		        int idx = Math.max(0, Math.min(sliderBitmap.getWidth() - 1, (int) e.getX()));
		        float newV = (float) idx / sliderBitmap.getWidth();
		        // Events that do not change the value cause no callback and no redraw.
		        if (hsv[2] != newV) {
		          hsv[2] = newV;
		          if (listener != null) {
		            Integer newColor = Color.HSVToColor(hsv);
		            listener.colorChanged(newColor);
		          }
		          updateBitmap();
		          invalidate();
		        }
		        return true;
		      default:
		        return super.onTouchEvent(e);
		    }
		  }


}
