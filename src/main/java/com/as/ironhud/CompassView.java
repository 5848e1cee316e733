/*
 * Draws a compass bitmap rotated by minus a north angle and animates changes to that angle.
 * setNorthOrientation records start and end angles, picks the shorter turn and posts
 * animationTask, which every DELAY ms eases the angle toward the end over DURATION ms and
 * invalidates so onDraw repaints.
 */
package com.as.ironhud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view which draws the compass bitmap rotated to the north orientation.
 *
 * - API method setNorthOrientation() animates the change of angle.
 */
public class CompassView extends View
{
    private float northOrientation = 0;
    private Bitmap boussole;

    private final int DELAY = 5;
    private final int DURATION = 1000;
    private long startTime;
    private long curTime;
    private long elapsedTime;
    private float perCent;
    private float startNorthOrientation;
    private float endNorthOrientation;
    private Handler handler = new Handler();

    public CompassView(Context context) { super(context); initView(); } // Default For Layout Editor
    public CompassView(Context context, AttributeSet attrs) { super(context, attrs); initView(); }
    public CompassView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); initView(); }

    public float getNorthOrientation() { return northOrientation; }

    public void setNorthOrientation(float rotation)
    {
        if (rotation == northOrientation) return;

        // Cancelling the pending step keeps one animation loop; the new one starts from the
        // current, possibly mid-animation, angle.
        handler.removeCallbacks(animationTask);
        startNorthOrientation = northOrientation;
        endNorthOrientation = rotation;

        // Avoid to do full rotation if it is not necesaary
        if ((startNorthOrientation + 180) % 360 > endNorthOrientation) {
            if (startNorthOrientation - endNorthOrientation > 180) endNorthOrientation += 360;
        }
        else {
            if (endNorthOrientation - startNorthOrientation > 180) startNorthOrientation += 360;
        }

        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(animationTask, DELAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredWidth = measure(widthMeasureSpec);
        int measuredHeight = measure(heightMeasureSpec);

        // Both sides take the smaller size, so the view is square.
        int d = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(d, d);
    }

    private int measure(int measureSpec)
    {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With no constraint the side defaults to 200 pixels.
        if (specMode == MeasureSpec.UNSPECIFIED) {
        	result = 200;
        } else {
        	result = specSize;
        }

        return result;
    }
    
    private void initView()
    {
        boussole = BitmapFactory.decodeResource(getResources(), R.drawable.boussole);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Rotation pivots on the bitmap's centre, not the view's.
        int centerX = boussole.getWidth() / 2;
        int centerY = boussole.getHeight() / 2;

        canvas.rotate(-northOrientation, centerX, centerY);
		canvas.drawBitmap(boussole, 0, 0, null);

        canvas.restore();
    }

    private Runnable animationTask = new Runnable()
    {
        @Override
        public void run()
        {
            curTime = SystemClock.uptimeMillis();

            elapsedTime = curTime - startTime;
            
            if (elapsedTime > DURATION) {
            	// The modulo brings a shifted end such as 370 back to 10.
            	northOrientation = endNorthOrientation % 360;
                handler.removeCallbacks(animationTask);
            } else {
            	// Progress t in [0,1] is eased as sin(1.5 t); sin(1.5) is about 0.997, so the
            	// final snap to the end angle is small.
            	perCent = (elapsedTime / (float) DURATION);
                perCent = (float) Math.sin(perCent * 1.5);
                perCent = Math.min(perCent, 1);
                northOrientation = startNorthOrientation + perCent * (endNorthOrientation - startNorthOrientation);
                handler.postDelayed(this, DELAY);
            }

            invalidate();
        }
    };
}
