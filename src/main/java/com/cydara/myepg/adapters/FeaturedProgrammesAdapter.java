/*
 * Builds the tiles of a Gallery of featured programmes in code. Each tile is a vertical
 * LinearLayout with a banner image and a title below it. The banner is loaded through one shared
 * ImageDownloader when the record has an image address, and a bundled default banner is used
 * otherwise. The constructor reads a gallery item background from the FeaturedProgrammes styled
 * attributes, and getImageDownloader gives callers that same downloader. getCount follows the
 * record list, while getItem and getItemId both return the position itself.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.model.FeaturedProgrammes;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

public class FeaturedProgrammesAdapter extends BaseAdapter {
	
	private final Context context;
	private final ArrayList<FeaturedProgrammes> records;
	/**
	 * Resource id taken from the theme's galleryItemBackground attribute, or 0 when the attribute
	 * is not set.
	 */
	private int galleryItemBackground;
	private final ImageDownloader imageDownloader = new ImageDownloader();

	public FeaturedProgrammesAdapter(Context context, ArrayList<FeaturedProgrammes> records) {
		this.context = context;
		this.records = records;
		
		TypedArray attr = context.obtainStyledAttributes(R.styleable.FeaturedProgrammes);
		galleryItemBackground = attr.getResourceId(R.styleable.FeaturedProgrammes_android_galleryItemBackground, 0);
		// The TypedArray has to be recycled once it has been read, because it comes from a shared
		// pool.
		attr.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout outerLayout = new LinearLayout(context);
        outerLayout.setLayoutParams( new Gallery.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        
		FeaturedProgrammes p = records.get(position);
			
		ImageView innerImageView = new ImageView(context);
		innerImageView.setMinimumHeight(95);
		// The minimum width works out to 225 px (229 minus 4), together with a minimum height of
		// 95 px.
		innerImageView.setMinimumWidth(229-4);
		// An empty programme_image string selects the default banner. A null one throws here,
		// because length() is called on it.
		if (p.programme_image.length()>0){
			imageDownloader.download(p.programme_image, innerImageView);
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		} else {
			innerImageView.setImageResource(R.drawable.default_programme_banner);
		}
        innerImageView.setLayoutParams( new Gallery.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        int pad = 5; 
        innerImageView.setPadding(pad, pad, pad, pad);
        // FIT_XY stretches the image to fill the space inside the 5 px padding and does not keep
        // the aspect ratio.
        innerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        TextView tv = new TextView(context);
        // The title colour comes from AppData.getGreenColor, and the text is centred both
        // horizontally and vertically.
        tv.setTextColor(AppData.getGreenColor());
        tv.setText(p.programme_title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, 0, 0);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        
        outerLayout.setPadding(0, 0, 0, 0);
        outerLayout.addView(innerImageView);
        
        outerLayout.addView(tv);
        outerLayout.setBackgroundColor(Color.BLACK);
        
		return outerLayout;
	}

	public ImageDownloader getImageDownloader() {
		return imageDownloader;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the boxed position, not the FeaturedProgrammes record, so a caller that
		// casts the result gets an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
