package to.done.wangskitchen;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import to.done.wangskitchen.activities.OutletActivity;
import to.done.wangskitchen.gcm.GcmIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message from its receipt to the dialog: the receiver hands it to the service, the
 * service posts a notification, and opening the notification shows the message on the entry
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends StandInServerTest {

    /**
     * Delivers a GCM message to the app's receiver and runs the service it starts.
     */
    private ShadowNotificationManager receive(Intent message) {
        // The app's receiver is matched by the GCM receive action and the app's package as
        // category.
        message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Exactly one receiver must match, so the broadcast can only reach the app's own.
        assertEquals(1, shadowOf(app).getReceiversForIntent(message).size());
        app.sendOrderedBroadcast(message, null);
        // Runs the receiver, which starts the service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the service start the receiver recorded; it fails if the receiver started none.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run an IntentService by itself. handleIntent runs its work
        // synchronously before the notifications are read.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A message ("message" the title, "msg" the text) becomes notification 1; opening it starts
     * the entry screen with the message, which shows it in a dialog.
     */
    @Test
    public void aPushMessageIsNotifiedAndOpensTheDialog() throws Exception {
        ShadowNotificationManager notifications = receive(new Intent()
                .putExtra("message", "new offer").putExtra("msg", "half price today"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        // The "message" extra becomes the title in title case: "new offer" gives "New Offer".
        assertEquals("New Offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The "msg" extra is kept as sent in the short text, and is title-cased in the big text
        // below.
        assertEquals("half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Half Price Today", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // The intent saved in the notification's pending intent is what opening it would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OutletActivity.class.getName(), opened.getComponent().getClassName());
        start(OutletActivity.class, opened);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Offer", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Half Price Today",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Messages without a text, and send errors, post nothing.
     */
    @Test
    public void messagesWithoutTextOrOfAnotherTypePostNothing() throws Exception {
        // No "msg" extra.
        assertEquals(0, receive(new Intent().putExtra("message", "new offer")).size());
        // A "message_type" of send_error posts nothing even with a text.
        assertEquals(0, receive(new Intent().putExtra("message_type", "send_error")
                .putExtra("msg", "half price today")).size());
    }
}
