/*
 * Exercises the avatar flow under Robolectric. A generated JPEG is handed to Home as a gallery or
 * camera result. The crop screen that Home opens uploads the crop, and the result is checked on
 * the server, in preferences and on screen. pickFromGallery is the shared first half of the
 * gallery tests. uploadElsewhere posts a picture directly with OkHttp, so a test can start with an
 * avatar already stored on the server. Each test first logs in or opens a screen, because every
 * later step drives the activity that call returns.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;
import cn.com.calnovan.alliance.crop.MyCropActivity;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The avatar: picked from the gallery, cropped, uploaded, and shown on Home and on the login screen. */
public class AvatarJobsTest extends AppTestSupport {

    /** A picture as the gallery would hand it over: a 300 x 200 JPEG. */
    private static File picture() throws Exception {
        // The picture is 300 wide and 200 high, so it is not square. The upload test relies on
        // this to show that cropping made it square, and the login test recognises the uncropped
        // upload by its 300-pixel width.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        // The file goes in the app's cache dir under a fixed name, so each call overwrites the
        // file from the previous call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream before the file is returned, so the JPEG is
            // complete when it is handed out as a URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Returns null when the view shows nothing or shows a drawable that is not a bitmap. The waits
     * treat null as "not loaded yet".
     */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Home → head picture → gallery → the picked image → the crop screen the app opens. */
    private MyCropActivity pickFromGallery(HomeActivity home) throws Exception {
        // Storage permissions are granted before the tap, so the app's permission check passes
        // inside Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.head_portrait_iv);
        // Button 1 of the chooser is the gallery, as the ACTION_PICK check shows;
        // cameraPictureGoesToTheCropScreen presses 0 for the camera.
        pressAlertButton(home, 1);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick request the way the gallery would: RESULT_OK with the picture's file
        // URI as the data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        MyCropActivity crop = next(home, MyCropActivity.class);
        // The crop view loads its image asynchronously, so the crop activity is only returned once
        // it shows a bitmap.
        waitFor("picture loaded", () -> shown(crop.findViewById(R.id.cropImageView)) != null);
        return crop;
    }

    @Test
    public void changeTheAvatarFromTheGallery() throws Exception {
        HomeActivity home = login("alice@example.com", "alice123");
        MyCropActivity crop = pickFromGallery(home);
        Intent cropIntent = crop.getIntent();
        // The crop screen is asked for an aspectX of 1. The width-equals-height check on the
        // stored upload confirms that the crop is square.
        assertEquals(1, cropIntent.getIntExtra("aspectX", 0));
        click(crop, R.id.buttonDone);
        // Done uploads the crop and then finishes the activity, so isFinishing marks the end of
        // the upload round trip.
        waitFor("upload", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        byte[] stored = server.account("alice@example.com").headPicture();
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The source was 300 x 200, so equal sides prove that the server received the cropped
        // image and not the original.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // The app saves the avatar's location under headPic. A value ending in .jpg shows that the
        // server's answer was stored.
        assertTrue(((String) PreferencesUtil.getPreferences(home, "headPic", "")).endsWith(".jpg"));

        // The crop's result is delivered back to Home by hand, using the crop's own result intent,
        // so Home can react to the change.
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitForToast(R.string.Change_avatar_success);
        assertNotNull(shown(home.findViewById(R.id.head_portrait_iv)));
    }

    @Test
    public void cameraPictureGoesToTheCropScreen() throws Exception {
        HomeActivity home = login("alice@example.com", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.head_portrait_iv);
        // Button 0 of the chooser is the camera.
        pressAlertButton(home, 0);
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app decides where the camera must write. The test plays the camera by writing the
        // JPEG to that URI through the content resolver.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = home.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(picture().toPath()));
        }
        // The data intent is null because the picture is located through EXTRA_OUTPUT, not through
        // result data.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        MyCropActivity crop = next(home, MyCropActivity.class);
        // The crop screen must receive the same output URI under pick_uri.
        assertEquals(output, crop.getIntent().getParcelableExtra("pick_uri"));
        waitFor("picture loaded", () -> shown(crop.findViewById(R.id.cropImageView)) != null);
    }

    @Test
    public void refusedUploadKeepsTheOldAvatar() throws Exception {
        HomeActivity home = login("alice@example.com", "alice123");
        MyCropActivity crop = pickFromGallery(home);
        // Stopping the server makes the upload request fail.
        server.stop();
        click(crop, R.id.buttonDone);
        waitForToast(R.string.Failed_change_Avatar);
        assertTrue(crop.isFinishing());
        // On failure the crop screen still finishes, but with RESULT_CANCELED, so Home keeps its
        // previous avatar.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /** Another phone of the same user uploads a picture, as MyCropActivity does. */
    private void uploadElsewhere(String userId) throws Exception {
        // Builds the same multipart form the app sends: userId, plus the JPEG as the file part
        // named myFile.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId)
                .addFormDataPart("myFile", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), java.nio.file.Files.readAllBytes(picture().toPath())))
                .build();
        // Posts straight to the server's HTTP port. The response is closed at once because only
        // the server-side effect matters.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/app/modifyHeadPic").post(body).build()).execute().close();
    }

    @Test
    public void homeDownloadsTheAvatarItWasGiven() throws Exception {
        // The avatar is stored before login, so Home can only show it by downloading it.
        uploadElsewhere(server.account("alice@example.com").id());
        HomeActivity home = login("alice@example.com", "alice123");
        waitFor("avatar downloaded", () -> shown(home.findViewById(R.id.head_portrait_iv)) != null);
        String url = (String) PreferencesUtil.getPreferences(home, "headPic", "");
        // The downloaded file is named after the last path segment of the saved URL, inside the
        // app's download directory.
        assertTrue(new File(MyApplication.downloadFileDir, url.substring(url.lastIndexOf('/') + 1)).exists());
    }

    @Test
    public void loginScreenShowsTheSavedAvatarForThatEmail() throws Exception {
        uploadElsewhere(server.account("alice@example.com").id());
        LoginActivity login = open(LoginActivity.class);
        ImageView avatar = login.findViewById(R.id.login_zj_sculpture);
        type(login, R.id.account_et, "alice@example.com");
        // Typing the known email must bring up that account's uploaded picture. A width of 300
        // tells it apart from any other image.
        waitFor("avatar shown", () -> shown(avatar) != null && shown(avatar).getWidth() == 300);
        type(login, R.id.account_et, "bob@example.com");
        // Gives the screen half a second to react to the changed email.
        run(500);
        // Either no picture or one of another width passes; the only requirement is that the
        // previous account's picture is gone.
        assertTrue(shown(avatar) == null || shown(avatar).getWidth() != 300);
    }
}
