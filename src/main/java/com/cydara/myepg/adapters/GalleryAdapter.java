/*
 * Passes its list of images unchanged to ProgrammeImageAdapter and adds nothing, so every view and
 * every behaviour comes from that superclass.
 */
package com.cydara.myepg.adapters;

import android.content.Context;

import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeImageList;

/**
 * The programme page's photo gallery: each photo's small image, as in the image grid.
 */
public class GalleryAdapter extends ProgrammeImageAdapter {

	public GalleryAdapter(Context context, int textViewResourceId, ProgrammeImageList<ProgrammeImage> images) {
		super(context, textViewResourceId, images);
	}
}
