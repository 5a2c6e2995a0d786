/*
 * Holds the permission name string constant used by the app.
 */
package cn.com.calnovan.alliance;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";

        public permission() {
        }
    }

    public Manifest() {
    }
}
