/*
 * Shows the app's name and version and runs the update flow: a server check on creation, then,
 * when a newer version is reported, a tap opens the app market page or falls back to downloading
 * and installing the APK. The fallback path runs through AboutActivityPermissionsDispatcher for
 * storage permission, then download, downloadFile with progress updates, installApk on a worker
 * thread and install on the main thread. isNew decides whether a tap re-checks or downloads, and
 * isLoading stays true from the tap until the flow ends, blocking a second download. Every failure
 * branch resets isLoading so the user can retry.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.AppInfoBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.Utils;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class AboutActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    TextView about_download_tv;
    RelativeLayout loginRl;
    TextView aboutAppName;
    TextView aboutAppVersion;
    RelativeLayout aboutUpdateRl;
    TextView about_describe;
    TextView about_load_title;
    TextView about_percentage;
    RelativeLayout about_load_prompt_rl;
    TextView about_file_length;
    ProgressBar downloadProgress;

    /**
     * Stays true until the server reports a version code above the installed one; onClick uses it
     * to choose between checking again and downloading.
     */
    private boolean isNew = true;
    /**
     * Download address taken from the server's answer; empty until a newer version has been
     * reported.
     */
    private String url = "";
    /**
     * Tags the download request so onDestroy can cancel it.
     */
    private final String requestTag = "download-tag-1001";
    /**
     * Set in onClick before the permission check and cleared on each failure or refusal; while
     * true, further taps only show the downloading message.
     */
    boolean isLoading;

    /**
     * Bound to the main looper so the worker thread in installApk can post its result back to the
     * UI thread; messages are not otherwise handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The update check starts as soon as the screen is created, so the button text reflects
        // the server's answer without a tap.
        checkUpdate();
    }


    @Override
    protected void initData() {
        aboutAppName.setText(Utils.getAppName(this));
        aboutAppVersion.setText("Ver."+Utils.getVersionName(this));

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.about);
        zjTitle.setTextColor(getResources().getColor(R.color.zj_grey));
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }


    /**
     * 在指定的应用市场中打开应用详情页
     *
     * @param appPkg 应用包名
     * @param marketPkg 应用市场包名
     * @return 应用市场未安装或包名为空时返回 false
     */
    public boolean launchAppDetail(String appPkg, String marketPkg) {
        // checkInstall decides whether marketPkg can be used; when it refuses, the caller falls
        // back to downloading the APK.
        if (!checkInstall(marketPkg)) {
            return false;
        }
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return false;
            }

            // The app package is appended to a market details URI, which the market app resolves
            // to its listing page.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to marketPkg keeps another app that handles the same URI from
            // opening it.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once both checks pass the result is true even if startActivity threw, so the caller does
        // not start a download.
        return true;
    }

    @Override
    public void onSuccessful(Object objectList, int requestCode, boolean isFrom, String hintStr) {
        dismissAVLoading();
        // The response is parsed into AppInfoBean by the request made in checkUpdate; a null
        // result changes nothing.
        AppInfoBean appInfoBean = (AppInfoBean) objectList;
        if (appInfoBean!=null) {
            if (appInfoBean.isStatus()){
                int appVersion = Utils.getVersionCode(this);
                // Only a strictly higher server version code switches the screen into download
                // mode; an equal or lower one leaves isNew and the texts unchanged.
                if (appInfoBean.getAppVersion() > appVersion){
                    about_download_tv.setText(R.string.Click_download);
                    isNew = false;
                    url= appInfoBean.getUrl();
                    about_describe.setText(appInfoBean.getAppVescribe());
                    String setting_find_new_version = getString(R.string.setting_find_new_version);
                    // The title is the localised new-version text followed by the server's version
                    // code.
                    about_load_title.setText(setting_find_new_version + appInfoBean.getAppVersion());
                }
            }else {
                // A false status resets the screen to check mode even if an earlier check had
                // found a newer version.
                isNew = true;
                about_download_tv.setText(R.string.check_for_updates);
            }
        }

    }

    @Override
    public void onNotData(int requestCode, boolean isFrom, String hintStr) {
        dismissAVLoading();
        showToast(R.string.update_stauts);
    }

    @Override
    public void onError(int code, String msg, int requestCode, boolean isFrom, String hintStr) {
        dismissAVLoading();
        // The error text comes from retDetail for the given code.
        showToast(retDetail(code));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_update_rl:
                    // In check mode a tap simply repeats checkUpdate.
                    if (isNew){
                        checkUpdate();
                    }else {
                        // The market listing is tried first; the APK download is only a fallback
                        // when that returns false.
                        if (!launchAppDetail("cn.com.calnovan.alliance", "com.android.vending")) {
                            if (!isLoading) {
                                // Set before the permission check so a second tap during the
                                // permission dialog also counts as already downloading.
                                isLoading = true;
                                AboutActivityPermissionsDispatcher.downloadWithPermissionCheck(this);
                            }else {
                                showToast(R.string.Downloading);
                            }
                        }
                    }
                break;
        }
    }

    /**
     * Sends the project name, the token and type 1 to the update service with request code 0; the
     * reply arrives in onSuccessful, onNotData or onError, each of which hides the loading
     * indicator.
     */
    public void checkUpdate() {
        showAVLoading();
        Map<String, String> map = new HashMap<>();
        map.put("project_name", "esi_centro");
        map.put("token", token);
        map.put("type", "1");
        NetworkHelp help = new NetworkHelp();
        help.requestNet("http://www.vendor-update.example/app/checkUpdate", map, this,AppInfoBean.class, 0, true);
    }


    private void downloadFile(final String url) {


        // Any smarthome.apk left in the cache directory from an earlier attempt is deleted first.
        final File file = new File(getCacheDir().getAbsolutePath() +"/"+"smarthome.apk");
        if (file.exists()) {
            file.delete();
        }

        // The file is registered under the name smarthome, with a callback that drives the
        // progress bar, the percentage and the size text.
        HttpInfo info = HttpInfo.Builder().addDownloadFile(url, "smarthome", new
                ProgressCallback() {
                    @Override
                    public void onProgressMain(final int percent, final long bytes, final long
                            total, boolean done) {
                        downloadProgress.setProgress(percent);
                        about_percentage.setText(percent + "%");
                        // Both sizes are formatted with convertFileSize, e.g. 1536 bytes of
                        // 3145728 shows 1.5 KB/3.0 MB.
                        about_file_length.setText(convertFileSize(bytes) + "/" + convertFileSize(total));
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        if (info.isSuccessful()) {
                            // The path handed to installApk is taken from info.getRetDetail().
                            installApk(info.getRetDetail());
                        } else {
                            // A failed download clears isLoading so the user can tap again.
                            isLoading = false;
                            Toast.makeText(AboutActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build();
        // The request is built with the shared tag and a read timeout of 120, and runs
        // asynchronously.
        OkHttpUtil.Builder().setReadTimeout(120).build(requestTag).doDownloadFileAsync(info);
    }

    /**
     * GB is 1073741824, which still fits in an int.
     */
    private final static int GB = 1024 * 1024 * 1024;//定义GB的计算常量
    private final static int MB = 1024 * 1024;//定义MB的计算常量
    private final static int KB = 1024;//定义KB的计算常量

    /**
     * Picks the largest unit of at least one and formats the value, e.g. 1536 bytes gives 1.5 KB
     * and 2147483648 gives 2.0 GB.
     */
    public static String convertFileSize(long size) {
        String resultSize = "";
        if (size / GB >= 1) {
            resultSize = String.format("%.1f GB", (float) size / GB);
        } else if (size / MB >= 1) {
            float f = (float) size / MB;
            // Values above 100 drop the decimal, e.g. 153600 bytes is 150.0 KB and prints 150 KB,
            // while 102400 bytes is exactly 100 and prints 100.0 KB.
            if (f > 100) {
                resultSize = String.format("%.0f MB", f);
            } else {
                resultSize = String.format("%.1f MB", f);
            }

        } else if (size / KB >= 1) {
            float f = (float) size / KB;
            if (f > 100) {
                resultSize = String.format("%.0f KB", f);
            } else {
                resultSize = String.format("%.1f KB", f);
            }
        } else {
            // Anything below 1024 bytes is shown as a whole byte count, e.g. 512 B; a negative
            // size also lands here.
            resultSize = String.format("%d B", size);
        }

        return resultSize;
    }

    /**
     * 启动APK、安装新版本
     *
     * @param destpath 安装包路径
     */
    private void installApk(String destpath) {
        final File apkfile = new File(destpath);
        // A missing file ends the flow with an error and clears isLoading.
        if (!apkfile.exists()) {
            isLoading = false;
            showToast(R.string.download_error);
            return;
        }
        // The chmod call and the signature check run off the main thread, since both may block.
        new Thread(new Runnable() {
            @Override
            public void run() {
               try {
                   // Mode 644 leaves the file owner-writable and readable by others, so the
                   // installer can read it.
                   String command = "chmod " + "644" + " " + apkfile.getAbsolutePath();
                   Runtime.getRuntime().exec(command).waitFor();
               } catch (IOException e) {
                   e.printStackTrace();
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
               // Only an APK signed like the installed app goes on to install; anything else is
               // reported as a download error.
               final boolean sameSigner = isSignedLikeThisApp(apkfile);
               // The result is posted to the main-looper handler because install starts an
               // activity and the error path updates UI state.
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       if (sameSigner) {
                           install(AboutActivity.this,apkfile);
                       } else {
                           isLoading = false;
                           showToast(R.string.download_error);
                       }
                   }
               });
            }
        }).start();
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must parse, carry at least one signature and have this app's own package
        // name, otherwise it is rejected.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order does not matter but every signature must
            // match on both sides.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the APK is rejected.
            return false;
        }
    }

    /**
     * 安装一个应用
     *
     * @return 已启动安装界面 true / 文件无效 false
     */
    public boolean install(Context context, File filePath) {
        // A null, missing or non-regular file returns false without starting anything.
        if (filePath == null || !filePath.exists() || !filePath.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 on, a plain file URI cannot be handed to another app, so a content URI from
        // the app's FileProvider is used with a read grant; older versions use the file URI
        // directly.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "cn.com.calnovan.alliance.fileprovider", filePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(filePath);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        // The screen is closed once the installer has been launched.
        finish();
        return true;
    }
    /**
     * Copies source to target in 4 KB chunks; errors are printed and swallowed, and both streams
     * are closed in finally even if opening the second one failed.
     */
    private static void customBufferStreamCopy(File source, File target) {
       InputStream fis = null;
       OutputStream fos = null;
       try {
           fis = new FileInputStream(source);
           fos = new FileOutputStream(target);
           byte[] buf = new byte[1024 * 4];
           int i;
           while ((i = fis.read(buf)) != -1) {
               fos.write(buf, 0, i);
           }
           fos.flush();
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           if (fos != null) {
               try {
                   fos.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
           if (fis != null) {
               try {
                   fis.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
   }

    /*--------------------------------------------动态申请权限------------------------------------*/

    public void download() {
        // Called by the dispatcher only after storage permission is held; the progress area is
        // shown before the download starts.
        about_load_prompt_rl.setVisibility(View.VISIBLE);
        downloadFile(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial clears isLoading here, because the dispatcher stays silent when a denial can
        // still be asked again.
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            isLoading = false;
        }
        // Forwarding is required, otherwise a granted prompt would never reach download.
        AboutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shown by the dispatcher after an earlier denial; the dialog lets the user re-request or give
     * up.
     */
    public void showRationaleDownload(final PermissionRequest request) {
        String getPermissionFail = getString(R.string.operation_requires_memory);
        showRationaleDialog(getPermissionFail, request);
    }

    /**
     * Called by the dispatcher when storage permission is denied and the system will no longer
     * prompt.
     */
    void onCameraNeverAskAgain() {
        isLoading = false;
        Toast.makeText(this, R.string.memory_no_requests, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so one of the two buttons always
     * resolves the request.
     */
    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing ends the flow here, because the request's cancel does nothing.
                        isLoading = false;
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download still running under the tag so its callbacks do not touch a
        // destroyed screen.
        OkHttpUtil.getDefault().cancelRequest(requestTag);
    }




}
