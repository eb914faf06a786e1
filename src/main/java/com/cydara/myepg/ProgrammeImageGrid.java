/*
 * Shows a programme's images as a grid and opens a slideshow at the tapped image. onCreate shows a
 * progress dialog and, when online, starts DownloadTask with the pid from the extras. The task
 * loads a CompleteProgramme through PPData.getProgrammePageData in the background and returns its
 * image list. endLoading stores that list in mProgrammeImageList and runs buildImageGrid, which
 * builds the adapter, wires the click handler and then dismisses the dialog. buildImageGrid relies
 * on endLoading having set the list first. pd is shared by onCreate, buildImageGrid, onCancelled
 * and onDestroy.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeImageList;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.adapters.ProgrammeImageAdapter;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.model.PPData;

import java.util.HashMap;
import java.util.Map;

public class ProgrammeImageGrid extends ActivityBase {
	
	private String programme_id;
	private PPData obj_ppData;
	private CompleteProgramme targetProgramme;
	private Runnable dataRetrieve;
	private GridView mProgrammeImageGrid;
	private ProgrammeImageAdapter mImageAdapter;
	protected ProgressDialog pd = null;
	private ProgrammeImageList<ProgrammeImage> mProgrammeImageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The dialog goes up before anything else and stays until buildImageGrid, the offline
		// branch, onCancelled or onDestroy dismisses it.
		pd = ProgressDialog.show(ProgrammeImageGrid.this, "", "loading...", true, false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programme_image_container);
		this.obj_ppData = new PPData();
		Bundle b = this.getIntent().getExtras();
		this.programme_id = b.getString("pid");

		if (Root.isOnline(this)) {
			new DownloadTask().execute(this.programme_id);
		} else {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Root.showDialog(this);
		}

		FlurryAgent.onPageView();
		
	}// END onCreate(Bundle savedInstanceState)
	
	private void endLoading(ProgrammeImageList<ProgrammeImage> result) {
		Log.e("CHECk", "ProgrammePage:::endLoading " + result);
		this.mProgrammeImageList = result;
		// endLoading is called from onPostExecute on the UI thread, where runOnUiThread runs the
		// Runnable at once rather than queueing it.
		runOnUiThread(buildImageGrid);

	}// END endLoading(ProgrammeImageList<ProgrammeImage> result)
	
	/**
	 * Requires endLoading to have stored a non-null list, since the first step reads its size.
	 */
	private Runnable buildImageGrid = new Runnable() {
		public void run() {
			for (int i = 0; i < mProgrammeImageList.size(); i++) {
				Log.e("CHECK RUN", "ProgrammeImageGrid:::buildImageGrid:::" + mProgrammeImageList.get(i));
			}
			ProgrammeImageGrid.this.mImageAdapter = new ProgrammeImageAdapter(ProgrammeImageGrid.this, R.layout.programme_image_grid, mProgrammeImageList);
			ProgrammeImageGrid.this.mProgrammeImageGrid = (GridView) findViewById(R.id.programmeImageGrid);
			ProgrammeImageGrid.this.mProgrammeImageGrid.setAdapter(mImageAdapter);
			ProgrammeImageGrid.this.mProgrammeImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("CHECK", "ITEM CLICK POSTION IS " + mProgrammeImageList.size());
					Intent intent = new Intent(ProgrammeImageGrid.this, ProgrammeImageSlideshow.class);
					Bundle b = new Bundle();
					b.putString("pid", ProgrammeImageGrid.this.programme_id);
					// "default" carries the zero-based index of the tapped tile, so the third tile
					// sends 2, together with the same pid used for this grid.
					b.putInt("default", position);
					intent.putExtras(b);
					ProgrammeImageGrid.this.startActivity(intent);
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", programme_id);
					FlurryAgent.onEvent("image-view", params);
				}
			});
			// The dialog is dismissed only after the adapter and click listener are in place.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	protected class DownloadTask extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}

		@Override
		protected Object doInBackground(String... args) {
			Log.e("CHECK", "DownloadTask first argument is " + args[0]);
			// args[0] is the pid passed from onCreate; the loaded programme is also kept in
			// targetProgramme, assigned from this background thread.
			ProgrammeImageGrid.this.targetProgramme = ProgrammeImageGrid.this.obj_ppData.getProgrammePageData(args[0]);
			Log.e("CHECK RUN", "ProgrammeImageGrid:::getDataFromApp:::" + ProgrammeImageGrid.this.targetProgramme);
			return ProgrammeImageGrid.this.targetProgramme.getProgrammeImage();
		}

		@Override
		protected void onPostExecute(Object result) {
			Log.e("CHECK", "DownloadTask onPostExecute " + result);
			// The unchecked cast requires getProgrammeImage to return a ProgrammeImageList of
			// ProgrammeImage.
			ProgrammeImageGrid.this.endLoading((ProgrammeImageList<ProgrammeImage>) result);
		}
	}// END DownloadTask
}
