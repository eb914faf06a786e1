/*
 * Shows the list of episodes that have i-info for one programme. onCreate reads the programme id
 * and title from the intent extras and, when online, starts DownloadTask, which calls the
 * application's get_i_info in the background. onTaskFinished then either fills the list or, for an
 * empty list, shows an alert that closes the screen. Tapping a row stores that record in the
 * application's transfer map and opens InfoDataList with the episode's id, number and date. The
 * loading dialog and the task are shared fields, cleaned up in onDestroy.
 */
package com.cydara.myepg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.ShareObject.Complete_Episode_info;
import com.cydara.myepg.adapters.EpisodeInfoListAdapter;
import com.cydara.myepg.base.ListActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EpisodeInfoList extends ListActivityBase{
	/**
	 * Set only by onTaskFinished; onListItemClick indexes it by row position, so rows must keep
	 * the order of the list handed to the adapter.
	 */
	private ArrayList<Complete_Episode_info> records;
	private Object transferObject;
	private String programmeId;
	private String programmeTitle;
	private String objectKey;
	private ProgressDialog pd = null;
	/**
	 * Kept so onDestroy can cancel it; stays null when the device was offline at creation.
	 */
	private DownloadTask downloadTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("CHECK","EpisodeInfoList:::onCreate");
		super.onCreate(savedInstanceState);

		// Extras must be present: getExtras returns null when the intent carries none, and the
		// reads below would then throw.
		Bundle b = getIntent().getExtras();

		programmeId = b.getString("pid");
		programmeTitle = b.getString("programmeTitle");
		objectKey = b.getString("objectKey");

		setTitle("myEPG - " + programmeTitle + " - i資訊");

		// When offline, no task is started, records stays null and the list is left empty.
		if(Root.isOnline(this)) {
			downloadTask = new DownloadTask();
			downloadTask.execute(programmeId);
		}
		else {
			if(pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Root.showDialog(this);					
		}
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Complete_Episode_info record = records.get(position);

		Intent intent = new Intent(this, InfoDataList.class);
		Bundle b = new Bundle();
		b.putString("eid", record.epi_id);
		b.putString("pid", programmeId);
		b.putString("programmeTitle", programmeTitle);
		b.putString("mode", "normal");
		b.putString("objectKey", "");
		b.putString("epi_num", record.epiNum);
		b.putString("epiDate", record.epiDate);
		intent.putExtras(b);

		Root root = (Root)getApplication();
		// The key is the record's class string followed by its episode id. The objectKey extra
		// sent above is empty, so InfoDataList is not pointed at this entry.
		root.setTransferObject(record.getClass().toString() + record.epi_id, record);

		startActivity(intent);	
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("programme_id", programmeId);
		params.put("programme_title", programmeTitle);
		FlurryAgent.onEvent("episode-view", params);
	}	

	private class DownloadTask extends AsyncTask<String,Void,Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable, so the dialog stays up until onTaskFinished, onCancelled or
			// onDestroy dismisses it. onDestroy also cancels the task, so a result that comes
			// after the screen has gone shows nothing.
			pd = ProgressDialog.show(EpisodeInfoList.this, "", "loading...", true, false);
		}
		
		@Override
        protected void onCancelled() {
            super.onCancelled();
            if(pd != null && pd.isShowing()) {
            	pd.dismiss();
            }
        }
		
		@Override
		protected Object doInBackground(String... args)
		{
			Log.e("CHECK","EpisodeInfoList:::DownloadTask:::doInBackground");

			Root root = (Root)getApplication();
			// Runs off the main thread, passing this activity as context and the programme id
			// given to execute.
			return root.get_i_info(EpisodeInfoList.this, args[0]);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onTaskFinished(result);
		}
	}
	
	/**
	 * Runs on the main thread from onPostExecute. A null result only closes the dialog and leaves
	 * the list empty.
	 */
	private void onTaskFinished(Object result) {
		if(pd != null) {
			pd.dismiss();
		}
		if(result != null) {
			records = (ArrayList<Complete_Episode_info>)result;
			
			Log.e("CHECK","EpisodeInfoList:::onTaskFinish:::records size is:::"+records.size());
					
			// An empty list means there is no i-info for this programme; the alert's single button
			// finishes the activity and returns to the previous screen.
			if(records.size() == 0) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("此節目暫無提供i資訊");
				alertbox.setNeutralButton("確認", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				alertbox.show();
			}
			else {
				setListAdapter(new EpisodeInfoListAdapter(this, records));
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(downloadTask != null) {
			// cancel(true) may interrupt the background call; onPostExecute is then skipped and
			// onCancelled runs instead.
			downloadTask.cancel(true);
		}
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
