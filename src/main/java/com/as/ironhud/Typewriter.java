package com.as.ironhud;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A custom {@link TextView} that has a typewriter effect when animating
 * the text. A "+" in the text clears what has been typed so far. It does
 * not handle any scrolling while animating.
 */
public class Typewriter extends TextView {
    private CharSequence mText; 
    private int mIndex;
    private long mDelay = 500; //Default 500ms delay 

    public Typewriter(Context context) { super(context); }
    public Typewriter(Context context, AttributeSet attrs) { super(context, attrs); }

    private Handler mHandler = new Handler();
    
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
        	// Once the index reaches the end, every character is shown and no further step is posted, so the animation stops.
        	if (mIndex+1 <= mText.length()) {
		    	// A "+" drops everything up to and including it, clears the display and restarts
		    	// typing from the rest.
		    	if (mText.subSequence(mIndex, mIndex+1).toString().equals("+")) {
		            setText("");
		        	mText = mText.subSequence(++mIndex, mText.length()); 
		            mIndex = 0;
		            mHandler.postDelayed(characterAdder, mDelay);
		    	} else {
		    		setText(mText.subSequence(0, ++mIndex));
		            mHandler.postDelayed(characterAdder, mDelay);
		    	}
            }
        }
    };
    
    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;
        setText(""); 
        // Cancel a pending step so a new call restarts instead of running two chains at once.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }
    
    public void setCharacterDelay(long millis) {
        // This takes effect from the next posted step.
        mDelay = millis;
    }
}
