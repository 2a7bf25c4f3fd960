/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new registration token is saved to
 * preferences. An incoming message with a notification payload either records email verification
 * as "Y" or is posted as a system notification. Every message, including data-only ones, is then
 * broadcast inside the app's own package. Posted notifications take ids from a static counter, and
 * the same counter sets the launcher badge number through ShortcutBadger.
 */
package com.zenrolio.ethriftdmo.service.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder;
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class EthriftFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so it is shared by every instance of this service in the same process and goes back
     * to 0 when the process restarts. It is used as the notification id and then incremented, so
     * each notification gets a new id and does not replace the one before it.
     */
    private static int count = 0;
    /**
     * Channel id that setupChannels registers on Android O and above.
     */
    private String ADMIN_CHANNEL_ID = "ADMIN_CHANNEL_ID";
    private NotificationManager notificationManager;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Overwrites any earlier token stored under the same key, so only the latest token is
        // kept.
        ServiceHolder.getInstance(getApplicationContext()).getPersistenceServices().saveString(PreferenceServiceInterface.PREF_KEY_FIREBASE_TOKEN, s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The data map is logged for every message, including data-only ones that show nothing.
        Log.d(TAG, "Notification Message DATA: " + remoteMessage.getData().toString());
        if (notification == null) {
            // Data-only message: nothing to show
        } else if ("ethrift email verification".equals(notification.getTitle())) {
            Log.d(TAG, "Notification Message TITLE: " + notification.getTitle());
            Log.d(TAG, "Notification Message BODY: " + notification.getBody());
            //Email verification messages only update the stored status, all others are shown
            // The title match is exact and case-sensitive. A matching message only stores "Y" and
            // posts no notification.
            ServiceHolder.getInstance(getApplicationContext()).getPersistenceServices().saveString(PreferenceServiceInterface.PREF_KEY_EMAIL_VERIFICATION_STATUS, "Y");
        } else {
            Log.d(TAG, "Notification Message TITLE: " + notification.getTitle());
            Log.d(TAG, "Notification Message BODY: " + notification.getBody());
            // The title and body come from the notification payload. The data map is passed along,
            // but sendNotification does not read it.
            sendNotification(notification.getTitle(), notification.getBody(), remoteMessage.getData());
        }

        //send update message broadcast
        Intent intent = new Intent("notificationReceived");
        // Restricting the intent to this package means only receivers inside this app get it.
        // RemoteMessage can be put in the intent because it is Parcelable.
        intent.setPackage(getPackageName());
        intent.putExtra("userInfo", remoteMessage);
        sendBroadcast(intent);
    }
    //This is required only for Oreo and above
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel;
        // IMPORTANCE_LOW channels post their notifications without sound. The channel is only
        // registered when the notificationManager field is non-null.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM message title received.
     */
    private void sendNotification(String title, String messageBody, Map<String, String> data) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder gets no channel id, and the same drawable serves as both the large and the
        // small icon. Because the content intent is null, tapping the notification only dismisses
        // it, through setAutoCancel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_ic_notification_small))
                .setSmallIcon(R.drawable.ic_ic_notification_small)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(null);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Example: on the first call the id is 0. The counter then becomes 1, so the badge shows
        // 1. The second notification gets id 1 and badge 2.
        notificationManager.notify(count, notificationBuilder.build());
        count++;

        ShortcutBadger.applyCount(getApplicationContext(), count);
    }

    /**
     * Sends the badge count to launchers that listen for the BADGE_COUNT_UPDATE action. The
     * launcher activity's class name goes with the count so the launcher knows which icon to
     * update. Nothing is sent when no launcher activity is found for this package.
     */
    public void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);

        Log.d(TAG, "setBadge invoked -> count = " + count);
    }

    /*
     * Finds the launcher activity of this app's package.
     */
    public String getLauncherClassName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Returns the launcher activities of every installed app. The loop keeps the first one
        // whose package matches this app's package, ignoring case, and returns null when none
        // matches.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }

}
