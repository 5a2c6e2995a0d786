// Stand-in for PermissionsDispatcher's PermissionRequest, which no registry serves.
// The checked-in *PermissionsDispatcher classes implement it; the rationale dialogs call it.
package permissions.dispatcher;

public interface PermissionRequest {
    /** Go on and ask the system for the permissions. */
    void proceed();

    /** Give up the request (the denied path runs). */
    void cancel();
}
