/*
 * Shared Robolectric tests that check an app's list and its daily alarm against a running server.
 * Before each test, two articles are posted through Host.rest, and their ids and expected rows are
 * kept. After each test, the articles are deleted and Parse is reset, so nothing carries over into
 * the next test's fresh Application. One test compares the launched list with the server's own
 * listing; the other fires the scheduled alarm, then checks the notification and where it leads.
 */
package com.calrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests of one app, run in each module on the app of its manifest by a subclass, ArticlesTest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The objectIds the server gave the posted articles, kept so they can be deleted after the
	 * test.
	 */
	private final List<String> ids = new ArrayList<String>();
	/**
	 * The rows those articles should show, in the same title - text form that Host.rows builds.
	 */
	private final List<String> added = new ArrayList<String>();

	@Before
	public void addTwoArticles() throws Exception {
		for (int i = 0; i < 2; i++) {
			// nanoTime makes each title unique, so containsAll proves that these rows came from
			// this run and not from leftovers.
			String title = "Article " + System.nanoTime();
			JSONObject article = new JSONObject().put("Title", title).put("Texte", "Text " + i);
			ids.add(Host.rest("POST", "classes/Article", article).getString("objectId"));
			added.add(title + " - Text " + i);
		}
	}

	@After
	public void removeThem() throws Exception {
		for (String id : ids) {
			Host.rest("DELETE", "classes/Article/" + id, null);
		}
		Host.resetParse();
	}

	@Test
	public void listsTheServersArticlesInItsOrder() throws Exception {
		List<String> rows = Host.rows(Host.launch());
		// The request asks for no order, so the list must match the server's default order
		// exactly.
		JSONArray results = Host.rest("GET", "classes/Article", null).getJSONArray("results");
		List<String> server = new ArrayList<String>();
		for (int i = 0; i < results.length(); i++) {
			JSONObject article = results.getJSONObject(i);
			server.add(article.optString("Title") + " - " + article.optString("Texte"));
		}
		assertEquals(server, rows);
		assertTrue(rows.containsAll(added));
	}

	@Test
	public void dailyAlarmNotifiesTheFirstArticleAndOpensTheApp() throws Exception {
		Activity activity = Host.launch();
		ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		alarm.operation.send();
		// Robolectric delivers the broadcast only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("New article", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		String title = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// Matching the title plus the separator rejects a longer title with the same start: for
		// the title Article 12, the row Article 123 - Text 0 fails.
		assertTrue(Host.rows(activity).get(0).startsWith(title + " - "));

		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getPackageName() + ".MainActivity",
				shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// At a start, before the articles load, the alarm adds none.
		Class.forName(activity.getPackageName() + ".ArticleManager").newInstance();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// posted still holds the one earlier notification, so the equality means this second alarm
		// added none.
		assertEquals(posted, shadowOf(notifications).getAllNotifications());
	}
}
