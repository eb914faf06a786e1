/*
 * Contract for templates that render one info record.
 */
package com.cydara.myepg.info_template;

import com.cydara.myepg.ShareObject.CompleteInfoData;

public interface InfoInterface{
	public void display(CompleteInfoData data);
}
