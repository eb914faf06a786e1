/*
 * Lists the cast members of one programme that have a head image. The list is a ProgrammeCastList
 * handed over through the Root application under the objectKey extra. Tapping a member stores that
 * member in Root under a new key, then opens CastView with that key, the programme id and the
 * title.
 */
package com.cydara.myepg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeCastList;
import com.cydara.myepg.adapters.CastListAdapter;
import com.cydara.myepg.base.ListActivityBase;

import java.util.HashMap;
import java.util.Map;

public class CastList extends ListActivityBase {
	
	private String programmeId;
	private String programmeTitle;
	private String objectKey;
	private ProgrammeCastList records;
	private Object transferObject;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Bundle bundle = this.getIntent().getExtras();		
        programmeId = bundle.getString("pid");
        programmeTitle = bundle.getString("programmeTitle");
		objectKey = bundle.getString("objectKey");

		setTitle("myEPG - "+programmeTitle+" - 人物");
		
		if (objectKey != null && objectKey.length() > 0){
			Root root = (Root) getApplication();
			transferObject = root.getTransferObject(objectKey);
		}
		
		// The class must match exactly. A subclass instance or a failed lookup leaves records
		// null, and no adapter is set.
		if(transferObject !=null && (transferObject.getClass() == ProgrammeCastList.class)){
			ProgrammeCastList castList = (ProgrammeCastList)transferObject;
			records = new ProgrammeCastList();
			
			// Only members with a non-null cast_head_image are copied. That makes records the same
			// list the adapter shows, so list positions index into it directly.
			for(int i = 0; i < castList.size();i++){
				ProgrammeCast castMember = (ProgrammeCast)castList.get(i);
				if (castMember.cast_head_image != null){
				records.add(castMember);
				}
			}
			
			this.setListAdapter(new CastListAdapter(this, records));
		}
		FlurryAgent.onPageView();
	
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ProgrammeCast record = (ProgrammeCast)records.get(position);
        Intent intent = new Intent(this, CastView.class);
        
        Bundle bundle = new Bundle();
       
        bundle.putString("castId", record.cast_id);
        bundle.putString("pid", programmeId);
        bundle.putString("programmeTitle", programmeTitle);
        bundle.putString("mode", "normal");
        // The key is Class.toString() plus the cast id, for example "class
        // com.cydara.myepg.DataObject.ProgrammeCast12". CastView looks up the same key.
        bundle.putString("objectKey", record.getClass().toString()+record.cast_id);
        intent.putExtras(bundle);
        
        Root root = (Root) getApplication();
		// The record is stored under the key already put in the bundle, before the activity
		// starts, so CastView's onCreate can fetch it.
		root.setTransferObject(record.getClass().toString()+record.cast_id, record);
		
        startActivity(intent);	
        
        // The cast-view event logs the programme id and title, not the tapped member.
        Map<String,String> articleParams = new HashMap<String,String>();
		articleParams.put("programme_id", programmeId);
		articleParams.put("programme_title", programmeTitle);	
		FlurryAgent.onEvent("cast-view", articleParams);
    }
    
}
