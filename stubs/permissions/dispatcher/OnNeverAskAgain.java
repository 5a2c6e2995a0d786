// Stand-in for PermissionsDispatcher's @OnNeverAskAgain annotation, which no registry serves.
// A plain marker: no annotation processor runs, the *PermissionsDispatcher classes are checked in.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    /** The android.Manifest.permission names the annotated method belongs to. */
    String[] value();
}
