/*
 * Lists the i-info items of one episode. onCreate starts DownloadTask with the eid extra, which
 * fetches the items from the application in the background. onTaskFinished closes the loading
 * dialog and binds the items to the list. Tapping a row opens InfoDataContent for that item's id,
 * passing the title text shown in the row.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.adapters.InfoDataListAdapter;
import com.cydara.myepg.base.ListActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoDataList extends ListActivityBase
{
	/**
	 * Null until the download returns; onListItemClick indexes into it by row position.
	 */
	private ArrayList<CompleteInfoData> records;
	private Object transferObject;
	private String episodeID;
	private String programmeTitle;
	private String epiNum;
	private String objectKey;
	
	private ProgressDialog pd = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();

		episodeID = b.getString("eid");
		objectKey = b.getString("objectKey");
		programmeTitle = b.getString("programmeTitle");
		epiNum = b.getString("epi_num");

		// The title ends with the episode date passed in the epiDate extra by EpisodeInfoList.
		setTitle("myEPG - " + programmeTitle + " - " + b.getString("epiDate"));

		new DownloadTask().execute(episodeID);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onListItemClick (ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		CompleteInfoData record = records.get(position);

		Intent intent = new Intent(this, InfoDataContent.class);
		Bundle b = new Bundle();
		b.putString("info_id", record.infoID);
		b.putString("mode", "normal");
		b.putString("programmeTitle", programmeTitle);
		b.putString("objectKey", "");
		// Reads the text of the tapped row's title view, so the row layout used by
		// InfoDataListAdapter must contain R.id.title.
		b.putString("infoTitle", (String)((TextView)v.findViewById(R.id.title)).getText());
		intent.putExtras(b);

		Root root = (Root)getApplication();

		startActivity(intent);	
		
		Map<String, String> params = new HashMap<String, String>();
		// The event is logged with an empty parameter map.
		FlurryAgent.onEvent("episode-view",params);
	}

	private class DownloadTask extends AsyncTask<String,Void,Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(InfoDataList.this, "", "loading...", true, false);
		}
		
		@Override
        protected void onCancelled() {
            super.onCancelled();
            if(pd != null && pd.isShowing()) {
            	pd.dismiss();
            }
        }
		
		@Override
		protected Object doInBackground(String... args) {
			Root root = (Root)getApplication();
			return root.getInfoDataListFromEpisodeID(args[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			onTaskFinished(result);
		}
	}
	
	private void onTaskFinished(Object result) {
		
		if(pd != null) {
			pd.dismiss();
		}
		
		if(result != null) {
			// A null result leaves the list without an adapter; the dialog is closed in either
			// case.
			records = (ArrayList<CompleteInfoData>)result;
			setListAdapter(new InfoDataListAdapter(this, records));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
