/*
 * Supplies a base activity whose layout must contain the toolbar, title, right text and divider
 * views bound by its ButterKnife binding, and which drives subclasses through setTitleText,
 * initData and clickNavigation during onCreate. It loads the saved username, user id and token
 * into public fields, tracks running and destroyed state across the lifecycle, and registers
 * whichever receivers subclasses have set up. Around that it offers helpers for progress spinners,
 * delayed toasts, launching activities and a browser page, JSON parsing, bitmap downsampling, file
 * download, and mapping numeric request codes to messages.
 */
package cn.com.calnovan.alliance.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;
import cn.com.calnovan.alliance.view.CustomProgressDialog;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

/**
 * Activity with toolbar
 *
 */

public abstract class BaseToolBarActivity extends AppCompatActivity {

    protected CustomProgressDialog aVLoading;
    public final String TAG = "liangming";
    /**
     * Set true again on every onResume and false in onDestroy.
     */
    protected boolean isNotDestroy = true;
    /**
     * True only between onResume and onPause; the download callback checks it before touching the
     * UI.
     */
    protected boolean isRuning;

    private KProgressHUD hud;
    public String username = "";
    public String user_id = "";
    public String token = "";
    public String deviceMac = "";
    protected BroadcastReceiver mLocalBroadcastReceiver;
    protected BroadcastReceiver mTimeTickReceiver;

    public ImageButton mNavButtonView;
    protected TextView zjTitle;
    protected TextView zjRigth;
    protected Toolbar zjToolbar;
    protected View divider;
    public int reSetRefresh = 0;

    protected abstract void setTitleText();

    private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilter;

    protected abstract int getLayoutResource();

    protected abstract void initData();

    protected abstract void clickNavigation(View navButton);

    protected Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the toolbar views up
        // in the window's view tree and fails if they are missing.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        // 初始化变量
        username = (String) PreferencesUtil.getPreferences(this, "username", "");
        user_id = (String) PreferencesUtil.getPreferences(this, "userid", "");
        token = (String) PreferencesUtil.getPreferences(this, "token", "");

        // An empty or absent stored user id falls back to MyApplication.userId.
        if (user_id == null || user_id.length() == 0) {
            user_id = MyApplication.userId;
        }

