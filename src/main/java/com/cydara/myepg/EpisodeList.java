/*
 * Lists a programme's episodes from a ProgrammeEpisodeList that an earlier screen stored in the
 * application under the objectKey extra; nothing is downloaded here. Tapping a row stores that
 * episode under a key made of its class string plus its episode id, then opens EpisodeView for it.
 */
package com.cydara.myepg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.DataObject.ProgrammeEpisodeList;
import com.cydara.myepg.adapters.EpisodeListAdapter;
import com.cydara.myepg.base.ListActivityBase;

import java.util.HashMap;
import java.util.Map;

public class EpisodeList extends ListActivityBase {
	private ProgrammeEpisodeList records;
	private Object transferObject;
	private String programmeId;
	private String programmeTitle;
	private String objectKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();

		programmeId = b.getString("pid");
		programmeTitle = b.getString("programmeTitle");
		objectKey = b.getString("objectKey");

		setTitle("myEPG - " + programmeTitle + " - 每集內容");

		// Without a non-empty key nothing is looked up, transferObject stays null and no adapter
		// is set.
		if(objectKey != null && objectKey.length() > 0) {
			Root root = (Root)getApplication();
			transferObject = root.getTransferObject(objectKey);
		}

		// The class is compared exactly, so a subclass of ProgrammeEpisodeList would not be shown.
		if(transferObject != null && transferObject.getClass() == ProgrammeEpisodeList.class) {
			records = (ProgrammeEpisodeList)transferObject;
			setListAdapter(new EpisodeListAdapter(this, records));
		}
		FlurryAgent.onPageView();
	}

	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		ProgrammeEpisode record = (ProgrammeEpisode)records.get(position);

		Intent intent = new Intent(this, EpisodeView.class);
		Bundle b = new Bundle();
		b.putString("eid", record.epi_id);
		b.putString("pid", programmeId);
		b.putString("programmeTitle", programmeTitle);
		b.putString("mode", "normal");
		// With an empty objectKey, EpisodeView skips its transfer lookup and downloads the whole
		// programme to find this episode by eid.
		b.putString("objectKey", "");
		intent.putExtras(b);

		Root root = (Root)getApplication();
		root.setTransferObject(record.getClass().toString() + record.epi_id, record);

		startActivity(intent);	
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("programme_id", programmeId);
		params.put("programme_title", programmeTitle);
		FlurryAgent.onEvent("episode-view", params);
	}
}
