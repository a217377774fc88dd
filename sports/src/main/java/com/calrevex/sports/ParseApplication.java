/*
 * Initializes Parse with the app id and server URL from the string resources; Host.resetParse
 * undoes this after each test so the next initialize succeeds.
 */
package com.calrevex.sports;

import android.app.Application;

import com.parse.Parse;

public class ParseApplication extends Application {

	/**
	 * Points Parse at the server named by the string resources, once per process.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.server(getString(R.string.parse_server_url)).build());
	}
}
