/*
 * Receives Firebase Cloud Messaging events. It posts notification payloads as high-priority system
 * notifications and records each one in the notification history, and it relays data payloads to
 * the app as local broadcasts. When a token is refreshed it is stored in AppConstants and
 * SharedPreferences, then announced on "registrationComplete". The balance broadcast is sent only
 * when both balances are present and numeric.
 */
package com.lanbefen.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanbefen.notificationHistory.NotificationHistory;
import com.lanbefen.history.NotificationHistoryWriter;
import com.lanbefen.constants.AppConstants;

import in.krishtechnology.R;

import java.text.DateFormat;
import java.util.Date;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFireBaseMessagingService.class.getSimpleName();

    /**
     * The scroll text is broadcast on its own and before any checks, so it still goes out when the
     * balance checks below stop early.
     */
    private void broadcastBalance(String balance, String dmrBalance, String ScrollNotification)
    {
        if(ScrollNotification != null && !ScrollNotification.isEmpty()) {
            Intent notificationNews = new Intent("ScrollNotification");
            notificationNews.putExtra("ScrollNotification", ScrollNotification);
            LocalBroadcastManager.getInstance(this).sendBroadcast(notificationNews);
        }

        if(balance == null)
        {
            // A missing balance falls back to the last known AppConstants.balance, so a push
            // carrying only dmrBalance can still broadcast.
            balance = AppConstants.balance.toString();
        }

        if (balance.isEmpty())
            return;

        if (dmrBalance == null )
            return;

        if (dmrBalance.isEmpty())
            return;

        // Only broadcast values that parse as numbers
        try
        {
            // The parsed values are thrown away; parsing only filters. For example, "125.50" with
            // "40" goes on, "abc" returns early, and the strings are broadcast unchanged.
            Float.parseFloat(balance);
            Float.parseFloat(dmrBalance);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }


        Intent intent =  new Intent("BalanceReceive");
        intent.putExtra("balance", balance);
        intent.putExtra("dmrBalance", dmrBalance);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // Order: store the token, update AppConstants, then tell listeners, so a receiver of the
        // broadcast can already read the saved token.
        super.onNewToken(refreshedToken);

        saveToken(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token)
    {
        // Only updates the static AppConstants.fcmToken, the same assignment saveToken has already
        // made.
        AppConstants.fcmToken = token;
    }

    private void saveToken(String token)
    {
        try
        {
            AppConstants.fcmToken = token;
            // The token is stored in the private "ah_firebase" preferences under "FCMToken"; apply
            // writes it asynchronously, and any exception is logged and ignored.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("FCMToken", token);
            editor.apply();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        // Only the notification branch uses this writer, to record the shown text.
        NotificationHistoryWriter nhw = new NotificationHistoryWriter(this);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String messageText = remoteMessage.getNotification().getBody();

            // A fixed id of 0 means each new notification replaces the one still showing instead
            // of stacking.
            int notificationId = 0;

            // The channel id must match the one created in the API 26+ branch below, or the
            // notification cannot be posted there.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "M_CH_ID");

            mBuilder.setSmallIcon(R.drawable.ic_fcm_logo);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(bm);

            mBuilder.setContentText(messageText);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(messageText);
            mBuilder.setStyle(bigTextStyle);

            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // Android reads this as off 500 ms, vibrate 100 ms, off 500 ms, vibrate 100 ms.
            long[] pattern = {500,100,500,100};
            mBuilder.setVibrate(pattern);

            mBuilder.setLights(Color.WHITE, 500, 500);
            mBuilder.setAutoCancel(true);

            int color = Color.parseColor("#FFBF137A");
            mBuilder.setColor(color);

            Intent resultIntent = new Intent(getBaseContext(), NotificationHistory.class);
            // Tapping the notification opens NotificationHistory; request code 0 and fixed flags
            // mean each notification reuses the same PendingIntent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, resultIntent, 0);
            mBuilder.setContentIntent(resultPendingIntent);

            // Priority governs only before API 26; from API 26 on, the channel importance set
            // below decides.
            mBuilder.setPriority(Notification.PRIORITY_HIGH);

            // Notification channels are required on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                String channelId = "M_CH_ID";

                // Creating a channel that already exists only updates its name and description, so
                // the description ends up as the latest message text.
                NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), importance);
                channel.setDescription(messageText);
                channel.enableLights(true);
                channel.setLightColor(Color.WHITE);
                channel.setVibrationPattern(new long[]{500,100,500,100});
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);

                notificationManager.notify(notificationId , mBuilder.build());

            } else {
                // A title is set only on this pre-26 path; on API 26+ the notification has no
                // title of its own.
                mBuilder.setContentTitle(getResources().getString(R.string.app_name));

                NotificationManagerCompat nmc = NotificationManagerCompat.from(this);
                nmc.notify(notificationId,mBuilder.build());
            }

            // The entry is saved with the current time in the default locale's date-time format,
            // after the notification is posted.
            nhw.saveNotification(DateFormat.getDateTimeInstance().format(new Date()), messageText);
        } else {

            // Reached only when getNotification() is null. Each looked-up value may be null, which
            // broadcastBalance tolerates.
            if (remoteMessage.getData().size() > 0) {

                // Missing keys give null, which broadcastBalance handles: a null scroll text is
                // skipped and a null balance falls back.
                String ScrollNotification = remoteMessage.getData().get("ScrollNotification");

                broadcastBalance(remoteMessage.getData().get("balance"), remoteMessage.getData().get("dmrBalance"), ScrollNotification);
            }
        }
    }
}
