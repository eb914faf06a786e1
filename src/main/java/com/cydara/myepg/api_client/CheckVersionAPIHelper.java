package com.cydara.myepg.api_client;

import com.cydara.myepg.api_client.base.APIHelper;

/**
 * Asks the version feed whether this version of the app must be upgraded.
 */
public class CheckVersionAPIHelper extends APIHelper {
}
