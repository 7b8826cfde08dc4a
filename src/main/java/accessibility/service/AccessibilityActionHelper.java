/*
 * Runs global actions (back, home, recents, notifications, power dialog, lock screen) through the
 * app's accessibility service. The service registers itself here when the system connects it and
 * leaves when it is unbound, so an action succeeds only while the user has the service turned on.
 */
package accessibility.service;

import android.accessibilityservice.AccessibilityService;

public class AccessibilityActionHelper {
    public static final AccessibilityActionHelper INSTANCE = new AccessibilityActionHelper();

    public AccessibilityService service;

    public void setService(AccessibilityService service) {
        this.service = service;
    }

    /**
     * Returns false when the service is not connected or the system refuses the action.
     */
    public boolean performGlobalAction(int action) {
        AccessibilityService current = service;
        return current != null && current.performGlobalAction(action);
    }
}
