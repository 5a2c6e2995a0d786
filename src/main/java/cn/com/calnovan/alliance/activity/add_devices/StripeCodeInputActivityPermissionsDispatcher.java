/*
 * Gates the activity's camera-dependent methods behind the CAMERA runtime permission, in the
 * PermissionsDispatcher style. When the permission is held, each WithPermissionCheck method calls
 * the activity method directly. Otherwise it either hands the activity a PermissionRequest to show
 * a rationale, or asks the system straight away. The system's answer arrives in the activity's
 * onRequestPermissionsResult, which must forward it here so the matching method runs once every
 * permission is granted. Each entry point has its own request code, so results are routed back to
 * the right method.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StripeCodeInputActivityPermissionsDispatcher {

    /**
     * Codes 3 to 5 differ from each other and from the activity's scanner request code 1.
     */
    private static final int REQUEST_ONCAMERADENIED = 3;

    private static final int REQUEST_ONCAMERANEVERASKAGAIN = 4;

    private static final int REQUEST_PICKFROMCAMERA = 5;

    private static final String[] PERMISSION_ONCAMERADENIED = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_ONCAMERANEVERASKAGAIN = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_PICKFROMCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private StripeCodeInputActivityPermissionsDispatcher() {
    }

    static void onCameraDeniedWithPermissionCheck(StripeCodeInputActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERADENIED)) {
            target.onCameraDenied();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERADENIED)) {
                target.showRationaleForCamera(new StripeCodeInputActivityOnCameraDeniedPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERADENIED, REQUEST_ONCAMERADENIED);
            }
        }
    }

    static void onCameraNeverAskAgainWithPermissionCheck(StripeCodeInputActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEVERASKAGAIN)) {
            target.onCameraNeverAskAgain();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEVERASKAGAIN)) {
                target.showRationaleForCamera(new StripeCodeInputActivityOnCameraNeverAskAgainPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEVERASKAGAIN, REQUEST_ONCAMERANEVERASKAGAIN);
            }
        }
    }

    /**
     * Used by the scan icon. If the permission is held, the scanner opens at once. If the system
     * says a rationale is due, the activity's dialog is shown. Otherwise the system prompt appears
     * directly.
     */
    static void pickFromCameraWithPermissionCheck(StripeCodeInputActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMCAMERA)) {
            target.pickFromCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMCAMERA)) {
                target.showRationaleForCamera(new StripeCodeInputActivityPickFromCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
            }
        }
    }

    /**
     * Runs the method tied to requestCode only when verifyPermissions confirms every grant. On
     * denial nothing is called here, and unknown codes are ignored.
     */
    static void onRequestPermissionsResult(StripeCodeInputActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONCAMERADENIED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_ONCAMERANEVERASKAGAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraNeverAskAgain();
                }
                break;
            case REQUEST_PICKFROMCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickFromCamera();
                }
                break;
            default:
                break;
        }
    }

    private static final class StripeCodeInputActivityOnCameraDeniedPermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets the activity be collected while the rationale dialog's request is
         * pending; if it is gone, proceed returns without asking.
         */
        private final WeakReference<StripeCodeInputActivity> weakTarget;

        private StripeCodeInputActivityOnCameraDeniedPermissionRequest(StripeCodeInputActivity target) {
            this.weakTarget = new WeakReference<StripeCodeInputActivity>(target);
        }

        @Override
        public void proceed() {
            StripeCodeInputActivity target = weakTarget.get();
            if (target == null) return;
            // Re-requests with the same code, so the answer returns through
            // onRequestPermissionsResult to the same case.
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERADENIED, REQUEST_ONCAMERADENIED);
        }

        /**
         * Cancelling takes no action, so no activity method runs.
         */
        @Override
        public void cancel() {
        }
    }

    /**
     * Same shape as the denied-case request, for the never-ask-again entry point with code 4.
     */
    private static final class StripeCodeInputActivityOnCameraNeverAskAgainPermissionRequest implements PermissionRequest {
        private final WeakReference<StripeCodeInputActivity> weakTarget;

        private StripeCodeInputActivityOnCameraNeverAskAgainPermissionRequest(StripeCodeInputActivity target) {
            this.weakTarget = new WeakReference<StripeCodeInputActivity>(target);
        }

        @Override
        public void proceed() {
            StripeCodeInputActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEVERASKAGAIN, REQUEST_ONCAMERANEVERASKAGAIN);
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Created by pickFromCameraWithPermissionCheck. proceed re-requests with code 5, so a grant
     * ends in pickFromCamera.
     */
    private static final class StripeCodeInputActivityPickFromCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<StripeCodeInputActivity> weakTarget;

        private StripeCodeInputActivityPickFromCameraPermissionRequest(StripeCodeInputActivity target) {
            this.weakTarget = new WeakReference<StripeCodeInputActivity>(target);
        }

        @Override
        public void proceed() {
            StripeCodeInputActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
        }

        @Override
        public void cancel() {
        }
    }
}
