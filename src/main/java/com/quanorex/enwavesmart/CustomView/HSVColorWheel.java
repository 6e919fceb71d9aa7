package com.quanorex.enwavesmart.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Color wheel built from a coarse grid of cells. Touch input snaps the hue to 30 degree steps.
 */
public class HSVColorWheel extends View {

	  private final String className = this.getClass().getName();
	private Paint paint = new Paint();
	  
	
	/**
	 * Static, so every instance reads and writes the same selection.
	 */
	private static float[] hsv = new float[] { 0, 0, 1 };
	  /**
	   * the fixed radius of the outer wheel's rim. Calculated based on the view's
	   * dimensions in onSizeChanged().
	   */
	  private float outerRadius;
	  /**
	   * half the size of the wheel area, used as the wheel's center coordinate.
	   * Calculated based on the wheel's dimensions in onSizeChanged().
	   */
	  private float centerCoord;
	  /**
	   * the point on the color wheel, selected by the user
	   */
	  private Point selectorPoint = new Point();
	  /**
	   * A bitmap used to draw the wheel. Recreated in onSizeChanged().
	   */
	  private Bitmap wheelBitmap;
	  /**
	   * safe the drawing width of one grid cell
	   */
	  private int cellSize;
	  /**
	   * radius of the wheel, measured in grid cells
	   */
	  private float gridRadius;
	  /**
	   * length of each arm of the selector cross
	   */
	  private int crossSize;
	  /**
	   * margin around the wheel, half of {@link #crossSize}
	   */
	  private int crossHalf;
	  /**
	   * area of the color wheel inside the view
	   */
	  private Rect wheelRect;
	  private float innerRadius;
	  private float ringWidth;
	  private int gridCols;
	  private int gridRows;
	  private int[] gridColors;
	  private int[] pixels;
	  private final Context context;
	  private OnColorChangedListener listener;
	  private int lastColor; 
	  public interface OnColorChangedListener {
		  void colorChanged(Integer color);
	  }
	  public HSVColorWheel(Context context, AttributeSet attrs) {
		    super(context, attrs);
		    this.context = context;
		    init();
	}
	public HSVColorWheel(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context = context;
	    init();
	  }
	private void init() {
	    float density = context.getResources().getDisplayMetrics().density;
	    paint.setAntiAlias(true);
	    // Each grid cell is drawn as a block of cellSize x cellSize pixels.
	    cellSize = (int) (2 * density);
	    crossSize = (int) ( 10* density);
	    
	    paint.setStrokeWidth((int) (2 * density));
	    crossHalf = (crossSize / 2);
	  }
	  
