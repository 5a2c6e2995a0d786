/*
 * Runs HomeActivity's camera and gallery picks behind runtime permission checks. Each
 * WithPermissionCheck method calls the pick directly when every permission in its array is held.
 * Otherwise it either hands the activity's rationale method a PermissionRequest or asks the system
 * at once, tagging the request with that pick's code. HomeActivity must forward
 * onRequestPermissionsResult here, where the code selects which outcome to run. The permission
 * arrays must match the annotations on HomeActivity's methods.
 */
package cn.com.calnovan.alliance.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  /**
   * These request codes tell the two picks apart when results return; they must stay distinct.
   */
  private static final int REQUEST_PICKFROMCAMERA = 1;

  private static final int REQUEST_PICKFROMGALLERY = 2;

  private static final String[] PERMISSION_PICKFROMCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_PICKFROMGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private HomeActivityPermissionsDispatcher() {
  }

  static void pickFromCameraWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMCAMERA)) {
      target.pickFromCamera();
    } else {
      // A rationale is shown when the system reports that the user refused before. The request
      // object later re-requests or cancels.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMCAMERA)) {
        target.showRationaleForCamera(new HomeActivityPickFromCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
      }
    }
  }

  static void pickFromGalleryWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMGALLERY)) {
      target.pickFromGallery();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMGALLERY)) {
        target.showRationaleForPick(new HomeActivityPickFromGalleryPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMGALLERY, REQUEST_PICKFROMGALLERY);
      }
    }
  }

  static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PICKFROMCAMERA:
      // All granted runs the pick. If the system no longer wants a rationale after a refusal, the
      // user chose not to be asked again, and onCameraNeverAskAgain runs; otherwise onCameraDenied
      // runs.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pickFromCamera();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMCAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      case REQUEST_PICKFROMGALLERY:
      // A refused gallery request runs no callback here.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pickFromGallery();
      }
      break;
      default:
      break;
    }
  }

  private static final class HomeActivityPickFromCameraPermissionRequest implements PermissionRequest {
    /**
     * The weak reference keeps a pending rationale dialog from holding a destroyed activity; once
     * it is cleared, proceed and cancel do nothing.
     */
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityPickFromCameraPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      // Re-issues the same request with the same code, so its result comes back through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
    }

    @Override
    public void cancel() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  private static final class HomeActivityPickFromGalleryPermissionRequest implements PermissionRequest {
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityPickFromGalleryPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMGALLERY, REQUEST_PICKFROMGALLERY);
    }

    /**
     * Refusing the gallery rationale runs no callback.
     */
    @Override
    public void cancel() {
    }
  }
}