        zjToolbar.setTitle("");
        // 将toolbar设为ActionBar
        if (zjToolbar != null) {
            setSupportActionBar(zjToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        zjToolbar.setNavigationIcon(R.drawable.selector_back);
        // setTitleText runs after the toolbar is installed, and initData runs after that, so both
        // can use the bound views.
        setTitleText();

        initData();

        zjToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNavigation(v);
            }
        });
        // init local broadcast receiver
        registerLocalBroadcastReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNotDestroy = false;
        unRegisterLocalBroadcastReceiver();
    }


    /**
     * Decodes file downsampled by the largest power of two that keeps both sides at least WIDTH by
     * HIGHT. For example, 4000x3000 with a 1000x750 target gives ratio 2 (2000>=1000, 1500>=750),
     * then 4 (1000>=1000, 750>=750), and stops at 4 because 500<1000, decoding about 1000x750.
     * Returns null if the file cannot be opened.
     */
    public static Bitmap decodeFile(File file, int WIDTH, int HIGHT) {
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight and allocates no pixels.
            o2.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(boundsIn, null, o2);
            } finally {
                closeQuietly(boundsIn);
            }
            int ratio = 1;
            while (true) {
                if (o2.outWidth / ratio / 2 >= WIDTH && o2.outHeight / ratio / 2 >= HIGHT)
                    ratio *= 2;
                else {
                    break;
                }
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = ratio;
            // A fresh stream is opened for the real decode because the bounds pass consumed the
            // first one.
            FileInputStream in = new FileInputStream(file);
            try {
                return BitmapFactory.decodeStream(in, null, o);
            } finally {
                closeQuietly(in);
            }
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    public void downloadFile(String httpUrl, String sycPath) {
        // The download target is sycPath without its last extension, so /a/b/pic.jpg becomes
        // /a/b/pic. sycPath must contain a dot, or substring(0, -1) throws.
        String path = sycPath.substring(0, sycPath.lastIndexOf("."));
        HttpInfo info = HttpInfo.Builder().addDownloadFile(httpUrl, path,
                new ProgressCallback() {
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        // Ignores results that arrive while the activity is paused or not yet
                        // resumed.
                        if (!isRuning) {
                            return;
                        } // 可继续增加其他与主线程相关的操作
                        if (filePath != null && filePath.contains(".")) {
                            // Only the file name after the last slash is kept and looked up in
                            // MyApplication.downloadFileDir, not in the returned path's directory;
                            // initHeadPic runs only if that file exists.
                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                            File pFile = new File(MyApplication.downloadFileDir + File.separator + fileName);
                            if (pFile.exists())
                                initHeadPic(pFile);
                        }
                    }


                    @Override
                    public void onResponseSync(String filePath, HttpInfo info) {

                        super.onResponseSync(filePath, info);
                    }

                    @Override
                    public void onProgressMain(final int percent, final long bytesWritten,
                                               final long totalSize, final boolean done) {

                    }
                }).build();
        // Each call builds its own OkHttpUtil with read timeout 120 and downloads asynchronously.
        OkHttpUtil.Builder()
                .setReadTimeout(120)
                .build().doDownloadFileAsync(info);
    }

    /**
     * This method is empty here, so a finished download has no effect unless a subclass overrides
     * it.
     */
    public void initHeadPic(File file) {

    }


    @Override
    protected void onResume() {
        zjTitle.getVisibility();
        // When the title view is not visible, the whole toolbar is forced visible; zjTitle and
        // zjToolbar must already be bound.
        if (zjTitle.getVisibility() != View.VISIBLE) {
            zjToolbar.setVisibility(View.VISIBLE);
        }
        super.onResume();
        isRuning = true;
        isNotDestroy = true;
        LogUtil.i(TAG, getClass().getSimpleName() + "---onResume");
    }

    /**
     * Posts a timeout message again for each change still waiting for the device, after a pause
     * that dropped the earlier ones.
     */
    protected void armPendingTimeouts(Handler handler, int what, Collection<String> messageIds, long delay) {
        // Clearing every queued message with this what first means that repeated calls never leave
        // duplicate timeouts.
        handler.removeMessages(what);
        for (String pendingId : messageIds) {
            // Each id goes out as its own message carrying the id in obj, all with the same delay,
            // so the handler sees one timeout per id.
            Message message = Message.obtain();
            message.obj = pendingId;
            message.what = what;
            handler.sendMessageDelayed(message, delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRuning = false;
        LogUtil.i(TAG, getClass().getSimpleName() + "---onPause");
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }


    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }


    protected void openActivity(Class<?> pClass, Bundle pBundle, int flag) {
        Intent intent = new Intent(this, pClass);
        // flag is added to the intent's existing flags rather than replacing them.
        intent.addFlags(flag);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    protected void openActivity(String pAction, Bundle pBundle) {
        // This is an implicit intent resolved by the system; startActivity throws
        // ActivityNotFoundException if nothing handles the action.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Returns null when jsonStr cannot be parsed into clazz, after printing the stack trace; the
     * Gson instance is created on first use and reused.
     */
    public <T> T fromJson(String jsonStr, Class<T> clazz) {
        T t = null;
        try {
            if (gson == null) {
                gson = new Gson();
            }
            t = gson.fromJson(jsonStr, clazz);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return t;
    }


    /**
     * Each show call dismisses the HUD that is still up before it replaces hud, so one dismiss
     * always clears the spinner.
     */
    public void showKProgressHUD(boolean isCancel, int labelStrId) {
        dismissKProgressHUD();
        hud = KProgressHUD.create(BaseToolBarActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(labelStrId))
                .setCancellable(isCancel)
                .show();
    }

    /**
     * This variant has no label and also dims the background to half.
     */
    public void showKProgressHUD(boolean isCancel) {
        dismissKProgressHUD();
        hud = KProgressHUD.create(BaseToolBarActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(isCancel)
                .setDimAmount(0.5f)
                .show();
    }

    public void showKProgressHUD(boolean isCancel, String notifyStr) {
        dismissKProgressHUD();
        hud = KProgressHUD.create(BaseToolBarActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(notifyStr)
                .setCancellable(isCancel)
                .show();
    }

    public void dismissKProgressHUD() {
        // hud stays set after dismiss, so a later call dismisses the same HUD again.
        if (hud != null) hud.dismiss();
    }

    public void dismissAVLoading() {
        if (aVLoading != null && aVLoading.isShowing()) {
            aVLoading.dismiss();
        }
    }

    /**
     * One dialog is created lazily and reused, and show is skipped if it is already up.
     */
    public void showAVLoading() {
        if (aVLoading == null) {
            aVLoading = new CustomProgressDialog(BaseToolBarActivity.this);
        }
        if (!aVLoading.isShowing()) {
            aVLoading.show();
        }
    }

    private Toast mShowingToast;
    /**
     * Bound to the main looper, so the delayed toast shows run on the UI thread whatever thread
     * calls showToast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void showToast(String str) {
        // The earlier toast is cancelled first, so messages replace each other rather than queue.
        if (mShowingToast != null) {
            mShowingToast.cancel();
        }
        mShowingToast = Toast.makeText(this, str, Toast.LENGTH_LONG);

        // The runnable reads mShowingToast when it runs 200 ms later, so two calls inside that
        // window both show the newer toast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mShowingToast.show();
            }
        }, 200);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the current toast when the activity leaves the screen.
        if (mShowingToast != null)
            mShowingToast.cancel();
    }

    public void showToast(int resID) {
        if (mShowingToast != null)
            mShowingToast.cancel();
        // Unlike the String version, this one uses the application context and a short duration.
        mShowingToast = Toast.makeText(getApplicationContext(), resID, Toast.LENGTH_SHORT);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mShowingToast.show();
            }
        }, 200);
    }

    /**
     * Maps codes 1 to 15 to string resources that describe request outcomes; any other code
     * returns the empty string.
     */
    public String retDetail(int code) {
        String result = "";
        switch (code) {
            case 1:
                result = getString(R.string.send_request_successfully);
                break;
            case 2:
                result = getString(R.string.network_interruption);
                break;
            case 3:
                result = getString(R.string.check_the_protocol_type_correctly);
                break;
            case 4:
                result = getString(R.string.internal_server_error);
                break;
            case 5:
                result = getString(R.string.please_check_address);
                break;
            case 6:
                result = getString(R.string.check_network_normal);
                break;
            case 7:
                result = getString(R.string.connection_timeout);
                break;
            case 8:
                result = getString(R.string.read_write_timeout);
                break;
            case 9:
                result = getString(R.string.connection_interrupt);
                break;
            case 10:
                result = getString(R.string.not_ui_network);
                break;
            case 11:
                result = getString(R.string.network_error);
                break;
            case 12:
                result = getString(R.string.gateway_is_time_out);
                break;
            case 13:
                result = getString(R.string.wrong_gatway);
                break;
            case 14:
                result = getString(R.string.server_cannot_find_request_page);
                break;
            case 15:
                result = getString(R.string.requsted_parameter_error);
                break;
            default:
                break;
        }
        return result;
    }

    public boolean checkInstall(String uri) {
        try {
            // getPackageInfo throws when the package is not installed, and that or any other
            // exception gives false.
            if (getPackageManager().getPackageInfo(uri, 0) != null)
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Called once at the end of onCreate, after initData, so a subclass must assign
     * mLocalBroadcastReceiver or mTimeTickReceiver by then for it to be registered; a null
     * receiver is skipped.
     */
    protected void registerLocalBroadcastReceiver() {
        if (mLocalBroadcastReceiver != null) {
            // The local receiver hears only this one action, sent in-process through
            // LocalBroadcastManager.
            mIntentFilter = new IntentFilter("cn.com.ocstat.home.tcp.updata");
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
        }
        if (mTimeTickReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            // ACTION_TIME_TICK reaches only receivers registered in code, so the tick receiver
            // goes through registerReceiver.
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(mTimeTickReceiver, intentFilter);
        }
    }

    protected void unRegisterLocalBroadcastReceiver() {
        // mLocalBroadcastManager is set only when the local receiver was registered, so it gates
        // that unregister.
        if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        }
        if (mTimeTickReceiver != null) {
            unregisterReceiver(mTimeTickReceiver);
        }
    }

    public void openUrl(String title, String url) {
        // Opens BrowserActivity with title and url as the Title and Uri extras, plus fixed extras:
        // Login false, and Refresh and Toolbar true.
        Intent detail = new Intent(this,
                BrowserActivity.class);
        detail.putExtra("Login", false);
        detail.putExtra("Refresh", true);
        detail.putExtra("Toolbar", true);
        detail.putExtra("Title", title);
        detail.putExtra("Uri", url);
        startActivity(detail);
    }

    /**
     * A host activity implements this to hear BaseFragment resume and pause; BaseFragment calls
     * onFragmentResume only when its resultCodeFlag is false.
     */
    public interface OnFragmentTransactionListener {
        void onFragmentPause(BaseFragment fragment);

        void onFragmentResume(BaseFragment fragment);
    }
}
