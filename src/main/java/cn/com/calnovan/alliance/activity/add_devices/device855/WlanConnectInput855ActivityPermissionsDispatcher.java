/*
 * Gates the WLAN setup screen's location-dependent step behind the fine and coarse location
 * permissions, calling back into WlanConnectInput855Activity with the outcome.
 * getPermissionSuccessfulWithPermissionCheck is the entry point and onRequestPermissionsResult
 * must be forwarded from the activity for a system prompt to reach a result. Both paths share
 * request code 6 and the same permission array, so the result handler only recognises prompts
 * started here.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WlanConnectInput855ActivityPermissionsDispatcher {
  private static final int REQUEST_GETPERMISSIONSUCCESSFUL = 6;

  private static final String[] PERMISSION_GETPERMISSIONSUCCESSFUL = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private WlanConnectInput855ActivityPermissionsDispatcher() {
  }

  static void getPermissionSuccessfulWithPermissionCheck(WlanConnectInput855Activity target) {
    // Both permissions must already be held to skip the prompt.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
      target.getPermissionSuccessful();
    } else {
      // After an earlier denial, the activity is handed a request object and decides when to
      // proceed or cancel, instead of the system dialog appearing at once.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
        target.getPermissionFail(new WlanConnectInput855ActivityGetPermissionSuccessfulPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
      }
    }
  }

  static void onRequestPermissionsResult(WlanConnectInput855Activity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPERMISSIONSUCCESSFUL:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getPermissionSuccessful();
      } else {
        // A denial with no rationale to show is taken to mean the user chose not to be asked
        // again; otherwise the user may still be asked later.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
          target.getPermissionFailNotAsk();
        }else {
          target.getPermissionFailAsk();
        }

      }
      break;
      default:
      // Any other request code is ignored, so codes used elsewhere by the activity pass through
      // untouched.
      break;
    }
  }

  private static final class WlanConnectInput855ActivityGetPermissionSuccessfulPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a finished activity alive; if it has been
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<WlanConnectInput855Activity> weakTarget;

    private WlanConnectInput855ActivityGetPermissionSuccessfulPermissionRequest(WlanConnectInput855Activity target) {
      this.weakTarget = new WeakReference<WlanConnectInput855Activity>(target);
    }

    @Override
    public void proceed() {
      WlanConnectInput855Activity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
    }

    @Override
    public void cancel() {
      WlanConnectInput855Activity target = weakTarget.get();
      if (target == null) return;
      // Cancelling is reported the same way as a denial that can still be asked again.
      target.getPermissionFailAsk();
    }
  }
}
