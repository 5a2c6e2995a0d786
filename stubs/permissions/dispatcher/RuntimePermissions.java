// Stand-in for PermissionsDispatcher's @RuntimePermissions annotation, which no registry serves.
// A plain marker: no annotation processor runs, the *PermissionsDispatcher classes are checked in.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
