/*
 * Home screen that shows a one-row menu, the saved account name and a profile picture, and lets
 * the user replace the picture through a camera or gallery crop. Each onResume sets
 * MyApplication.serverURL to 1, stops PushService and shows the saved username. It then loads the
 * picture from the download directory or starts downloadFile for it. Tapping the avatar opens an
 * action sheet whose choices go through HomeActivityPermissionsDispatcher to MyCropperManager.
 * Crop results come back through onActivityResult into onCropped or onCropFailed. The refresh
 * spinner only runs for a fixed delay: both resume and pull-to-refresh post message 1, which stops
 * it.
 */
package cn.com.calnovan.alliance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.app_setting.SettingActivity;
import cn.com.calnovan.alliance.adapter.HomeAdapter;
import cn.com.calnovan.alliance.adapter.RecycleViewDivider;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.crop.MyCropperManager;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.listener.OnItemActionListener;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.DensityUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.jeanboy.cropview.cropper.CropperHandler;
import com.jeanboy.cropview.cropper.CropperParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class HomeActivity extends BaseToolBarActivity implements OnItemActionListener, NetworkReturnDataListener, OnItemClickListener, OnDismissListener

        , CropperHandler {

    private EditText smartUsreNameEt;
    private EditText smartPasswordEt;
    /**
     * Menu titles shown by homeAdapter; initData adds a single entry, and OnItemClick acts only on
     * its position 0.
     */
    List<String> list = new ArrayList<>();

    @BindView(R.id.head_portrait_iv)
    ImageView portraitIv;
    private HomeAdapter homeAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    public static final String GOOGLE_REFRESH_TYPE = "google_refresh_type";
    public static final String TAG = HomeActivity.class.getSimpleName();
    private int mType;
    private int mPageNum;
    @BindView(R.id.textView)
    TextView accountTv;

    private AlertView moreAlert;

    @BindView(R.id.imageView11)
    ImageView imageView;

    /**
     * Message 1 is the only one handled and ends the refresh animation; messages are skipped while
     * isRuning is false.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isRuning) {
                return;
            }
            switch (msg.what) {

                case 1:
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void clickNavigation(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sets the shared serverURL to 1, the same value OnItemClick sets before
        // opening the device list.
        MyApplication.serverURL=1;
        Intent startIntent = new Intent(this, PushService.class);
        startIntent.putExtra("pushClose", true);
        stopService(startIntent);
        // The default is an empty string, so the account label is blank when no username is
        // stored.
        String username = (String) PreferencesUtil.getPreferences(this, "username", "");
        accountTv.setText(username);

        // The spinner shows for one second; message 1 then clears it, and no data is loaded on
        // this path.
        mSwipeRefreshLayout.setRefreshing(true);
        handler.sendEmptyMessageDelayed(1, 1000);


        String headPic = (String) PreferencesUtil.getPreferences(this, "headPic", "");
        if (headPic != null && headPic.contains(".")) {
            String sName = headPic.substring(headPic.lastIndexOf("/") + 1);
            File file = new File(MyApplication.downloadFileDir + "/" + sName);
            if (file.exists()) {
                // A null decode result leaves the current avatar image unchanged.
                Bitmap bitmap = decodeFile(file, 100, 100);
                if (bitmap != null) {
                    portraitIv.setImageBitmap(bitmap);
                }
            } else {
                // With no cached copy, downloadFile is given the URL and the same file name;
                // nothing new is shown on this path.
                downloadFile(headPic, sName);
            }
        }
    }

    @Override
    public void initHeadPic(File file) {
        Bitmap bitmap = decodeFile(file, 100, 100);
        if (bitmap != null) {
            portraitIv.setImageBitmap(bitmap);
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {


        String heanting_control = getString(R.string.heanting_control);
        list.add(heanting_control);
        homeAdapter = new HomeAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(homeAdapter);
        // The 0.6 dp divider height is converted to pixels for the current screen density.
        int dividerheight = DensityUtil.dip2px(this, 0.6f);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, dividerheight, getResources().getColor(R.color.zj_grey)));


        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only schedules the spinner's stop after two seconds; nothing is
                // reloaded.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });


        String esi_camera = getString(R.string.esi_camera);
        String choose_photo = getString(R.string.choose_photo);
        getString(R.string.choose_photo_gallery);
        getString(R.string.choose_photo_file);
        String zj_cancel = getString(R.string.zj_cancel);
        // The shared cropper manager is built with this activity as its CropperHandler before any
        // pick can start.
        MyCropperManager.getInstance().build(this);
        // The order of the item array fixes the positions onItemClick reads: 0 is the camera and 1
        // is choose photo. This activity is both the item-click and the dismiss listener.
        moreAlert = new AlertView(null, null, zj_cancel, null,
                new String[]{esi_camera, choose_photo},
                this, AlertView.Style.ActionSheet, this);
    }

    @Override
    protected void setTitleText() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any spinner still running; a pending message 1 would find it
        // already stopped.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Switches on the clicked view's id: the settings icon opens SettingActivity and the avatar
     * opens the picture action sheet. Other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.systemSetting_iv:  //系统设置
                openActivity(SettingActivity.class);
                break;

            case R.id.head_portrait_iv://打开图库相机
                moreAlert.show();
                break;
        }
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onError(int err, String error, int type, boolean isShow, String sign) {

    }

    @Override
    public void onSuccessful(Object jsonObject, int type, boolean isShow, String sign) {

    }

    @Override
    public void onNotData(int err, boolean isShow, String sign) {

    }

    @Override
    public void OnItemMore(int position) {
    }

    /**
     * Only the first row, heating control, acts; it sets serverURL to 1 before starting
     * HeatDevicesListActivity.
     */
    @Override
    public void OnItemClick(int position, View v) {
        if (position == 0) {
            MyApplication.serverURL = 1;
            Intent intent = new Intent(this, HeatDevicesListActivity.class);
            startActivity(intent);
        }
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        if(!checkInstall(marketPkg)){
            showToast("Did not find the Google App store");
            return  ;
        }
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // NEW_TASK starts the store page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeKeyboard() {

    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == moreAlert) {
            switch (position) {
                case 0:
                    HomeActivityPermissionsDispatcher.pickFromCameraWithPermissionCheck(this);
                    break;
                case 1:
                    HomeActivityPermissionsDispatcher.pickFromGalleryWithPermissionCheck(this);
                    break;
            }
        }
    }

    @Override
    public CropperParams getParams_2() {
        return new CropperParams(1, 1);
    }

    @Override
    public void onCropped(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            portraitIv.setImageBitmap(bitmap);
            showToast(R.string.Change_avatar_success);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCropFailed(String message) {
        showToast(R.string.Failed_change_Avatar);
    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The dispatcher handles the result first and may run the pick. Then this shows the
        // opened_camer toast whenever grantResults is not all granted, for either request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            showToast(R.string.opened_camer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyCropperManager.getInstance().handlerResult(requestCode, resultCode, data);
    }

    /**
     * The permissions listed here match the dispatcher's camera array. Call this through
     * pickFromCameraWithPermissionCheck, which invokes it only when they are held.
     */
    @SuppressWarnings("all")
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void pickFromCamera() {
        MyCropperManager.getInstance().pickFromCamera();
    }

    @SuppressWarnings("all")
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void pickFromGallery() {
        MyCropperManager.getInstance().pickFromGallery();

    }

    /**
     * Called by the dispatcher with a request object; the dialog's buttons decide whether that
     * request proceeds or is cancelled.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationaleForCamera(final PermissionRequest request) {
        final String rationaleForCamera = getString(R.string.operation_requires_camera);
        showRationaleDialog(rationaleForCamera, request);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationaleForPick(final PermissionRequest request) {
        final String rationaleForPick = getString(R.string.operation_requires_memory);
        showRationaleDialog(rationaleForPick, request);
    }

    /**
     * Only the camera request has denied and never-ask handlers; a gallery denial reaches just the
     * toast in onRequestPermissionsResult.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be cancelled, so the user must press allow or refuse. One of them calls
     * request.proceed or request.cancel.
     */
    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, with repeat count 0, closes an open action sheet and consumes the
        // event. In all other cases the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (moreAlert != null && moreAlert.isShowing()) {
                moreAlert.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
