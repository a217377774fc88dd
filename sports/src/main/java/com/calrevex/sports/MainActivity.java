/*
 * Lists the server's articles two lines per row and schedules a daily alarm. onCreate starts the
 * load through a new ArticleManager. setArticles later builds the adapter from
 * ArticleManager.articleManager's articles, and Host.launch waits for that adapter.
 */
package com.calrevex.sports;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new ArticleManager().getArticlesFromServer(this);

		// Once a day, from a day after the start, AlarmReceiver notifies the first article.
		PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// Request code 0 with FLAG_UPDATE_CURRENT gives every launch the same PendingIntent, so
		// setRepeating replaces the earlier alarm instead of adding a second one.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
				pendingAlarmIntent);
	}

	/**
	 * Called by ArticleManager once the articles are loaded: one row per article, title over text.
	 */
	public void setArticles() {
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Article article : ArticleManager.articleManager.articles) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", article.getTitle());
			row.put("text", article.getText());
			rows.add(row);
		}
		ListView listView = findViewById(android.R.id.list);
		// The keys title and text fill text1 and text2, the two views that Host.rows reads.
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "text" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
