/*
 * Horizontal scroller of featured programme images that snaps to fixed 225-pixel slots.
 * setFeatureItems builds a row of ImageViews, starts their downloads and installs a touch
 * listener. The listener first offers each event to a GestureDetector, which moves one item per
 * fling, and otherwise snaps to the nearest slot when the finger lifts. mActiveFeature is the slot
 * index shared by snapping and flinging. setFeatureItems should run only once, because a
 * HorizontalScrollView accepts a single direct child.
 */
package com.cydara.myepg.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydara.myepg.model.FeaturedProgrammes;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

public class FeaturedProgrammesLayout extends HorizontalScrollView{
	private Context context;
	
    private GestureDetector mGestureDetector;
    private ArrayList<FeaturedProgrammes> mItems = null;
    /**
     * Index of the slot last snapped to; flings step forward or back from it.
     */
    private int mActiveFeature = 0;
    
    /**
     * Minimum finger travel in pixels and minimum horizontal speed in pixels per second for a
     * fling to count.
     */
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
    
    

	public FeaturedProgrammesLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FeaturedProgrammesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FeaturedProgrammesLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setFeatureItems(ArrayList<FeaturedProgrammes> items, int padding) {
		LinearLayout internalWrapper = new LinearLayout(getContext());
		internalWrapper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		internalWrapper.setOrientation (LinearLayout.HORIZONTAL);
		addView(internalWrapper);
		
	    mItems  = items;
		// the images are fetched off the UI thread and set when they come
		ImageDownloader imageDownloader = new ImageDownloader();
		for (int i=0; i<items.size(); i++) {
			FeaturedProgrammes record = items.get(i);
			ImageView imageView = new ImageView(context);
			imageDownloader.download(record.programme_image, imageView);
			// Width wraps the image, height is fixed at 95 pixels, and FIT_XY stretches the image
			// into that box.
			imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, 95));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
			// pad only the outer edges of the first and last items
			if (i == 0) {
				// With a single item only this left padding applies, because the i == 0 branch is
				// tested first.
				imageView.setPadding(padding, 0, 0, 0);
			} else if ((items.size() - 1) == i) {
				imageView.setPadding(0, 0, padding, 0);
			}

			// The click handler only writes a log line.
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.e("DEBUG", "i am clicked");
				}
			});
			internalWrapper.addView(imageView);
		}
		
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The detector is assigned later in this same method, before any touch can be
				// dispatched. A consumed fling skips the snapping below.
				if (mGestureDetector.onTouchEvent(event)) return true;
				// Down and move events return false so the scroll view still scrolls normally;
				// only release or cancel snaps.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					int scrollX = getScrollX();
					int featureWidth = 225;
					// snap to the nearest feature
					mActiveFeature = (scrollX + (featureWidth/2)) / featureWidth;
					int scrollTo = mActiveFeature * featureWidth;
					smoothScrollTo(scrollTo, 0);
					
					return true;
				} else {
					return false;
				}
			}
		});

		mGestureDetector = new GestureDetector(new MyGestureDetector());
		
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				//right to left
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					int featureWidth = 225;
					// Clamped to the last index. With 3 items, an active index of 2 stays at 2.
					mActiveFeature = (mActiveFeature < (mItems.size() - 1))? mActiveFeature + 1:mItems.size() -1;
					smoothScrollTo(mActiveFeature*featureWidth, 0);
					return true;
				}
				//left to right
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					int featureWidth = 225;
					// Clamped at 0, so a rightward fling on the first item stays there.
					mActiveFeature = (mActiveFeature > 0)? mActiveFeature - 1:0;
					smoothScrollTo(mActiveFeature*featureWidth, 0);
					return true;
				}
			} catch (Exception e) {
				// Any exception is logged and the fling is reported as unhandled.
				Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
			}
			return false;
		}
	}
}
