/*
 * Shows a colour-wheel picture and lets the user drag a two-ring marker over it, sampling the
 * picture's pixel under the marker. init loads the picture and the paint, and onMeasure fixes the
 * square size, centre and radius that the touch code and isInsideWheel depend on. onTouch sends
 * down and move events to handleTouch, which moves the marker and redraws only inside the wheel
 * and only when a listener is set. onDraw then reads the colour under the marker to paint the
 * inner ring.
 */
package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanorex.enwavesmart.R;

public class ColorPickerW extends View implements View.OnTouchListener {
 
	private Paint paint;
	
    private Bitmap bitmap;

    private int bitmapWidth;
    private int bitmapHeight;

    private float touchX, touchY;
    /**
     * Replaced by the screen density in init; every dp-based size below multiplies by it.
     */
    private float density = 2;

    private float centerX, centerY;
    private float radius;

    private int red, green, blue;
    int selectedColor = 0;
    private OnColorSelectListener colorSelectListener;


	public ColorPickerW(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public ColorPickerW(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}


	private void init(Context context) {

        // Density is read before anything else so that the marker sizes and margins scale with the
        // screen.
        density = getResources().getDisplayMetrics().density; 

        // Read the picture to create the image
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.img_color_picker_w);
        // The bitmap size drives the measured size, the wheel radius and the offset used to centre
        // the picture.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        setOnTouchListener(this);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(10);
        paint.setColor(0xFF000000);
        this.setClickable(true);
    }

    public interface OnColorSelectListener {
    }

    long lastTouchTime;
	@Override
    public boolean onTouch(View v, MotionEvent event) {

    	// Keeps a scrolling parent from taking over the drag; the request is released again on up
    	// and cancel.
    	getParent().requestDisallowInterceptTouchEvent(true);
    	
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            handleTouch(event);
            break;
        case MotionEvent.ACTION_MOVE:
        	handleTouch(event);
		break;
        case MotionEvent.ACTION_UP:
        	getParent().requestDisallowInterceptTouchEvent(false);
        	break;
        case MotionEvent.ACTION_CANCEL:
        	getParent().requestDisallowInterceptTouchEvent(false);
	        // A cancel outside the wheel is reported as unhandled, while every other event is
	        // reported as consumed.
	        if (!isInsideWheel(event.getX(), event.getY())) return false;
	    	break;
        default:
        	break;
        }
        return true;
    }

	private void handleTouch(MotionEvent event) {
		
		// The marker position is stored even outside the wheel, but it is only redrawn when the
		// touch is inside and a listener is set.
		touchX = event.getX();
		touchY = event.getY();
	    if (colorSelectListener != null && isInsideWheel(event.getX(), event.getY()  ) )
	    	{
	    	 invalidate();
	         // Sampling is throttled to at most once every 200 ms, so a fast drag does not sample
	         // on every move event.
	         if((System.currentTimeMillis()-lastTouchTime)>=200) //Minimum delay before issuing the next touch
	        	 {
	        	 lastTouchTime = System.currentTimeMillis();
			     getColorAt(event.getX(), event.getY());  
	        	 }
		
	    }      
		
		
	}
	
	
	 
	

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division takes the larger half-side of the picture, so a 300x280 bitmap gives a
        // radius of 150.
        radius = bitmapWidth / 2 > bitmapHeight / 2 ? bitmapWidth / 2
                : bitmapHeight / 2;
        // The center of the square measured below; getWidth() is still 0 before the first layout.
        centerX = radius + 5 * density;
        centerY = radius + 5 * density;

        touchX = centerX;
        touchY = centerY;
        // The view is always the wheel diameter plus a 5 dp margin on each side, whatever the
        // parent offers; with radius 150 and density 2 that is 320 px square.
        setMeasuredDimension((int) (2 * radius + 10 * density),(int) (2 * radius + 10 * density));
        invalidate();
                                                
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmap, getWidth() / 2 - bitmapWidth / 2,
        		getHeight() / 2 - bitmapHeight / 2, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setARGB(255, 0, 0, 0);
        // A filled black dot of 8 dp radius forms the outer ring of the marker.
        canvas.drawCircle(touchX, touchY, 8 * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The colour is sampled from the picture at the marker's current spot on every draw, so
        // the inner ring always shows the colour under the marker.
        selectedColor = getColorAt(touchX, touchY);  
        red = Color.red(selectedColor);
        green = Color.green(selectedColor);
        blue = Color.blue(selectedColor);
        paint.setStrokeWidth(1 * density);
        paint.setARGB(255, red, green, blue);
        canvas.drawCircle(touchX, touchY, 7 * density, paint);

    }
    
	

    private int getColorAt(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        // The bitmap is drawn unscaled in the middle of the view. For example, x=150 in a 400 px
        // view over a 200 px bitmap gives 50.
        int bx = (int) (x - (width / 2 - bitmapWidth / 2));
        int by = (int) (y - (height / 2 - bitmapHeight / 2));
        int pixel;
		try {
		 pixel = bitmap.getPixel(bx, by);

		} catch (Exception e) {
			e.printStackTrace();
			// A point outside the bitmap makes getPixel throw, and -1, which is opaque white, is
			// returned instead.
			pixel = -1;
		}
		
        return pixel;
    }

    private boolean isInsideWheel(float x, float y) {
        float distance = (float) Math.abs(Math.sqrt((x - centerX)* (x - centerX) + (y - centerY)* (y - centerY)));
        // The usable disc is shrunk by the marker's 8 dp radius, so the whole marker stays on the
        // wheel; with radius 150 and density 2 the limit is 134 px from the centre.
        return !(distance > radius - 8 * density);
    }


    public OnColorSelectListener getOnColorSelectListener() {
        return colorSelectListener;
    }


    public void setOnColorSelectListener(OnColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

}
