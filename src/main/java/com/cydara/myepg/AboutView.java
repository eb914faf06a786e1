/*
 * Shows the bundled about.html page in a full-screen WebView with JavaScript turned on, and
 * records a page view.
 */
package com.cydara.myepg;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

public class AboutView extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	
    WebView wv = new WebView(this);
   
    // The no-title feature must be requested before setContentView on the next line, because
    // requesting it afterwards throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);            
	setContentView(wv);

    wv.getSettings().setJavaScriptEnabled(true);
    wv.loadUrl("file:///android_asset/about.html");
    wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    setTitle("myEPG - 關於");
    FlurryAgent.onPageView();

	} 
}
