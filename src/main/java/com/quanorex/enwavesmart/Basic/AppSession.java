/*
 * Lazily creates one shared AppSession instance, while section and networkSetup are static fields
 * shared app-wide whether or not an instance exists.
 */
package com.quanorex.enwavesmart.Basic;

import com.dalsatia.bean.NetworkSetup;
import com.quanorex.enwavesmart.Bean.Section;

public final class AppSession
{
	private static AppSession session;
	public static Section section;
	public static NetworkSetup networkSetup;

	private AppSession() {
	}

	public static synchronized AppSession getInstance() {

		if (session == null) {
			session = new AppSession();
		}

		return session;
	}
}
