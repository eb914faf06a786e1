/*
 * Shows the latest myTV uploads as a list built from data that Root caches. When online, onCreate
 * starts DownloadTask, which shows a progress dialog and reads root.getCachedMytvList() off the UI
 * thread. onTaskFinished then dismisses the dialog and binds a MytvListAdapter. When offline,
 * Root.showDialog is shown instead and no adapter is ever set.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.MytvListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.model.MytvVideo;

import java.util.ArrayList;

public class MytvList extends ListActivityBase {
	private ArrayList<MytvVideo> records = null;
	private ProgressDialog pd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getExtras();
		setTitle("myEPG - myTV最新上載(測試版)");
		{
			if (Root.isOnline(this)) {
				new DownloadTask().execute();
			} else {
				Root.showDialog(this);
			}
		}
		// 計數服務啟動
		FlurryAgent.onPageView();

	}// END onCreate(Bundle savedInstanceState)

	private void onTaskFinished(Object result) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}

		// The unchecked cast requires getCachedMytvList to return an ArrayList of MytvVideo;
		// whatever comes back, null included, is handed to the adapter as is.
		records = (ArrayList<MytvVideo>) result;
		setListAdapter(new MytvListAdapter(MytvList.this, records));
	}

	private class DownloadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
			// the fetch starts; pd is shared with onTaskFinished, onCancelled and onDestroy.
			pd = ProgressDialog.show(MytvList.this, "", "loading...", true, false);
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
			Root root = ((Root) getApplication());
			return root.getCachedMytvList();
		}

		@Override
		protected void onPostExecute(Object result) {
			onTaskFinished(result);
		}
	}// END DownloadTask

	@Override
	protected void onDestroy() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

}// END public class MytvList extends ListActivityBase
