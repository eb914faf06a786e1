/*
 * Shows one i-info item. When online, onCreate starts DownloadTask with the info_id extra; the
 * task fetches a CompleteInfoData from the application. onTaskFinished then hands it to buildView,
 * which picks a display template from the item's type id and lets that template fill the container
 * layout. The loading dialog is a shared field, closed by whichever path ends the load or by
 * onDestroy.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.info_template.InfoInterface;
import com.cydara.myepg.info_template.Info_award;
import com.cydara.myepg.info_template.Info_food;
import com.cydara.myepg.info_template.Info_general;
import com.cydara.myepg.info_template.Info_people;
import com.cydara.myepg.info_template.Info_place;
import com.cydara.myepg.info_template.Info_product;
import com.cydara.myepg.info_template.Info_qa;
import com.cydara.myepg.info_template.Info_song;

public class InfoDataContent extends ActivityBase {

	private CompleteInfoData records;
	private Object transferObject;
	private LinearLayout container;
	private String programmeId;
	private String programmeTitle;
	private String infoTitle;
	private String objectKey;
	
	private ProgressDialog pd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_data_content);
		
		Bundle b = getIntent().getExtras();
		
		programmeId = b.getString("pid");
		programmeTitle = b.getString("programmeTitle");
		infoTitle = b.getString("infoTitle");
		objectKey = b.getString("objectKey");
		
		setTitle("myEPG - i資訊 - " + programmeTitle);
		
		// This is the layout that each template fills; it must exist in info_data_content before
		// buildView runs.
		container = (LinearLayout)findViewById(R.id.info_data_contaitner);

		if(Root.isOnline(this)) {
			// When offline, no task runs, the loading dialog is never shown and the container
			// stays empty.
			new DownloadTask().execute(b.getString("info_id"));
		}
		else {
			Root.showDialog(this);					
		}
		FlurryAgent.onPageView();
	}
	
	 private class DownloadTask extends AsyncTask<String,Void,Object> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Non-cancelable. It is dismissed after buildView has run, when nothing is found,
				// on cancel or in onDestroy.
				pd = ProgressDialog.show(InfoDataContent.this, "", "loading...", true, false);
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
				Log.e("CHECK","InfoDataContent:::doINBackground:::info id is:::"+args[0]);

				Root root = (Root)getApplication();
				// Background fetch by info id; a null return is handled in onTaskFinished.
				return root.getInfoDataFromInfoID(args[0]);
			}

			@Override
			protected void onPostExecute(Object result)
			{
				onTaskFinished(result);
			}
		}
	/**
	 * A null result builds nothing and only closes the loading dialog.
	 */
	private void onTaskFinished(Object result)
	{
		if(result != null)
		{
			records = (CompleteInfoData)result;
			
			// onPostExecute already runs on the main thread, where runOnUiThread runs the Runnable
			// at once. buildView therefore completes before this method returns, and records is
			// set before buildView reads it.
			runOnUiThread(buildView);
		}
		else if(pd != null)
		{
			pd.dismiss();
		}
	}
	private Runnable buildView = new Runnable()
    {
        public void run()
        {
            // Type ids "1" to "8" each select one template class. Every template is given the
            // container and this activity, and display then fills the container from records.
            String infoType = records.infoTypeID;
           
            InfoInterface infoObj = null;
           
            if(infoType.equalsIgnoreCase("1")) {
            	infoObj = new Info_place(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("2")) {
            	infoObj = new Info_award(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("3")) {
            	infoObj = new Info_people(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("4")) {
            	infoObj = new Info_general(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("5")) {
            	infoObj = new Info_product(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("6")) {
            	infoObj = new Info_qa(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("7")) {
            	infoObj = new Info_food(container,InfoDataContent.this);
            }
            else if(infoType.equalsIgnoreCase("8")) {
            	infoObj = new Info_song(container,InfoDataContent.this);
            }

           
            infoObj.display(records);
            // The dialog is closed only after the template has built its views, so the spinner
            // covers the whole build.
            if(pd != null) {
            	pd.dismiss();
            }
        }
    };
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
