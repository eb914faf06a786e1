/*
 * Shows and dismisses one loading spinner and the no-network alerts. It picks a Holo theme on
 * Honeycomb and later, and an older theme otherwise. The spinner lives in one static field, so
 * showProgressDialog and dismissProgressDialog act on the same dialog from any caller. The alert
 * overloads differ only in the OK listener, whether the alert can be cancelled, and whether it is
 * returned.
 */
package com.cydara.myepg.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.cydara.myepg.R;

public class EPGDialog {
	/**
	 * The only spinner this class tracks; null before the first show and after a showing dialog
	 * has been dismissed.
	 */
	private static ProgressDialog progressDialog = null;
	
	// Get context for ProgressDialog use
	public static ContextThemeWrapper getProgressDialogContextThemeWrapper(Context context) {
		ContextThemeWrapper contextThemeWrapper;
        // Any exception while building the Holo wrapper falls back to the pre-Holo theme, so a
        // wrapper is always returned.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
            }
            else {
                contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_NoTitleBar);
            }
        }
        catch (Exception e)
        {
        	contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_NoTitleBar);
        }
        
        return contextThemeWrapper;
	}
	
	// Get context for AlertDialog use
	public static ContextThemeWrapper getDialogContextThemeWrapper(Context context) {
		ContextThemeWrapper contextThemeWrapper;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            }
            else {
                contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
            }
        }
        catch (Exception e)
        {
        	contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
        }
        
        return contextThemeWrapper;
	}
	
	public static void showProgressDialog(Context context) {
		// Delegates with cancelable true, so the user can close the spinner with back.
		showProgressDialog(context, true);
	}
	
	// Show ProgressDialog with spinner
	public static void showProgressDialog(Context context, boolean cancelable) {
		// The earlier spinner is dismissed before its reference is replaced, so it cannot stay on
		// screen with nothing left able to dismiss it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(getProgressDialogContextThemeWrapper(context));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getString(R.string.loading));
		progressDialog.setIndeterminate(false);

		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}
	
	// Dismiss ProgressDialog if dialog is existed
	public static void dismissProgressDialog() {
		// The reference is cleared only while the dialog is showing. A spinner the user cancelled
		// stays referenced until the next showProgressDialog dismisses and replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	// Show an AlertDialog with non-connectivity message
	public static void promptNoNetworkConnectivityDialog(Context context) {
		promptNoNetworkConnectivityDialog(context, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
				// Default listener that only closes the alert.
				dialog.dismiss();
			}
		});
	}
	
	// Show an AlertDialog with non-connectivity message
	public static void promptNoNetworkConnectivityDialog(Context context, 
			DialogInterface.OnClickListener positiveButtonListener) {
		ContextThemeWrapper dialogContextThemeWrapper = getDialogContextThemeWrapper(context);
		// The builder gets a wrapper around the already themed wrapper, with the dialog theme
		// chosen the same way both times.
		AlertDialog alert = new AlertDialog.Builder(getDialogContextThemeWrapper(dialogContextThemeWrapper))
    		.setMessage(R.string.warning_no_network_msg)
    		.setPositiveButton(R.string.ok, positiveButtonListener)
    		.setCancelable(false)
    		.create();
		
		alert.show();
	}
	
	// Show an AlertDialog with non-connectivity message
	public static AlertDialog promptNoNetworkConnectivityDialog(Context context,
			DialogInterface.OnClickListener positiveButtonListener, boolean cancelable) {
		ContextThemeWrapper dialogContextThemeWrapper = getDialogContextThemeWrapper(context);
		AlertDialog alert = new AlertDialog.Builder(getDialogContextThemeWrapper(dialogContextThemeWrapper))
    		.setMessage(R.string.warning_no_network_msg)
    		.setPositiveButton(R.string.ok, positiveButtonListener)
    		.setCancelable(cancelable)
    		.create();
		
		alert.show();
		
        // Returned so the caller keeps a handle it can use to dismiss the alert.
        return alert;
	}
	
}
