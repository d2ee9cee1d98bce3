// Stand-in for the Android support library's NotificationCompat.Builder (the app names it only
// by its short name bc): hands each call on to the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class bc {

	private final Notification.Builder builder;

	public bc(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Small icon. */
	public bc a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Content title. */
	public bc a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Content text. */
	public bc b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Time shown. */
	public bc a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** Ongoing. */
	public bc a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** Custom content view. */
	public bc a(RemoteViews views) {
		builder.setContent(views);
		return this;
	}

	/** Content intent. */
	public bc a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
