package com.cydara.myepg.model;

import java.util.Date;

public class CachedObject {
	public Object value;				// the data
	public Date expiryDate;			// expiry date, null to expire now
	
	/**
	 * Check if the cached data is expired
	 * @return A boolean value indicating whether the data has expired
	 **/
	public boolean isExpired(){
		// A null date counts as expired, as does any date already past. A date equal to now is not
		// yet expired.
		if( expiryDate == null || expiryDate.before(new Date() )){
			return true;
		}
		return false;
	}
}
