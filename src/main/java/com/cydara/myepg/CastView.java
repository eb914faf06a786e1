/*
 * Shows the details of one cast member, taken from the ProgrammeCast stored in the Root
 * application under the objectKey extra. onCreate fetches the object and calls loadRecord only
 * when it is a ProgrammeCast. loadRecord fills the icon, the title and a description with several
 * sections, built from whichever fields are non-null.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.ImageDownloader;

public class CastView extends ActivityBase{

	private ProgressDialog pd = null;
	private String castId = "";
    private String programmeId = "";
    private String programmeTitle = "";
    private String mode = "";
    private String objectKey;
    private Object transferObject;
    private ProgrammeCast record;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cast_view);
		
		Bundle bundle = this.getIntent().getExtras();
		
		objectKey = bundle.getString("objectKey");
		programmeId = bundle.getString("pid");
        programmeTitle = bundle.getString("programmeTitle");
		
        setTitle("myEPG - "+programmeTitle+" - 人物");		
		
		if (objectKey != null && objectKey.length() > 0){
			Root root = (Root) getApplication();
			transferObject = root.getTransferObject(objectKey);
		}
		
		// If the lookup fails, record stays null and loadRecord is skipped, so the inflated layout
		// is shown unfilled.
		if(transferObject !=null && (transferObject.getClass() == ProgrammeCast.class)){		
			record = (ProgrammeCast) transferObject;
			this.loadRecord();
		}
		FlurryAgent.onPageView();
	
	}	
	
		
	/**
	 * Requires record to be set. Every field is optional, and a null field simply drops its line
	 * or section.
	 */
	public void loadRecord() {	
		
		ImageDownloader imageDownloader = new ImageDownloader();
		
		ImageView imageView = (ImageView) findViewById(R.id.icon);
		imageView.setMinimumHeight(75);
		imageView.setMinimumWidth(75);
		
		if (record.cast_head_image != null) {
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			imageDownloader.download(record.cast_head_image, imageView);
			imageView.setVisibility(View.VISIBLE);
		} else
			imageView.setVisibility(View.GONE);
		imageView.setPadding(10, 10, 10, 10);
		
		String castName = record.cast_real_name;
		// For example, real name A and role name B give "A 飾 B". With no role name, only the real
		// name shows.
		if (record.cast_fake_name!=null) castName += " 飾 "+record.cast_fake_name;
		TextView title = (TextView) findViewById(R.id.title); 
		title.setText(castName);
		String castInfo = "";
		
		if (record.cast_gender!=null) {
			castInfo = "性別:";
			// Only "F", in either case, maps to 女; every other non-null value maps to 男.
			castInfo += record.cast_gender.equalsIgnoreCase("F")? "女":"男";
			castInfo += "\n";
		}
		
		if (record.cast_age!=null) {
			castInfo += "年齡:"+record.cast_age+"\n";
		}
		
		if (record.cast_occupation!=null) {
			castInfo += "職業:"+record.cast_occupation+"\n";
		}
		
		// The header is added in front only when gender, age or occupation was added. For example,
		// gender F and age 30 give "角色資料\n性別:女\n年齡:30\n \n".
		if (record.cast_gender!=null || record.cast_age!=null || record.cast_occupation!=null){
			castInfo = "角色資料\n"+castInfo+" \n";
		}
			
		if (record.cast_personality!=null) {
			castInfo += "性格\n"+record.cast_personality+"\n\n";
		}
		
		if (record.cast_profile!=null) {
			castInfo += "背景\n"+record.cast_profile+"\n\n";
		}
		
		if (record.cast_history!=null) {
			castInfo += "遭遇\n"+record.cast_history+"\n\n";
		}
		
		TextView description = (TextView) findViewById(R.id.description);
		description.setText(castInfo);
		// Lets the long description scroll inside the TextView.
		description.setMovementMethod(new ScrollingMovementMethod());
		
		description.setTextSize(AppData.getTextSize(CastView.this));
		
		if (pd!=null) pd.dismiss();
		
	}
}
