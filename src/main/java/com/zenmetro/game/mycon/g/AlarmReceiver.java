/*
 * Turns an alarm broadcast into a notification titled with the app name and showing the intent's
 * "MSG" extra, which opens GameActivity when tapped.
 */
package com.zenmetro.game.mycon.g;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String appName = context.getResources().getString(R.string.app_name);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Channels exist only from Android O; creating the "waracvs" channel again on every alarm
		// does not duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("waracvs", appName, NotificationManager.IMPORTANCE_HIGH);
			manager.createNotificationChannel(channel);
		}
		
		PendingIntent pendingIntent = null;
		// From Android S a PendingIntent must state its mutability; with request code 0 and
		// FLAG_UPDATE_CURRENT every alarm reuses and updates the same PendingIntent.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, GameActivity.class),
        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
		  pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, GameActivity.class),
        PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "waracvs");
		builder.setContentTitle(context.getResources().getString(R.string.app_name))
		.setContentText(intent.getStringExtra("MSG"))
		.setDefaults(Notification.DEFAULT_ALL)
		.setAutoCancel(true)
		.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		.setSmallIcon(R.drawable.icon_push).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_push))
		.setContentIntent(pendingIntent);
		// Id 0 is used for every alarm, so a new notification replaces the previous one instead of
		// stacking.
		manager.notify(0,builder.build());
	}
}
