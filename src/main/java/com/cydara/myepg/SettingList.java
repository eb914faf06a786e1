/*
 * Shows a settings list with a text-size row and an about row. Tapping the text-size row opens a
 * single-choice dialog whose selection is saved through AppData only on the save button. The about
 * row starts AboutView, and position 2 logs in to or out of Facebook when online. Authorization
 * results come back through onActivityResult, which forwards them to the Facebook object and
 * refreshes the adapter.
 */
package com.cydara.myepg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.SettingListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.FBUtil;

import java.util.ArrayList;

public class SettingList extends ListActivityBase {
	public FBUtil fbUtil;
	
	private ProgressDialog pd = null;
	private ArrayList<String> records = null;
	/**
	 * Reloaded from storage every time the dialog opens. Radio taps change only this field until
	 * the save button writes it.
	 */
	private int selectedTextSizeIndex = 0;

	public SettingListAdapter adapter;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fbUtil = new FBUtil(this, this);
		records = new ArrayList<String>();
		records.add("字體");
		records.add("關於myEPG (版本3.3.0)");
		
		setTitle("myEPG - 設定");
		
		adapter = new SettingListAdapter(this,records,fbUtil);
		setListAdapter(adapter);
		
		FlurryAgent.onPageView();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		 
		// Position 2 toggles the session: authorize when it is not valid, log out when it is. When
		// offline, nothing happens.
		if(position == 2){
			Root application = (Root) getApplication();
			if(Root.isOnline(SettingList.this)){
				if(!fbUtil.facebook.isSessionValid()) {
					Log.e("DEBUG","session NOT valid");
					fbUtil.authorize();
				} else {
					Log.e("DEBUG", "session valid");
					fbUtil.logout();
				}
			} 
			
		} else if(position == 0){
			loadTextSizeDialog();
		}else if(position == 1){
			Intent myIntent = new Intent(this, AboutView.class);
		    startActivity(myIntent);
		}
	}
	
	public void loadTextSizeDialog() {
		selectedTextSizeIndex = AppData.getTextSizeIndex(SettingList.this);
		
		// The array position is the stored index, so 0 is the smallest size and 3 the largest.
		final CharSequence[] items = {"小", "標準", "大", "加大"};

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingList.this);
		builder.setTitle("字體");
		String positiveText = "儲存";
		final String negativeText = "取消";
		builder.setSingleChoiceItems(items, selectedTextSizeIndex, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        selectedTextSizeIndex = item;
		    }
		});
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		               AppData.saveTextSizeIndex(SettingList.this, selectedTextSizeIndex);
		           }
		       })
		       .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                // Cancelling discards the pending choice, and the next opening re-reads
		                // the saved index.
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.notifyDataSetChanged();
        // The adapter is refreshed after the callback so the list reflects the new login state.
        fbUtil.facebook.authorizeCallback(requestCode, resultCode, data);
        adapter.notifyDataSetChanged();
    }
	
	/**
	 * Logs out when the session is valid but there is no username or it is empty. Any exception
	 * thrown here is ignored.
	 */
	public void handleFacebookIssues() {
		try {
			if(fbUtil.facebook.isSessionValid()) {
				if(fbUtil.getFacebookUsername() == null) {
					Log.e("DEBUG", "session valid, username null, logout");
					fbUtil.logout();
				}
				
				if(fbUtil.getFacebookUsername().length() == 0) {
					fbUtil.logout();
				}
			}
		} catch(Exception e) {
			
		}
	}

	
}
