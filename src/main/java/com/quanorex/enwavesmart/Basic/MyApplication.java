/*
 * Passes the manufacture string resource to initiateData before the base class's onCreate runs.
 */
package com.quanorex.enwavesmart.Basic;

import com.dalsatia.common.ESmartApplication;
import com.quanorex.enwavesmart.R;

public class MyApplication extends ESmartApplication
{
	private final String tag = getClass().getName();

	@Override
	public void onCreate() {
		initiateData(getString(R.string.manufacture));
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
