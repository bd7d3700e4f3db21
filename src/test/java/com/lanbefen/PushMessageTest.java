/*
 * Checks how MyFireBaseMessagingService handles incoming push messages and new tokens, and the
 * screens a notification leads to. service() registers a local broadcast receiver for the three
 * actions the service sends, collects every intent into broadcasts, and then creates the service.
 * message() builds a RemoteMessage from a Bundle of key and value pairs. A message carrying
 * notification keys is posted on a channel and stored for NotificationHistory, whose list opens
 * FCMDialogActivity; data keys become local broadcasts instead.
 */
package com.lanbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.firebase.FCMDialogActivity;
import com.lanbefen.firebase.MyFireBaseMessagingService;
import com.lanbefen.notificationHistory.NotificationHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import in.krishtechnology.R;

public class PushMessageTest extends AppTest {

    /**
     * Filled by the receiver on the main looper, so tests idle the looper before reading it.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    private MyFireBaseMessagingService service() {
        IntentFilter filter = new IntentFilter("BalanceReceive");
        filter.addAction("ScrollNotification");
        filter.addAction("registrationComplete");
        // The receiver has to be registered before the service sends anything;
        // LocalBroadcastManager delivers through the main looper rather than at once.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        return Robolectric.setupService(MyFireBaseMessagingService.class);
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Every message gets a from field; the caller's pairs are added after it.
        bundle.putString("from", "/topics/retailers");
        // Arguments are read in key and value pairs, so an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aNotificationIsPostedAndKeptInTheHistory() {
        // Keys with the gcm.n. prefix form the notification part that RemoteMessage reads, here
        // with that body text.
        service().onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "Your refund is credited"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("M_CH_ID", posted.getChannelId());
        assertEquals("Your refund is credited", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Your refund is credited", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The tap target is read from the PendingIntent's saved intent and must be
        // NotificationHistory.
        assertEquals(NotificationHistory.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationHistory history = Robolectric.buildActivity(NotificationHistory.class).setup().get();
        // The history screen's list is the first child of android.R.id.content.
        ListView entries = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, entries.getCount());
        // Each entry's text ends with a newline and the body; the part before the newline is not
        // checked.
        assertTrue(entries.getItemAtPosition(0).toString().endsWith("\nYour refund is credited"));
        shadowOf(entries).performItemClick(0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(FCMDialogActivity.class.getName(), open.getComponent().getClassName());

        FCMDialogActivity dialogActivity = Robolectric.buildActivity(FCMDialogActivity.class, open).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your refund is credited", ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(dialogActivity.isFinishing());
    }

    @Test
    public void aDataMessageBroadcastsTheNoticeAndNumericBalances() {
        MyFireBaseMessagingService service = service();
        service.onMessageReceived(message("balance", "1500.75", "dmrBalance", "800", "ScrollNotification", "Server upgrade tonight"));
        // A balance of "12,50" is not numeric, so this message broadcasts nothing; the two intents
        // are the notice and the BalanceReceive from the first message.
        service.onMessageReceived(message("balance", "12,50", "dmrBalance", "800"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, broadcasts.size());
        assertEquals("Server upgrade tonight", broadcasts.get(0).getStringExtra("ScrollNotification"));
        assertEquals("BalanceReceive", broadcasts.get(1).getAction());
        assertEquals("1500.75", broadcasts.get(1).getStringExtra("balance"));
        assertEquals("800", broadcasts.get(1).getStringExtra("dmrBalance"));
        // Data-only messages post no system notification.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void aNewTokenIsKeptAndAnnounced() {
        // The token is stored in AppConstants.fcmToken and in the ah_firebase preferences under
        // FCMToken, then announced with registrationComplete.
        service().onNewToken("token-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", AppConstants.fcmToken);
        assertEquals("token-42", RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("FCMToken", null));
        assertEquals("registrationComplete", broadcasts.get(0).getAction());
        assertEquals("token-42", broadcasts.get(0).getStringExtra("token"));
    }

    @Test
    public void theMessageDialogSaysDefaultWithoutAMessage() {
        // With no message in the intent, the dialog falls back to the text Default.
        Robolectric.buildActivity(FCMDialogActivity.class).setup();
        assertEquals("Default", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
    }
}
