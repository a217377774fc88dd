/*
 * Posts a notification when this broadcast arrives, using the first loaded article's title as its
 * text and opening MainActivity when tapped. It reads the shared ArticleManager instance, so
 * nothing appears until an article list has loaded.
 */
package com.calrevex.poids;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Id for the next notification; because it is incremented after each notify, every post gets a
	 * new id and does not replace the previous notification.
	 */
	private static int MID = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Creating an Intent to the Activity that you want to start, in this
		// case it's MainActivity.java.
		Intent notificationIntent = new Intent(context, MainActivity.class);

		// If MainActivity is already in the task, the activities above it are cleared instead of a
		// second copy being stacked.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		ArticleManager manager = ArticleManager.articleManager;
		// Returns without notifying when no manager exists or its list is null or empty, so get(0)
		// below cannot fail.
		if (manager == null || manager.articles == null || manager.articles.isEmpty()) {
			return;
		}
		String title = manager.articles.get(0).getTitle();
		NotificationCompat.Builder mNotifyBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("New article").setContentText(title)
				.setSound(uri).setAutoCancel(true).setWhen(when)
				.setContentIntent(pendingNotificationIntent)
				.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });

		notificationManager.notify(MID, mNotifyBuilder.build());
		MID++;
	}
}
