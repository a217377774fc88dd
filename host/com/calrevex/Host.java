/*
 * Drives an app under Robolectric and talks to its server directly. launch builds the manifest's
 * launcher activity and idles the main looper until the list has an adapter; rows then renders
 * each adapter row and joins its two text views. rest sends one JSON request to the URL and app id
 * named by the app's string resources, with the master key read from the server's config file on
 * every call. resetParse clears Parse's static state so the next test's Application can initialize
 * again.
 */
package com.calrevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.Parse;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The apps' host under Robolectric, for AppTest and Start: it launches the app of the module's
 * manifest and calls the server that the app's settings name, with server/config.json's master key.
 */
public class Host {

	/**
	 * Starts the manifest's launcher activity, as a device would, and waits until its list is set.
	 */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Polls every 50 ms, idling the main looper so queued work can run and set the adapter;
		// waited reaches 30050 after 601 sleeps, about 30 s, and the loop then throws.
		for (int waited = 0; list(activity).getAdapter() == null; waited += 50) {
			if (waited > 30000) {
				throw new AssertionError("the list was not set; is the server running?");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static ListView list(Activity activity) {
		return activity.findViewById(android.R.id.list);
	}

	/**
	 * The rows that the activity's list shows, each "title - text".
	 */
	public static List<String> rows(Activity activity) {
		ListView list = list(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row view for each position.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " - "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		return rows;
	}

	/**
	 * One request to the server's REST API with the master key; an error answer throws.
	 */
	public static JSONObject rest(String method, String path, JSONObject body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(setting("parse_server_url") + path)
				.openConnection();
		http.setRequestMethod(method);
		http.setRequestProperty("X-Parse-Application-Id", setting("parse_application_id"));
		// The relative path resolves against the working directory, which must be a module whose
		// parent holds server/.
		http.setRequestProperty("X-Parse-Master-Key", new JSONObject(new String(
				Files.readAllBytes(Paths.get("../server/config.json")), "UTF-8")).getString("masterKey"));
		if (body != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/json");
			http.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		// The \\A delimiter makes next return the whole response body as one token.
		return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	private static String setting(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Looked up by name, so the same code reads the resources of whichever app is loaded.
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	/**
	 * Robolectric makes the Application anew for each test in one class loader, where Parse refuses
	 * a second initialize, so each test ends by undoing it. The command cache that destroy would
	 * stop never started (the apps don't ask for ACCESS_NETWORK_STATE), so it is dropped first.
	 */
	public static void resetParse() throws Exception {
		Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}
}
