/*
 * Fills a gallery with one image per video record. It uses each record's getSmall URL and a
 * minimum view size of 136 by 76 through GalleryImageAdapter.
 */
package com.cydara.myepg.adapters;

import android.content.Context;

import com.cydara.myepg.DataObject.ProgrammeVideoImage;

import java.util.ArrayList;

/**
 * The programme page's video gallery: one thumb per video.
 */
public class GalleryVideoAdapter_IMAGE extends GalleryImageAdapter<ProgrammeVideoImage> {

	public GalleryVideoAdapter_IMAGE(Context context, int textViewResourceId, ArrayList<ProgrammeVideoImage> records) {
		super(context, textViewResourceId, records, 136, 76);
	}

	@Override
	String imageUrl(ProgrammeVideoImage record) {
		return record.getSmall();
	}
}
