/*
 * Shows the programmes of one category, named by the "indexKey" extra, and opens ProgrammePage for
 * the one tapped. onCreate titles the screen from the Category for that key and, when
 * Root.isOnline allows it, starts DownloadTask. The task fetches the list through Root's cached
 * lookup off the UI thread. onTaskFinished then dismisses the progress dialog and binds the result
 * to the list. Taps read records by position, so they depend on the same list backing the adapter.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.ProgrammeListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.model.Category;
import com.cydara.myepg.model.Programme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgrammeList extends ListActivityBase
{
	//****************************************************************************
    // PRIVATE DATA MEMBERS
    //****************************************************************************
	private Root root;
	private ProgressDialog pd = null;
	private ArrayList<Programme> records;
	/**
	 * The "drama" default is always replaced in onCreate by the "indexKey" extra.
	 */
	private String indexKey = "drama";
	
	//****************************************************************************
    // OVERRIDE FUNCTIONS
    //****************************************************************************
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Always stores true, whatever state any ad is in.
		savedInstanceState.putBoolean("isAdLoaded", true);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle b = this.getIntent().getExtras();
        indexKey = b.getString("indexKey");
        Log.e("CHECK", "ProgrammeList indexKey is:::"+indexKey);
        // The category's name feeds the title, for example "myEPG - " followed by that name.
        Category cat = Category.getCategoryByPath(indexKey);
        String title = "myEPG - " + cat.name;
        setTitle(title);
        
        root = (Root)this.getApplication();
        if(Root.isOnline(this)){
        	new DownloadTask().execute(new String[]{indexKey});
        }else{
        	Root.showDialog(this);
        }
        FlurryAgent.onPageView();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	Intent intent = new Intent(this, ProgrammePage.class);
        Bundle b = new Bundle();
        // The position indexes records directly, which works because records is the list given to
        // ProgrammeListAdapter.
        b.putString("pid", records.get(position).programme_id);
        intent.putExtras(b);
        this.startActivity(intent);
        Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("programme_id", records.get(position).programme_id);
        FlurryAgent.onEvent("programme-main-view", flurryParams);
    }
    
    private void onTaskFinished(Object result){
    	if(pd!=null&&pd.isShowing()){
			pd.dismiss();
		}
    	// With a null result no adapter is set and records stays null.
    	if(result!=null){
    		records = (ArrayList<Programme>)result;
        	ProgrammeListAdapter adapter = new ProgrammeListAdapter(ProgrammeList.this, records);
        	this.setListAdapter(adapter);
    	}
    }
    
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, while the window still exists.
		if (pd != null) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
		super.onDestroy();
	}
	
	//*****************************************************************************
	// PRIVATE USE CLASS
	//*****************************************************************************
	private class DownloadTask extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it stays up until onTaskFinished, onCancelled or
			// onDestroy dismisses it.
			pd = ProgressDialog.show(ProgrammeList.this, "",
					"loading...", true, false);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
		
		@Override
		protected Object doInBackground(String... args) {
			Root root = (Root)getApplication();
			// Runs on the worker thread and passes the activity as context, with the category key
			// as the lookup.
			return root.getCachedProgrammeList(ProgrammeList.this, args[0]);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the UI thread, so onTaskFinished can set the list adapter
			// directly.
			onTaskFinished(result);
		}
	}
}
