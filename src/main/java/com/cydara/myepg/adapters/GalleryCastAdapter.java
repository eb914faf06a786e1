/*
 * Fills a gallery with one image per cast record. It takes each record's head image URL and relies
 * on GalleryImageAdapter for views at least 75 by 75.
 */
package com.cydara.myepg.adapters;

import android.content.Context;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeCastList;

/**
 * The programme page's cast gallery: each member's head image.
 */
public class GalleryCastAdapter extends GalleryImageAdapter<ProgrammeCast> {

	public GalleryCastAdapter(Context context, int textViewResourceId, ProgrammeCastList<ProgrammeCast> records) {
		super(context, textViewResourceId, records, 75, 75);
	}

	@Override
	String imageUrl(ProgrammeCast record) {
		return record.cast_head_image;
	}
}
