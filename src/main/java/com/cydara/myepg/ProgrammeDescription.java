/*
 * Shows the scrollable description of one programme that another screen handed over through Root.
 * onCreate reads pid, programmeTitle and objectKey from the intent extras. When objectKey is
 * non-empty, it looks the object up with root.getTransferObject. Only when that object's class is
 * exactly CompleteProgramme does loadRecord fill the description view, so otherwise the layout
 * stays as inflated.
 */
package com.cydara.myepg;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.utils.AppData;

public class ProgrammeDescription extends ActivityBase{
	private CompleteProgramme record;
	private String programmeTitle;
	private String programmeId = "";
	private String objectKey;
	private Object transferObject;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programme_description);
		// The starting intent must carry extras; the title is used in the window title even when
		// it is absent.
		Bundle b = this.getIntent().getExtras();
		programmeId = b.getString("pid");
		programmeTitle = b.getString("programmeTitle");
		objectKey = b.getString("objectKey");
		setTitle("myEPG - " + programmeTitle + " - 節目內容");
		if (objectKey != null && objectKey.length() > 0) {
			Root root = (Root) this.getApplication();
			transferObject = root.getTransferObject(objectKey);
		}
		// getClass() equality rejects subclasses of CompleteProgramme as well as null or other
		// objects.
		if (transferObject != null && transferObject.getClass() == CompleteProgramme.class) {
			record = (CompleteProgramme) transferObject;
			loadRecord();
		}
		FlurryAgent.onPageView();
	}
	
	public void loadRecord() {
		TextView description = (TextView) findViewById(R.id.description);
		// The value stored under "programmeDes" must be a String, and the text size comes from
		// AppData.getTextSize on every load.
		description.setText((String) record.getUsualData("programmeDes"));
		description.setMovementMethod(new ScrollingMovementMethod());
		description.setTextSize(AppData.getTextSize(this));
	}

}
