/*
 * Builds ad views from one shared configuration. updateAd classifies the screen into a splash or
 * banner profile, and getSpec turns that profile, the ad key and the parameter string into a
 * MyDoubleClickSpec with a size code and a pixel size. getAdView wraps the spec in a new
 * GoogleAdView and starts showing ads. Every method goes through the single instance from
 * getInstance, so values set by updateAd and allocateKey carry into later spec builds.
 */
package com.cydara.myepg.adServing;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;

public class AdFactory {
	
	/**
	 * The profile is splash or banner, phone or tablet, and vertical or horizontal; updateAd
	 * chooses it and both switch methods read it.
	 */
	public enum adProfile{
		SPLASH_PHONE_VERT,
		SPLASH_PHONE_HORIZ,
		SPLASH_TAB_VERT,
		SPLASH_TAB_HORIZ,
		BANNER_PHONE_HORIZ,
		BANNER_PHONE_VERT,
		BANNER_TAB_HORIZ,
		BANNER_TAB_VERT
	}
	
	
	private String adKEY;
	private String adSize;
	private String paramList = "";
	
	private GoogleAdView adView;
	private MyDoubleClickSpec adSpec;
	
	private adProfile deviceType;
	private int screenWidth;
	
	public static String profile;
	
	private static AdFactory obj_ad = null;
	
	public static void addParam(String key, String value){
		getInstance().paramList += ";" + key + "=" + value;				

		getInstance().paramList = ";sect1=;sect2=;channel=;type=;premium=;dtype=;dmodel=;ord=";
	}
	

	
	/**
	 * An empty section selects the fixed banner unit key; any other value, null included, becomes
	 * the key unchanged.
	 */
	public static void allocateKey(String section){
		if("".equals(section))
			getInstance().adKEY = "AD_UNIT_PLACEHOLDER/banner";
		else
			getInstance().adKEY = section;
	}
	 
	/**
	 * setKeySize runs first because the unit string reads adSize, and setSizeProfile runs last
	 * because it configures the newly created spec. Both switch on deviceType, so updateAd must
	 * have set it, or the switch throws NullPointerException. Example: with adKEY "x" and a banner
	 * profile, the unit id reads "x;sz=3x2" followed by paramList.
	 */
	public static MyDoubleClickSpec getSpec(){
		setKeySize();
		addParam("","");
		getInstance().adSpec = new MyDoubleClickSpec(getInstance().adKEY + ";" + getInstance().adSize + getInstance().paramList);
		setSizeProfile();
		return getInstance().adSpec;
	}
	
	/**
	 * Each call makes a new view and a new spec, replacing those held by the shared instance.
	 */
	public static GoogleAdView getAdView(Context context){		
		getInstance().adView = new GoogleAdView(context);
		getInstance().adSpec = getSpec();
		getInstance().adView.showAds(getInstance().adSpec);
		return getInstance().adView;
	}
	
	/**
	 * Phone profiles get the S size profile, vertical tablets L and horizontal tablets XL, each
	 * with its own pixel size. On a phone, both orientations share one size: 320x416 for splash
	 * and 318x53 for banner.
	 */
	public static void setSizeProfile(){
		switch(getInstance().deviceType){
		case SPLASH_PHONE_HORIZ:
			
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.S);
			getInstance().adSpec.setCustomSize(320, 416);
			break;
		case SPLASH_PHONE_VERT:
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.S);
			getInstance().adSpec.setCustomSize(320, 416);
			break;
		case SPLASH_TAB_HORIZ:
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.XL);
			getInstance().adSpec.setCustomSize(1024, 704);
			break;
		case SPLASH_TAB_VERT:
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.L);
			getInstance().adSpec.setCustomSize(768, 960);
			break;
		case BANNER_PHONE_HORIZ:			
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.S);
			getInstance().adSpec.setCustomSize(318, 53);
			break;
		case BANNER_PHONE_VERT:
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.S);
			getInstance().adSpec.setCustomSize(318, 53);
			break;
		case BANNER_TAB_HORIZ:
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.XL);
			getInstance().adSpec.setCustomSize(1004, 70);
			break;
		case BANNER_TAB_VERT:
			getInstance().adSpec.setSizeProfile(DoubleClickSpec.SizeProfile.L);
			getInstance().adSpec.setCustomSize(728, 90);
			break;
		}
	}
	
	/**
	 * Only splash versus banner matters here: all four splash profiles give sz=5x3, and all four
	 * banner profiles give sz=3x2.
	 */
	public static void setKeySize(){
		switch(getInstance().deviceType){
		case SPLASH_PHONE_HORIZ:
			getInstance().adSize = "sz=5x3";
			break;
		case SPLASH_PHONE_VERT:
			getInstance().adSize = "sz=5x3";
			break;
		case SPLASH_TAB_HORIZ:
			getInstance().adSize = "sz=5x3";
			break;
		case SPLASH_TAB_VERT:
			getInstance().adSize = "sz=5x3";
			break;
		case BANNER_PHONE_HORIZ:
			getInstance().adSize = "sz=3x2";
			break;
		case BANNER_PHONE_VERT:
			getInstance().adSize = "sz=3x2";
			break;
		case BANNER_TAB_HORIZ:
			getInstance().adSize = "sz=3x2";
			break;
		case BANNER_TAB_VERT:
			getInstance().adSize = "sz=3x2";
			break;			
		}
	}
	
	
	/**
	 * Width alone decides phone versus tablet, with a higher bar in landscape. Example: an
	 * 800-pixel-wide display counts as a tablet in portrait (over 600) but as a phone in landscape
	 * (not over 1000). Any other orientation leaves deviceType as it was.
	 */
	public static void updateAd(int orient, Context cxt, boolean splash){
		
		Display display = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        getInstance().screenWidth = width;
        
        if(splash){
        	if(orient == Configuration.ORIENTATION_PORTRAIT){
        		if(width > 600)
        			getInstance().deviceType = adProfile.SPLASH_TAB_VERT;
        		else
        			getInstance().deviceType = adProfile.SPLASH_PHONE_VERT;
        	}
        	else if(orient == Configuration.ORIENTATION_LANDSCAPE){
        		if(width > 1000)
        			getInstance().deviceType = adProfile.SPLASH_TAB_HORIZ;
        		else
        			getInstance().deviceType = adProfile.SPLASH_PHONE_HORIZ;        		
        	}
        }
        else{
        	if(orient == Configuration.ORIENTATION_PORTRAIT){
        		if(width > 600)
        			getInstance().deviceType = adProfile.BANNER_TAB_VERT;
        		else
        			getInstance().deviceType = adProfile.BANNER_PHONE_VERT;
        	}
        	else if(orient == Configuration.ORIENTATION_LANDSCAPE){
        		if(width > 1000)
        			getInstance().deviceType = adProfile.BANNER_TAB_HORIZ;
        		else
        			getInstance().deviceType = adProfile.BANNER_PHONE_HORIZ;
        	}
        }
	}
	
	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static AdFactory getInstance()
    {
    	if(obj_ad == null)
    	{
    		obj_ad = new AdFactory();
    	}
    	
    	return obj_ad;
    }
}
