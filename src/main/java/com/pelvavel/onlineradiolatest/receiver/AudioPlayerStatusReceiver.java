/*
 * Keeps a single player notification in step with status broadcasts. Each matching broadcast
 * carries a status code, station name and description in its extras, and either removes the
 * notification or rebuilds it with a custom layout. The layout's stop and play/pause images send
 * broadcasts back, and tapping the notification opens the main activity.
 */
package com.pelvavel.onlineradiolatest.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.INDRadioMainActivity;
import com.pelvavel.onlineradiolatest.loader.Marker;

public class AudioPlayerStatusReceiver extends BroadcastReceiver implements Marker{
		
private final static String logTag = AudioPlayerStatusReceiver.class.getSimpleName();
	
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The action is compared ignoring case, and any other action, or none, is ignored.
		if((action != null) && action.equalsIgnoreCase("com.example.onlineradiolatest.playerstatus")){
			updateNotification(context, intent);
		}

	}
	
	/**
	 * Posts or removes the player notification based on the status
	 * received from the player
	 * @param context
	 * @param intent
	 */
	private void updateNotification(Context context, Intent intent){
		
		Bundle bundle = intent.getExtras();
		
		// Without extras, the current notification is left as it is.
		if(bundle == null){
			return;
		}
		
		NotificationManager ntfManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		// A missing status reads as -1, which falls into the rebuild branch and shows the pause
		// image.
		int playerStatus = bundle.getInt("player_status", -1);
		
		if(playerStatus == 8 || playerStatus == 4){
			// Uses the same id as notify below, so this removes the notification posted there.
			ntfManager.cancel(1098);
		} else {
			RemoteViews ntfView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

			ntfView.setTextViewText(R.id.station_title_text, bundle.getString("station_name"));
			ntfView.setTextViewText(R.id.player_status_text, bundle.getString("description"));
			// The stop, play and pause PendingIntents share request code 0 but carry different
			// actions, so each one resolves to its own broadcast.
			ntfView.setOnClickPendingIntent(R.id.notification_stop_image,
					PendingIntent.getBroadcast(context, 0, new Intent("com.example.onlineradiolatest.action_stop"), 0));

			if(playerStatus == 5){
				ntfView.setImageViewResource(R.id.notification_pause_play_image, R.drawable.ic_action_play);
				ntfView.setOnClickPendingIntent(R.id.notification_pause_play_image,
						PendingIntent.getBroadcast(context, 0, new Intent("com.example.onlineradiolatest.action_play"), 0));
			} else {
				ntfView.setImageViewResource(R.id.notification_pause_play_image, R.drawable.ic_action_pause);
				ntfView.setOnClickPendingIntent(R.id.notification_pause_play_image,
						PendingIntent.getBroadcast(context, 0, new Intent("com.example.onlineradiolatest.action_pause"), 0));
			}

			NotificationCompat.Builder ntfBuilder = new NotificationCompat.Builder(context);
			ntfBuilder.setSmallIcon(R.drawable.ic_launcher);
			ntfBuilder.setContentTitle(bundle.getString("station_name"));
			ntfBuilder.setContentText(bundle.getString("description"));
			ntfBuilder.setWhen(System.currentTimeMillis());
			// Ongoing, so the user cannot swipe the notification away while it is posted.
			ntfBuilder.setOngoing(true);
			ntfBuilder.setContent(ntfView);
			
			Intent startMainIntent = new Intent(context, INDRadioMainActivity.class);
			startMainIntent.putExtra("notification_message", true);
			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this activity intent, so the
			// new one carries the current extra.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startMainIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			ntfBuilder.setContentIntent(pendingIntent);

			// Posting again with id 1098 replaces the earlier notification instead of adding a
			// second one.
			ntfManager.notify(1098, ntfBuilder.build());

		}
		
	
	}

}
