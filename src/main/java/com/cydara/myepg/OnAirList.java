/*
 * Lists what is on air now, one row per known channel. onCreate sets the ad key and loads channels
 * through getChannels. On success, loadList starts DownloadTask, which builds the feed URL from
 * channelList and downloads ScheduleProgramme records. onTaskFinished pairs those records with the
 * channels in initAdapter, which copies each channel's air_img onto its programme and binds an
 * OnAirListAdapter. A tap routes on has_PP, episode_id and episode_description to EpisodeView or
 * ProgrammePage and logs an analytics event.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.OnAirListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.model.Channel;
import com.cydara.myepg.model.ScheduleProgramme;
import com.cydara.myepg.utils.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnAirList extends ListActivityBase implements View.OnClickListener {

	private ProgressDialog pd = null;
	private ArrayList<ScheduleProgramme> records = null;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate does not read this flag; it only tests whether any saved bundle exists to pick
		// the handleAd arguments.
		outState.putBoolean("isAdLoaded", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.on_air_list);
		setTitle("myEPG - 播放中");

		// --- for on air list
		this.setAdKey("tvb.ios.myepg/drama");
		
		// --- a saved instance state means the activity was recreated (e.g. orientation change)
		if (savedInstanceState != null) {
			handleAd(true, false);
		}
		else {
			handleAd(false, false);
		}
		
		Root application = ((Root) getApplication());
		FlurryAgent.onPageView();
		// Channels must load before the download, because DownloadTask builds its URL from
		// channelList; a null result is treated as a failed connection, so the activity shows a
		// toast and closes.
		this.getChannels(new ChannelCallBack() {
			public void onChannelLoaded(List<Channel> ret) {
				if (ret != null) {
					OnAirList.this.loadList();
				} else {
				    Toast.makeText(getApplicationContext(), "無法鏈接服務器請檢查網絡鏈接。", 5000).show();
					OnAirList.this.finish();
				}
			}
		});
	}// END onCreate(Bundle savedInstanceState)

	public void loadList() {
		// Offline, only the Root dialog is shown and the list stays without an adapter.
		if (Root.isOnline(this)) {
			new DownloadTask().execute();
		} else {
			Root.showDialog(this);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ScheduleProgramme record = (ScheduleProgramme) this.getListAdapter().getItem(position);
		// has_PP is a string compared case-insensitively to "true". With it, a non-empty
		// episode_id opens EpisodeView in full mode, else a non-empty description opens it in
		// scheduledProgramme mode, else ProgrammePage opens. Without it, only the description case
		// opens anything, so the tap otherwise does nothing.
		if (record.has_PP.equalsIgnoreCase("true")) {
			if (record.episode_id.length() > 0) {
				Intent intent = new Intent(this, EpisodeView.class);
				Bundle b = new Bundle();
				b.putString("pid", record.programme_id);
				b.putString("eid", record.episode_id);
				b.putString("mode", "full");
				b.putString("objectKey", "");
				intent.putExtras(b);
				this.startActivity(intent);
				Map<String, String> params = new HashMap<String, String>();
				params.put("programme_id", record.programme_id);
				params.put("episode_id", record.episode_id);
				FlurryAgent.onEvent("episode-view", params);
			} else {
				if (record.episode_description.length() > 0) {
					Intent intent = new Intent(this, EpisodeView.class);
					Bundle b = new Bundle();
					b.putString("pid", record.programme_id);
					b.putString("eid", record.episode_id);
					b.putString("mode", "scheduledProgramme");
					// The key is the class string plus episode_id and must match the
					// setTransferObject key exactly so EpisodeView can fetch the record from Root;
					// here episode_id is empty, so the key is just "class
					// com.cydara.myepg.model.ScheduleProgramme".
					b.putString("objectKey", ("" + record.getClass().toString() + record.episode_id));
					intent.putExtras(b);
					Root root = (Root) this.getApplication();
					root.setTransferObject((record.getClass().toString() + record.episode_id), record);
					this.startActivity(intent);
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", record.programme_id);
					params.put("episode_id", record.episode_id);
					FlurryAgent.onEvent("episode-view", params);
				} else {
					// ProgrammePage gets only pid and an empty objectKey, and the event logged is
					// programme-main-view instead of episode-view.
					Intent intent = new Intent(this, ProgrammePage.class);
					Bundle b = new Bundle();
					b.putString("pid", record.programme_id);
					b.putString("objectKey", "");
					intent.putExtras(b);
					this.startActivity(intent);
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", record.programme_id);
					params.put("episode_id", record.episode_id);
					FlurryAgent.onEvent("programme-main-view", params);
				}
			}
		} else {
			if (record.episode_description.length() > 0) {
				Intent intent = new Intent(this, EpisodeView.class);
				Bundle b = new Bundle();
				b.putString("pid", record.programme_id);
				b.putString("eid", record.episode_id);
				b.putString("mode", "scheduledProgramme");
				// Here episode_id may be set, so an id of "123" gives "class
				// com.cydara.myepg.model.ScheduleProgramme123"; the leading "" does not change the
				// value.
				b.putString("objectKey", ("" + record.getClass().toString() + record.episode_id));
				intent.putExtras(b);
				Root root = (Root) this.getApplication();
				root.setTransferObject((record.getClass().toString() + record.episode_id), record);
				this.startActivity(intent);
				Map<String, String> params = new HashMap<String, String>();
				params.put("programme_id", record.programme_id);
				params.put("episode_id", record.episode_id);
				FlurryAgent.onEvent("episode-view", params);
			}
		}

	}// END onListItemClick(ListView l, View v, int position, long id)

	@Override
	public void onClick(View v) {

	}

	private void onTaskFinished(Object result) {
		if (pd != null) {
			pd.dismiss();
		}
		final ArrayList<ScheduleProgramme> programmes = (ArrayList<ScheduleProgramme>) result;
		// If channelList is still null, channels are fetched again; when that also fails, no
		// adapter is set and the list stays empty.
		if (channelList == null) {
			getChannels(new ChannelCallBack() {
				public void onChannelLoaded(List<Channel> channels) {
					if (channels != null) {
						OnAirList.this.initAdapter(programmes, channels);
					}
				}
			});
		} else {
			initAdapter(programmes, channelList);
		}
	}
	
	private void initAdapter(ArrayList<ScheduleProgramme> programmes, List<Channel> channels) {
		System.out.println("inair=====iniAdapter==" + channels.size());
		// Keys are lower-cased network codes, and a later programme with the same code replaces an
		// earlier one. Lookups use channel.code unchanged, so a feed code "J2" becomes "j2" and
		// matches only a channel whose code is already "j2".
		HashMap<String, ScheduleProgramme> programmesByCode = new HashMap<String, ScheduleProgramme>();
		for (int i = 0; i < programmes.size(); i++) {
			ScheduleProgramme record = programmes.get(i);
			programmesByCode.put(record.network_code.toLowerCase(), record);
		}
		records = new ArrayList<ScheduleProgramme>();
		// Rows follow the order of the channels list. Programmes with no matching channel are
		// dropped, and channels with no programme get no row.
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			if (programmesByCode.get(channel.code) != null) {
				// The downloaded record itself is changed so each row carries its channel's
				// air_img into the adapter.
				programmesByCode.get(channel.code).air_img = channel.air_img;
				records.add(programmesByCode.get(channel.code));
			}
		}
		setListAdapter(new OnAirListAdapter(OnAirList.this, records));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	private class DownloadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(OnAirList.this, "", "loading...", true, false);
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
			// This runs on a background thread and reads channelList, which is set by the
			// getChannels call that precedes loadList.
			String urlString = AppData.getOnAirProgrammeUrl(channelList);
			ArrayList<ScheduleProgramme> ret = ScheduleProgramme.getRecordsFromFeed(urlString);
			System.out.println("DownloadTask=====" + urlString + "==ret.size=" + ret.size());
			return ret;
		}

		@Override
		protected void onPostExecute(Object result) {
			onTaskFinished(result);
			OnAirList.this.isFinishing();
		}
	}// END DownloadTask

}// END public class OnAirList extends ListActivityBase
