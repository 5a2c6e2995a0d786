/*
 * Gates AboutActivity's APK download behind the storage read and write permissions.
 * downloadWithPermissionCheck starts download when both are held, shows the activity's rationale
 * dialog after an earlier denial, and otherwise asks the system using request code 0. The activity
 * forwards its permission result to onRequestPermissionsResult, which starts the download on a
 * grant or reports a permanent denial. A denial that can still be asked again produces no
 * callback, so the activity clears its own loading state for that case.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AboutActivityPermissionsDispatcher {
  private static final int REQUEST_DOWNLOAD = 0;

  private static final String[] PERMISSION_DOWNLOAD = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private AboutActivityPermissionsDispatcher() {
  }

  static void downloadWithPermissionCheck(AboutActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
      target.download();
    } else {
      // The rationale path passes a request object whose proceed re-asks the system with the same
      // code, so the answer returns through onRequestPermissionsResult.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
        target.showRationaleDownload(new AboutActivityDownloadPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
      }
    }
  }

  static void onRequestPermissionsResult(AboutActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOWNLOAD:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.download();
      } else {
        // No rationale after a denial is read as the user having chosen not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
          target.onCameraNeverAskAgain();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class AboutActivityDownloadPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so an open dialog does not keep a finished activity alive; proceed does nothing
     * once it is gone.
     */
    private final WeakReference<AboutActivity> weakTarget;

    private AboutActivityDownloadPermissionRequest(AboutActivity target) {
      this.weakTarget = new WeakReference<AboutActivity>(target);
    }

    @Override
    public void proceed() {
      AboutActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
    }

    /**
     * Left empty because the activity's refuse button already clears its loading state before
     * calling cancel.
     */
    @Override
    public void cancel() {
    }
  }
}
