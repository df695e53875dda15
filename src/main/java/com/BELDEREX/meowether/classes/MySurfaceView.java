/*
 * A transparent surface drawn above its window by a DrawingThread that renders one City. A thread
 * starts only after a city is set and the view has been measured to a nonzero size, either from
 * setCity or when the surface is created. Before starting a new thread, both paths call
 * surfaceDestroyed, so any earlier thread ends first. clear stops the thread and then asks it to
 * clear while holding the holder's lock.
 */
package com.BELDEREX.meowether.classes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.BELDEREX.meoweather.tasks.DrawingThread;

public class MySurfaceView extends SurfaceView implements
                                               SurfaceHolder.Callback {

    private DrawingThread drawing;
    private SurfaceHolder mSurfaceHolder;
    private City city;
    private Resources resources;
    private int type;
    
    /**
     * Zero until the first measure pass. A zero size blocks the thread from starting.
     */
    private int FIELD_WIDTH = 0;
    private int FIELD_HEIGHT = 0;
    private Context context;

    public MySurfaceView(Context context) {
            super(context);
            this.context = context;
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
    }        

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
    }

    public void init() {
            mSurfaceHolder = this.getHolder();
            mSurfaceHolder.addCallback(this);
            this.setZOrderOnTop(true);
            mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            resources = getResources();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Only the size part of each spec is kept, whatever its mode. For example, an exact
    	// 480-pixel width spec gives 480.
    	FIELD_WIDTH = MeasureSpec.getSize(widthMeasureSpec);
    	FIELD_HEIGHT = MeasureSpec.getSize(heightMeasureSpec);   	    	    	
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass, so the holder, callback and transparent format are set up
        // before the size is nonzero.
        init();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                    int height) {
            
    }
    
    public void setCity(City city, int type, Resources res) {
    	this.type = type;
    	this.city = city;
    	resources = res;
    	// If the view is not measured yet, only the city, type and resources are stored, and
    	// surfaceCreated starts the thread later.
    	if (city != null && FIELD_WIDTH != 0 && FIELD_HEIGHT != 0) {
        	surfaceDestroyed(mSurfaceHolder); // stops and joins the thread of an earlier start
        	drawing = new DrawingThread(mSurfaceHolder, context, FIELD_WIDTH, FIELD_HEIGHT, city, type, resources);    		
	        drawing.setRunning(true);
	        drawing.start();    	
        }
	}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (city != null && FIELD_WIDTH != 0 && FIELD_HEIGHT != 0) {
        	surfaceDestroyed(mSurfaceHolder); // stops and joins the thread of an earlier start
        	drawing = new DrawingThread(mSurfaceHolder, context, FIELD_WIDTH, FIELD_HEIGHT, city, type, resources);    		
	        drawing.setRunning(true);
	        drawing.start();    	
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (drawing != null) {
        	boolean retry = true;

            // Join is retried after any exception, including interruption, so this returns only
            // after the drawing thread has ended.
            drawing.setRunning(false);
            while (retry) {
                try {
                	drawing.join();
                	retry = false;
                } catch (Exception e) {
                }
            }
        }
    }

    public void clear() {
    	if (drawing != null) {
        	boolean retry = true;

            drawing.setRunning(false);
            while (retry) {
                try {
                	drawing.join();
                	retry = false;
                	// Runs only after a successful join, under the same holder lock.
                	synchronized (mSurfaceHolder) {
                		drawing.clear();
					}                	
                } catch (Exception e) {
                }
            }
        }
	}
    
}
