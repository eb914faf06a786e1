/*
 * Extends the DoubleClick spec so that extra name/value parameters can be attached.
 * generateParameters copies the base class's list and appends the extras in the order addParameter
 * received them, leaving the base list unchanged.
 */
package com.cydara.myepg.adServing;

import android.content.Context;

import com.google.ads.AdSpec;
import com.google.ads.DoubleClickSpec;

import java.util.ArrayList;
import java.util.List;

public class MyDoubleClickSpec extends DoubleClickSpec {

	private List<AdSpec.Parameter> additionalParameters = new ArrayList<AdSpec.Parameter>();
	
	public MyDoubleClickSpec(String adUnitID) {
		super(adUnitID);
	}
	
	public void addParameter(String name, String value){
		additionalParameters.add(new AdSpec.Parameter(name, value));
	}
	
	@Override
	public List<AdSpec.Parameter> generateParameters(Context context){
		List<AdSpec.Parameter> result = new ArrayList<AdSpec.Parameter>(super.generateParameters(context));
		for(AdSpec.Parameter p: additionalParameters)
			result.add(p);
		return result;
	}

}