	  /**
	   * handles touch events. Touching or moving snaps the hue to the nearest
	   * 30 degree step; the saturation follows the distance from the center.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent e) {
	    switch (e.getActionMasked()) {
	      case MotionEvent.ACTION_DOWN:
	      case MotionEvent.ACTION_MOVE:
	    	  int x = (int) e.getX();
	          int y = (int) e.getY();
	          
	          // The wheel is drawn inset by wheelRect, so the touch is measured from its corner.
	          int dx = (int) (x - wheelRect.left - centerCoord);
	          int dy = (int) (y - wheelRect.top - centerCoord);
	          double distance = Math.sqrt(dx * dx + dy * dy);
			  // atan2 returns -180..180, and adding 180 gives 0..360. A touch right of center
			  // gives hue 180. onDraw negates cos and sin to undo this offset.
			  hsv[0] = (float) (Math.atan2(dy, dx) / Math.PI * 180) + 180;
		      // Clamped so touches beyond the rim pin the saturation at 1.
		      hsv[1] = Math.max(0f, Math.min(1f, (float) (distance / outerRadius)));
		      
		      // A hue of exactly 360 (a touch straight left of center) matches no band below, so
		      // lastColor stays -1 and the hue stays 360.
		      lastColor = -1;
		      // Each band spans 30 degrees around a multiple of 30. For example, 44.9 snaps to 30
		      // and 45 snaps to 60.
		      if(hsv[0] >= 0 &&hsv[0] < 15 )
		    	      {
		    	      	  hsv[0] = 0;
		    	      	  lastColor = 0;
		    	      }	
		      else if(hsv[0] >= 15 &&hsv[0] < 45 )
		    	      {
		    	      	  hsv[0] = 30;
		    	      	  lastColor = 30;
		    	      }	
		      else if(hsv[0] >= 45 &&hsv[0] < 75 )
		    	      {
		    	      	  hsv[0] = 60;
		    	      	  lastColor = 60;
		    	      }	
		      else if(hsv[0] >= 75 &&hsv[0] < 105 )
		    	      {
		    	      	  hsv[0] = 90;
		    	      	  lastColor = 90;
		    	      }	
		      else if(hsv[0] >= 105 &&hsv[0] < 135 )
		    	      {
		    	      	  hsv[0] = 120;
		    	      	  lastColor = 120;
		    	      }	
		      else if(hsv[0] >= 135 &&hsv[0] < 165 )
		    	      {
		    	      	  hsv[0] = 150;
		    	      	  lastColor = 150;
		    	      }		
		      else if(hsv[0] >= 165 &&hsv[0] < 195 )
		    	      {
		    	      	  hsv[0] = 180;
		    	      	  lastColor = 180;
		    	      }	
		      	else if(hsv[0] >= 195 &&hsv[0] < 225 )
		      	{
		    	      	  hsv[0] = 210;
		    	      	  lastColor = 210;
		      	}	
		      else if(hsv[0] >= 225 &&hsv[0] < 255 )
		    	      {
		    	      	  hsv[0] = 240;
		    	      	  lastColor = 240;
		    	      }	
		      else if(hsv[0] >= 255 &&hsv[0] < 285 )
		    	      {
		    	      	  hsv[0] = 270;
		    	      	  lastColor = 270;
		    	      }	
		      else if(hsv[0] >= 285 &&hsv[0] < 315 )
		    	      {
		    	      	  hsv[0] = 300;
		    	      	  lastColor = 300;
		    	      }	
		      else if(hsv[0] >= 315 &&hsv[0] < 345 )
		    	      {
		    	      	  hsv[0] = 330;
		    	      	  lastColor = 330;
		    	      }	
		      else if(hsv[0] >= 345 &&hsv[0] < 360 )
		    	      {
		    	      	  hsv[0] = 360;
		    	      	  lastColor = 360;
		    	      }	
		      
		      
	          invalidate();
	        return true;

	      case MotionEvent.ACTION_UP:
	    	  if (listener != null) {
	    	          Integer newColor = lastColor;
	    	          listener.colorChanged(newColor);
	    	        }
	        return true;

	      default:
	        return super.onTouchEvent(e);
	    }
	  }
	 public void setListener(OnColorChangedListener listener) {
		    this.listener = listener;
		  }
	 @Override
	  protected void onDraw(Canvas canvas) {
		    if (wheelBitmap != null) {
		      canvas.drawBitmap(wheelBitmap, wheelRect.left, wheelRect.top, null);
		      // Hue 180 gives angle pi, and -cos(pi) = 1, so the cross lands right of center,
		      // where the touch was.
		      float angle = hsv[0] / 180 * (float) Math.PI;
		      selectorPoint.x = wheelRect.left + (int) (-Math.cos(angle) * hsv[1] * outerRadius + centerCoord);
		      selectorPoint.y = wheelRect.top + (int) (-Math.sin(angle) * hsv[1] * outerRadius + centerCoord);
		      canvas.drawLine(selectorPoint.x - crossSize, selectorPoint.y,selectorPoint.x + crossSize, selectorPoint.y, paint);
		      canvas.drawLine(selectorPoint.x, selectorPoint.y - crossSize,selectorPoint.x, selectorPoint.y + crossSize, paint);
		    }
		  }
	 @Override
	  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	    // The wheel is inset by crossHalf on every side. The bitmap below has the same size.
	    wheelRect = new Rect(crossHalf, crossHalf, w - crossHalf, h - crossHalf);
	    wheelBitmap = Bitmap.createBitmap(w - crossHalf * 2, h - crossHalf * 2, Bitmap.Config.ARGB_8888);
	    // Integer division runs before the cast, so an odd side of 201 gives 100.
	    centerCoord = (float) (Math.min(wheelRect.width(), wheelRect.height()) / 2);
	    // Touch saturation is measured against this radius. Distances beyond it clamp to 1.
	    outerRadius = centerCoord * 0.97f;
	    gridCols = wheelRect.width() / cellSize;
	    gridRows = wheelRect.height() / cellSize;
	    // Pixels between innerRadius and gridRadius form a ring where alpha fades out.
	    gridRadius = (float) (Math.min(gridCols, gridRows) / 2);
	    innerRadius = gridRadius * 0.97f;
	    ringWidth = gridRadius - innerRadius;
	    gridColors = new int[gridCols * gridRows];
	    pixels = new int[wheelRect.width() * wheelRect.height()];
	    buildWheelBitmap();
	  }
	  private void buildWheelBitmap()
	  {
		  int w = wheelRect.width();
		  int h = wheelRect.height();
		  float[] hsv = new float[] { 0, 0, 1 };
		  // yi is incremented at i=0, so rows run from -gridRadius+1. For example, with 100
		  // columns (gridRadius 50), xi runs -50..49 and yi runs -49..50.
		  int xi = (int) (-gridRadius), yi = (int) (-gridRadius);
		  for (int i = 0; i < gridColors.length; i++) 
		  {
			  if (i % gridCols == 0) {
				  xi = (int) (-gridRadius);
				  yi++;
			  } else {
				  xi++;
			  }
		      double distance = Math.sqrt(xi * xi + yi * yi);
		      if (distance <= gridRadius) 
		      {
		    	  hsv[0] = (float) (Math.atan2(yi, xi) / Math.PI * 180) + 180;
		    	  // Measured against innerRadius, so the fading ring gets values slightly above 1.
		    	  hsv[1] = (float) (distance / innerRadius);
		    	  int alpha = 0xff;
		    	  if (distance > innerRadius) 
		    	  {
		    		  // Alpha falls linearly to 0 at gridRadius. Halfway across the ring it is
		    		  // about 0x80.
		    		  alpha -= (int) (((distance - innerRadius) / ringWidth) * 0xff);
		    	  }
		    	  gridColors[i] = Color.HSVToColor(alpha, hsv);
		      }
		      else
		      {
		    	  // Cells outside the circle are fully transparent.
		    	  gridColors[i] = 0;
		      }
		  }
		  int col;
		  for (int x = 0; x < w; x++) 
		  {
			  // Clamped because the wheel width need not be a multiple of cellSize. Leftover
			  // pixels repeat the last cell.
			  col = x / cellSize;
			  if (col >= gridCols) 
			  {
				  col = gridCols - 1;
			  }
			  for (int y = 0; y < h; y++) 
			  {	    		  			
				  int row = y / cellSize;
				  if (row >= gridRows) 
				  {
					  row = gridRows - 1;
				  }
				  // Both arrays are indexed column-first, while gridColors was filled row-first
				  // and setPixels reads row-first. For the square wheel the two swaps cancel, so
				  // bitmap row r shows grid row r / cellSize.
				  pixels[x * h + y] = gridColors[col * gridRows + row];
			  }
		  }
		  wheelBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		    
		  this.invalidate();
		    
	  }
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		    // The view is always square, using the smaller spec size whatever the spec mode.
		    int desiredDim = Math.min(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
		    // ensure the color wheel will be always be square
		    setMeasuredDimension(desiredDim, desiredDim);
	  }
	  /**
	   * set the color of the color wheel. If hsv.v is 0 for the supplied color,
	   * the wheel's color will be set to white and hsv.v 1
	   */
	  public void setColor(int color ){
	    Color.colorToHSV(color, hsv);
	    if (hsv[2] == 0) {
	      // Replaces the shared static array, which affects every instance.
	      hsv = new float[] { 0, 0, 1 };
	    }
	    invalidate();
	  }


}
