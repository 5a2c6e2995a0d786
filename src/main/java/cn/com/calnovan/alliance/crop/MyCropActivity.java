/*
 * Shows the image passed in the "pick_uri" extra in a crop view, with its crop ratio taken from
 * the "aspectX" and "aspectY" extras, and lets the user rotate it before tapping done. Done crops
 * the image and saves it as a JPEG in the app's download directory; the save callback then uploads
 * that file together with the user id. On a successful reply with a true status it stores the
 * returned message under "headPic", returns the local Uri as the result and deletes the other PNG
 * and JPG files in that directory. Every upload reply and a missing saved file finish the
 * activity.
 */
package cn.com.calnovan.alliance.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.utils.FilePathUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.jeanboy.cropview.CropImageView;
import com.jeanboy.cropview.callback.CropCallback;
import com.jeanboy.cropview.callback.LoadCallback;
import com.jeanboy.cropview.callback.SaveCallback;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;

public class MyCropActivity extends BaseToolBarActivity {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.buttonRotateLeft)
    ImageButton buttonRotateLeft;
    @BindView(R.id.buttonRotateRight)
    ImageButton buttonRotateRight;
    @BindView(R.id.buttonDone)
    ImageButton buttonDone;


    /**
     * Width and height of the crop ratio, read once in setupView; a missing extra gives 1, so the
     * default crop is square.
     */
    private int aspect_x, aspect_Y;
    private Uri imgUri;

    @Override
    protected void initData() {
        setupView();
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.Intercept_pictures);
    }

    /**
     * Runs from initData. Any exception is caught and printed, so the screen stays open with no
     * image loaded; an Intent with no extras is one case, since getExtras() then returns null.
     */
    public void setupView() {
        try {
            aspect_x = getIntent().getExtras().getInt("aspectX", 1);
            aspect_Y = getIntent().getExtras().getInt("aspectY", 1);
            imgUri = getIntent().getExtras().getParcelable("pick_uri");
            cropImageView = (CropImageView) findViewById(R.id.cropImageView);
            cropImageView.setCustomRatio(aspect_x, aspect_Y);
            cropImageView.startLoad(imgUri, mLoadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_crop;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Both load outcomes only close the progress HUD.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissKProgressHUD();
        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError() {

        }
    };

    /**
     * A save failure only closes the HUD and keeps the screen open, so the user can tap done
     * again; a successful save hands the written Uri to the upload.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            Log.d("================", "====" + outputUri);
            uploadImgOne(outputUri);
        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };

    /**
     * The HUD shown here stays up until saving fails or the upload reply arrives.
     */
    public void cropImage() {
        showKProgressHUD(true);
        cropImageView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }


    public void rotateLeft(View view) {
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
    }

    public void rotateRight(View view) {
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    public void done(View view) {
        cropImage();
    }


    /**
     * The millisecond timestamp keeps each crop's name distinct, for example 12345 gives
     * "cropped_12345.jpg".
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(MyApplication.downloadFileDir, "cropped_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * If no file exists at the path resolved from the Uri, the user sees a failure toast and the
     * activity finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    private void uploadImgOne(final Uri outputUri) {
        String filepath = FilePathUtil.getFilePathFromUri(this,outputUri);
        if(!new File(filepath).exists()){
            Toast.makeText(this,R.string.failed_Crop,Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The cropped file goes up as the multipart part "myFile" with a "userId" parameter taken
        // from the inherited user_id field.
        HttpInfo info = HttpInfo.Builder()
                .setUrl("https://www.upload-host.example/app/modifyHeadPic")
                .addUploadFile("myFile",filepath,new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        LogUtil.d("liangming", "上传进度1：" + percent);
                    }
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        dismissKProgressHUD();
                        String result = info.getRetDetail();
                        BaseMessage baseMessage = null;
                        // A failed request, a reply that does not parse (baseMessage stays null)
                        // and a false status all end in the same failure toast.
                        if (info.isSuccessful()) {
                            try {
                                baseMessage = fromJson(result, BaseMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseMessage != null && baseMessage.isStatus()) {
                                // The returned message is saved as "headPic" only when a username
                                // is set; the result is set in either case.
                                if (username != null && username.length() > 0)
                                    PreferencesUtil.setPreferences(MyCropActivity.this, "headPic", baseMessage.getMessage());
                                // The result carries the local cropped Uri, not anything from the
                                // server's reply.
                                setResult(RESULT_OK, new Intent().putExtra("pick_uri", outputUri));
                                File file = new File(MyApplication.downloadFileDir);
                                // 删除下载文件夹中除本次裁剪结果以外的图片文件
                                if (file.exists() && file.isDirectory()) {
                                    String[] tempList = file.list();
                                    File temp = null;
                                    for (int i = 0; i < tempList.length; i++) {
                                        // 如果下载路径不以路径分割符（/）结束，则加上路径分割符
                                        if (MyApplication.downloadFileDir.endsWith(File.separator)) {
                                            temp = new File(MyApplication.downloadFileDir + tempList[i]);
                                        } else {
                                            temp = new File(MyApplication.downloadFileDir + File.separator + tempList[i]);
                                        }
                                        if (temp.isFile()) {
                                            // The check on the file name spares this crop and the
                                            // case-insensitive check limits deletion to images.
                                            // For example, "cropped_12345.jpg" is kept because the
                                            // output path ends with that name, "old.PNG" is
                                            // deleted and "notes.txt" is kept.
                                            if(!outputUri.getPath().endsWith(temp.getName())&&(temp.getPath().toUpperCase().endsWith(".PNG")||
                                                    temp.getPath().toUpperCase().endsWith(".JPG")))
                                                temp.delete();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(MyCropActivity.this, R.string.Failed_change_Avatar, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MyCropActivity.this, R.string.Failed_change_Avatar, Toast.LENGTH_LONG).show();
                        }
                        // Runs for every reply, whether or not it succeeded.
                        finish();
                    }
                })
                .addParam("userId",user_id)
                .build();
        doUploadImg(info);
    }

    /**
     * The upload runs asynchronously, so this returns at once and the callbacks above run later.
     */
    private void doUploadImg(HttpInfo info) {
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }
}
