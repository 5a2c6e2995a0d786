/*
 * Runs the location-permission request for WlanConnectInputActivity and routes the outcome to its
 * callbacks. It calls getPermissionSuccessful when both permissions are held, getPermissionFail
 * when a rationale should be shown, and getPermissionFailAsk or getPermissionFailNotAsk after a
 * denial. Results return through onRequestPermissionsResult, which the activity has to forward
 * here.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WlanConnectInputActivityPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results carrying any other code are
   * ignored.
   */
  private static final int REQUEST_GETPERMISSIONSUCCESSFUL = 7;

  /**
   * Both are requested together, and success needs both.
   */
  private static final String[] PERMISSION_GETPERMISSIONSUCCESSFUL = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private WlanConnectInputActivityPermissionsDispatcher() {
  }

  static void getPermissionSuccessfulWithPermissionCheck(WlanConnectInputActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
      target.getPermissionSuccessful();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
        target.getPermissionFail(new WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
      }
    }
  }

  static void onRequestPermissionsResult(WlanConnectInputActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPERMISSIONSUCCESSFUL:
        // Success needs every requested permission to be granted; a single denial counts as
        // failure.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getPermissionSuccessful();
        } else {
          // After a denial, a false rationale flag means the system will not ask again, so the
          // not-ask callback runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
            target.getPermissionFailNotAsk();
          } else {
            target.getPermissionFailAsk();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale request doesn't keep a finished activity alive; proceed
     * and cancel do nothing once it is gone.
     */
    private final WeakReference<WlanConnectInputActivity> weakTarget;

    private WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest(WlanConnectInputActivity target) {
      this.weakTarget = new WeakReference<WlanConnectInputActivity>(target);
    }

    @Override
    public void proceed() {
      WlanConnectInputActivity target = weakTarget.get();
      if (target == null) return;
      // Issues the same system request as the direct path, so the result comes back through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
    }

    @Override
    public void cancel() {
      WlanConnectInputActivity target = weakTarget.get();
      if (target == null) return;
      target.getPermissionFailAsk();
    }
  }
}
