/*
 * Android service that keeps the push connection alive on a worker thread. onCreate goes
 * foreground on API 26 and later, sets isRuning and starts run. run builds the login message,
 * opens the connector, installs a listener that hands received text to DispatchPushMessage, and
 * retries Connect every 8 seconds until it succeeds. Each later session close retries the same way
 * through onReconnect. onDestroy clears isRuning before disconnecting so the close it causes does
 * not start another retry loop.
 */
package cn.com.calnovan.alliance.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import org.apache.mina.core.session.IoSession;

public class PushService extends Service implements Runnable {
    PushManager pushManager = PushManager.getInstance();
    /**
     * Set by run once the first Connect succeeds; onStart reads it to decide whether to resend the
     * login.
     */
    boolean loginSuccess = false;
    /**
     * Volatile because the worker thread and the reconnect loop read it while onDestroy clears it
     * on the main thread.
     */
    volatile boolean isRuning = false;
    private String notificationId = "cn.com.calnovan.alliance";
    private String notificationName = "ocstat";
    public PushService() {
    }

    /**
     * Reached through the default onStartCommand. Each start request after a successful login
     * writes the login message again, which sendMessage drops if it repeats within 1.5 seconds.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (loginSuccess == true) {
            String userid = (String) PreferencesUtil.getPreferences(this, "userid", "1");
            String loginMessage = MyApplication.getPushLogin(userid);
            pushManager.sendMessage(loginMessage);
        }
    }

    public void onCreate() {
        super.onCreate();
        LogUtil.i("liangming", "PushService onCreate---");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationId,
                    notificationName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                // Without a notification manager, onCreate returns before isRuning is set and
                // before the worker thread starts.
                return;
            }
            notificationManager.createNotificationChannel(notificationChannel);
            // The first Builder argument is the channel name, but setChannelId then selects the
            // channel created above.
            startForeground(118, new NotificationCompat.Builder(this, notificationName).
                    setChannelId(notificationId)
                    .setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build());
            LogUtil.i("liangming", "Notification startForeground");
        }
        isRuning = true;
        Thread thread=new Thread(this);
        // Priority 7 is above Thread.NORM_PRIORITY, which is 5.
        thread.setPriority(7);
        thread.start();

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("liangming", "service start command"+android.os.Process.myPid()+"-"+android.os.Process.myTid());
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        LogUtil.i("liangming", "onDestroy111111111111");
        // Cleared first because disConnect closes the session, which calls onReconnect, and the
        // false flag makes it return at once.
        isRuning = false;
        try {
            pushManager.disConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("liangming", "onDestroy22222222222");
        super.onDestroy();
    }

    public void run() {
        // The default "1" is used when no user id has been stored; only a stored null or empty
        // value triggers the copy from MyApplication's fields below.
        String userid = (String) PreferencesUtil.getPreferences(this, "userid", "1");
        if (userid == null || userid.length() == 0) {
            if (MyApplication.userId != null && MyApplication.userId.length() != 0) {
                PreferencesUtil.setPreferences(this, "userid", MyApplication.userId);
                userid = MyApplication.userId;
            }
            if (MyApplication.nickName != null && MyApplication.nickName.length() != 0) {
                PreferencesUtil.setPreferences(this, "username", MyApplication.nickName);
            }
            if (MyApplication.email != null && MyApplication.email.length() != 0) {
                PreferencesUtil.setPreferences(this, "email", MyApplication.email);
            }
        }
        String loginMessage = MyApplication.getPushLogin(userid);
        pushManager.openPush();
        PushEventListener pushEventListener = new PushEventListener() {
            @Override
            public void onPushConnected() {
                LogUtil.i("liangming", "service push open"+android.os.Process.myPid()+"-"+android.os.Process.myTid());
                LogUtil.i("liangpush", "连接成功");
            }

            @Override
            public void onPushExceptionCaught(IoSession ioSession, Throwable throwable) {
                LogUtil.i("liangpush", "异常"+throwable.getMessage());
            }

            @Override
            public void onPushMessageSent(IoSession ioSession, Object o) {
                LogUtil.i("liangpush", "发送数据" + o.toString());
            }

            @Override
            public void onPushMessageReceived(IoSession ioSession, Object o) {
                LogUtil.i("liangpush", "收到数据" + o);
                DispatchPushMessage.dispatchMessage(PushService.this, o.toString());
            }

            @Override
            public void onPushDisConnected() {
                LogUtil.i("liangming", "service push close"+android.os.Process.myPid()+"-"+android.os.Process.myTid());
            }

            @Override
            public void onReconnect() {
                LogUtil.i("liangpush", "onReconnect isRuning"+isRuning);
                if(isRuning == false) return;
                // A local flag, separate from the field, so reconnect attempts leave onStart's
                // login check unchanged.
                boolean loginSuccess = false;
                while (loginSuccess == false && isRuning) {
                    LogUtil.i("liangpush", "重新连接");
                    try {
                        // The user id is read again on each attempt so a change made since startup
                        // is used.
                        String userid = (String) PreferencesUtil.getPreferences(PushService.this, "userid", "1");
                        String loginMessage = MyApplication.getPushLogin(userid);
                        loginSuccess = pushManager.Connect(loginMessage);
                        if(isRuning == false){return;}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The loop blocks the thread that delivered the close and waits 8 seconds
                        // after every attempt, including a successful one.
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        pushManager.setPushEventListener(pushEventListener);
        loginSuccess = false;
        while (loginSuccess == false && isRuning) {
            try {
                loginSuccess = pushManager.Connect(loginMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The 8-second wait also follows a successful attempt, so run ends 8 seconds after
                // login.
                Thread.sleep(8000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
