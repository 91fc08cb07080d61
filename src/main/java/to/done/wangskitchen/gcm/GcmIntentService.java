/*
 * Turns incoming Google Cloud Messaging pushes into a notification that opens OutletActivity when
 * tapped. onHandleIntent runs on the IntentService worker thread and reads the message type and
 * extras from the intent that GCMBroadcastReceiver passed on. For plain messages that carry a
 * "msg" extra, it calls showNotification. It then hands the intent to
 * GCMBroadcastReceiver.completeWakefulIntent so the receiver's wake lock is released.
 * showNotification builds the activity intent with a parent back stack and posts a single
 * notification under a fixed id.
 */
package to.done.wangskitchen.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.OutletActivity;

public class GcmIntentService extends IntentService {

    /**
     * Fetched again from the system service on every showNotification call, so no earlier setup is
     * needed.
     */
    private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private void showNotification(String title, String message) {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, OutletActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("title", title);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(OutletActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // extras, so a tap always opens OutletActivity with the title and message of the newest
        // push.
        resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title and expanded text pass through WordUtils.capitalizeFully, while the collapsed
        // content text shows the message exactly as received.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(WordUtils.capitalizeFully(title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(WordUtils.capitalizeFully(message)))
                .setContentText(message);

        builder.setContentIntent(resultPendingIntent).setAutoCancel(true);
        // The fixed id 1 makes each new push replace the previous notification instead of adding
        // another.
        notificationManager.notify(1, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                if (extras.getString("msg") != null) {
                    // The notification title comes from the "message" extra and the body from
                    // "msg", and nothing is shown unless "msg" is present.
                    showNotification(extras.getString("message"), extras.getString("msg"));
                }
                Log.i("GcmIntentService", "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
