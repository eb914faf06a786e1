/*
 * Home screen that lists the fixed programme categories, with a gallery of featured programmes
 * added on top once they load. onCreate shows a progress dialog and sets the category adapter. It
 * then starts a DownloadTask that fetches featured programmes through Root on a background thread,
 * or shows Root's offline dialog instead. onTaskFinished dismisses the dialog and, for a non-null
 * result, builds the gallery. Tapping a category opens ProgrammeList, and tapping a featured item
 * opens ProgrammePage.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.CategoryListAdapter;
import com.cydara.myepg.adapters.FeaturedProgrammesAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.model.Category;
import com.cydara.myepg.model.FeaturedProgrammes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryList extends ListActivityBase implements View.OnClickListener {	
		
	private ProgressDialog pd = null;
	private ArrayList<Category> records = null;
	private ArrayList<FeaturedProgrammes> featuredProgrammes = null;
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate only checks that savedInstanceState is non-null, and then calls handleAd with
        // true instead of false.
        outState.putBoolean("isAdLoaded", true);
        super.onSaveInstanceState(outState);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.category_list);
    	// The dialog is indeterminate and not cancelable, so it stays until code dismisses it: in
    	// onTaskFinished, onCancelled, the offline branch or onDestroy.
    	pd = ProgressDialog.show(this, "", "loading...", true, false);
    	this.loadList();
    	this.loadFeaturedProgrammes();

    	setTitle("myEPG - 節目分類");    
    	
        Display d = getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        float densityDPI = this.getResources().getDisplayMetrics().densityDpi;
        float density = this.getResources().getDisplayMetrics().density;
        float zoomFactor = (float)width*DisplayMetrics.DENSITY_DEFAULT/densityDPI;

        //廣告
        setAdKey("YOUR_AD_KEY");
        if (savedInstanceState!=null)
        	handleAd(true, false);
        else handleAd(false, false);
        
        FlurryAgent.onPageView();
    }
    
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window when the activity
		// is destroyed mid-load.
		if(pd !=null && pd.isShowing()){
    		pd.dismiss();
        }  
		super.onDestroy();
	}
	
    
    public void loadList() {
    	// records must be set before any click, because onListItemClick indexes it by the tapped
    	// position.
    	records = Category.getArrayList();
		this.setListAdapter(new CategoryListAdapter(this, records));
    }
    
    public void loadFeaturedProgrammes(){
    	// When offline, no task runs, so the dialog is closed here and the gallery never appears.
    	if (Root.isOnline(this)) {
    		new DownloadTask().execute();
    	}else {
    		if(pd !=null && pd.isShowing()){
        		pd.dismiss();
            }  
			Root.showDialog(this);
		}
    }
    
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position maps straight into records, the same list given to CategoryListAdapter. The
        // record's path becomes both the indexKey for ProgrammeList and the analytics category.
        final Category record = records.get(position);
        final Intent intent = new Intent(this, ProgrammeList.class);
        Bundle bundle = new Bundle();
        bundle.putString("indexKey", record.path);
        intent.putExtras(bundle);
        startActivity(intent);
        
        Map<String,String> articleParams = new HashMap<String,String>();
		articleParams.put("category", record.path);	
        FlurryAgent.onEvent("programme-list", articleParams);
    }

	@Override
	public void onClick(View v) {
	}
	
	private class DownloadTask extends AsyncTask<String, Void, Object> {  
		@Override
		protected void onPreExecute() {	
			super.onPreExecute();
		}
		
		@Override
		protected void onCancelled(){
			super.onCancelled();
			if(pd !=null && pd.isShowing()){
	    		pd.dismiss();
	        }    	
		}
	
		@Override
		protected Object doInBackground(String... params) {
			Root root = (Root) getApplication();			
			// Runs off the UI thread; onPostExecute hands the result to onTaskFinished on the UI
			// thread.
			return root.getCachedFeaturedProgrammes(CategoryList.this);
		}
		
		@Override
		protected void onPostExecute(Object result) {

			CategoryList.this.onTaskFinished(result);
			
			if (isFinishing()){
				return;
			}
	    }
    }
    
	private void onTaskFinished(Object result){
		// The dialog is dismissed whatever the result, so a null result leaves just the category
		// list.
		if(pd !=null){
    		pd.dismiss();
        }	
		if(result !=null){			
			// The result is assumed to be a list of FeaturedProgrammes. featuredProgrammes then
			// backs both the adapter and the two listeners below.
			featuredProgrammes = (ArrayList<FeaturedProgrammes>) result;
			
			Gallery galleryview = new Gallery(CategoryList.this);
			galleryview.setAdapter(new FeaturedProgrammesAdapter(CategoryList.this, featuredProgrammes));			
			galleryview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));			
			LinearLayout l = (LinearLayout)findViewById(R.id.top_container);
			// A new Gallery is appended to top_container each time this runs with a result.
			l.addView(galleryview);
			galleryview.setSpacing(5); 			

			galleryview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View container,
						int position, long id) {
					FeaturedProgrammes record = featuredProgrammes.get(position);
					Intent intent = new Intent(CategoryList.this, ProgrammePage.class);
					Bundle bundle = new Bundle();
					bundle.putString("pid", record.programme_id);
					intent.putExtras(bundle);
					CategoryList.this.startActivity(intent);
					
					Map<String,String> articleParams = new HashMap<String,String>();
					articleParams.put("programme_id", record.programme_id);	
					FlurryAgent.onEvent("programme-main-view", articleParams);
				}
			});
			galleryview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Each change of the selected item shows that programme's title in the
					// subtitle view.
					setFeaturedProgrammeTitle(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}	
	}
	
	public void setFeaturedProgrammeTitle(int position) {
		final FeaturedProgrammes record = featuredProgrammes.get(position);
		TextView tv = (TextView)findViewById(R.id.subtitle);
		tv.setText(record.programme_title);
	}
	
}
