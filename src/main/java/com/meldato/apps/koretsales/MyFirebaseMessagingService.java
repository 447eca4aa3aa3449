/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a local notification whose tap
 * opens RestockAlertActivity. onMessageReceived stores the message in the msg field before it
 * calls showNotification, which reads that field to copy the stock value into the launch intent,
 * so showNotification must only run after a message has been received. Every notification is
 * posted under the same id, 123, so a new push replaces the one still on screen.
 */
package com.meldato.apps.koretsales;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private final String TAG = "FCM_DATA";
    private final String CHANNEL_ID = "kschannel";
    private RemoteMessage msg;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        msg = message;
        // A data payload takes precedence: when a message has both data and a notification block,
        // the title and body come from the data keys title and message.
        if (message.getData().size() > 0) {
            showNotification(message.getData().get("title"), message.getData().get("message"));
        }
        else if (message.getNotification() != null) {
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody());
        }
    }

    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, RestockAlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // For data messages the intent is rebuilt without the CLEAR_TOP flag and carries the stock
        // value as an extra; notification-only pushes keep the flagged intent with no extra.
        if (msg.getData().size() > 0) {
            Log.d("FCMSTOCK", String.valueOf(msg.getData().get("stock")));
            Log.d("FCMSTOCK2", String.valueOf(msg.getData().get("message")));
            intent = new Intent(this, RestockAlertActivity.class);
            intent.putExtra("stock", msg.getData().get("stock"));
        }

        // Request code 0 is reused for every push, so FLAG_UPDATE_CURRENT makes the single pending
        // intent carry the latest stock extra, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, getString(R.string.CHANNEL_ID))
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ksnotify)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setAutoCancel(true)
            .setChannelId(getString(R.string.CHANNEL_ID))
            .setContentIntent(pendingIntent)
            .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(123, notification);
    }

    public void sendNotification(final String title, final String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        intent.putExtra("title", message);
        intent.putExtra("Notification", "true");

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Log.d("FCMSTOCK3", title + " - " + message);
    }
}
