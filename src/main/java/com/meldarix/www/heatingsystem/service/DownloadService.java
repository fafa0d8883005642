/*
 * Runs an app-update download in a background service and shows its progress as a notification.
 * Callers start it through startUpdateService, which packs the URL and target path into an intent.
 * onHandleIntent then creates the notification channel and posts a starting notification before
 * handing the URL and path to handleUpdate. handleUpdate subscribes to DownloadChangeEvent on the
 * RxBus and passes the shared CompositeDisposable to UpdateManager.downloadApk, and each event
 * rewrites the same notification with the new percentage. The builder and notification manager
 * fields are set in onHandleIntent before handleUpdate subscribes, and the event callbacks read
 * them.
 */
package com.meldarix.www.heatingsystem.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.meldarix.www.heatingsystem.R;
import com.meldarix.www.heatingsystem.api.UpdateManager;
import com.meldarix.www.heatingsystem.event.DownloadChangeEvent;
import com.meldarix.www.heatingsystem.rxbus.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DownloadService extends IntentService {

    private static final String DOWNLOAD_URL = "downloadUrl";
    private static final String APK_PATH = "apkPath";
    private static final String ACTION_DOWNLOAD = "intentservice.action.download";
    private String tag = this.getClass().getSimpleName();
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private CompositeDisposable cd = new CompositeDisposable();

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Both extras are read back under the same keys in onHandleIntent, and the action must be
     * ACTION_DOWNLOAD or the intent is ignored there.
     */
    public static void startUpdateService(@NonNull Context context, @NonNull String downloadUrl, @NonNull String apkPath) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(APK_PATH, apkPath);
        context.startService(intent);
    }

    /**
     * This method and onStartCommand only pass through to IntentService, which queues each intent
     * and hands it to onHandleIntent on its worker thread, one at a time.
     */
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing, so no notification is shown.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from Android O. The id created here must equal
                // the "1" given to the builder below, and the channel is deleted again once
                // progress reaches 100%.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String id = "1";
                    String name = "Channel1";
                    NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    notificationManager.createNotificationChannel(channel);
                }
                // setOnlyAlertOnce keeps the repeated progress updates to notification 0 from
                // alerting again each time.
                builder = new NotificationCompat.Builder(this, "1")
                        .setOnlyAlertOnce(true)
                        .setSmallIcon(R.mipmap.icon_app1)
                        .setContentTitle("开始下载")
                        .setAutoCancel(true)
                        .setContentText("版本更新")
                        .setPriority(4)
                        .setWhen(System.currentTimeMillis());
                // Id 0 is reused by every progress update and by the final cancel, so updates
                // replace this notification rather than adding new ones.
                notificationManager.notify(0, builder.build());

                String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
                String apkPath = intent.getStringExtra(APK_PATH);
                handleUpdate(downloadUrl, apkPath);
            }
        }
    }

    /**
     * Subscribing before starting the download means progress events posted early are not dropped.
     * The subscription goes into cd, which is also passed to the downloader; the previous download's
     * are cleared first.
     */
    private void handleUpdate(@NonNull String downloadUrl, @NonNull String apkPath) {
        cd.clear();
        subscribeEvent();
        UpdateManager.downloadApk(this, downloadUrl, apkPath, cd);
    }

    // Listens for download progress and mirrors it in the notification; re-subscribes when the stream ends
    private void subscribeEvent() {
        RxBus.getDefault().toObservable(DownloadChangeEvent.class)
                .subscribe(new Observer<DownloadChangeEvent>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Adding the subscription to cd lets the next handleUpdate clear it and
                        // lets onDestroy dispose it.
                        cd.add(d);
                    }

                    @Override
                    public void onNext(@NonNull DownloadChangeEvent downloadChangeEvent) {
                        // For example, 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "25%".
                        int curProgress = (int) Math.round(downloadChangeEvent.getBytesReaded() * 1.0 / downloadChangeEvent.getTotal() * 100);
                        builder.setContentInfo(String.valueOf(curProgress) + "%")
                                .setProgress(100, curProgress, false);
                        notificationManager.notify(0, builder.build());
                        // The notification is removed only when the rounded value equals 100. For
                        // example, 1995 of 2000 bytes is 99.75, which rounds to 100 and removes
                        // it.
                        if (curProgress == 100) {
                            notificationManager.cancel(0);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                notificationManager.deleteNotificationChannel("1");
                            }
                        }
                    }

                    // Any error or completion starts a fresh subscription, so the bus keeps being
                    // observed until the service is destroyed.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        subscribeEvent();
                    }

                    @Override
                    public void onComplete() {
                        subscribeEvent();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cd ends the bus subscription and anything the downloader added to it, and a
        // disposed CompositeDisposable disposes any later additions at once.
        cd.dispose();
    }
}
