/*
 * Runs global actions (back, home, recents, notifications, power dialog, lock screen) and the
 * scroll to top through the app's accessibility service. The service registers itself here when the system connects it and
 * leaves when it is unbound, so an action succeeds only while the user has the service turned on.
 */
package accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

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

    /**
     * Scrolls the first scrollable view of the active window back until it stops, at most 50
     * steps. Returns false when the service is not connected or nothing there scrolls.
     */
    public boolean scrollToTop() {
        AccessibilityService current = service;
        AccessibilityNodeInfo root = current == null ? null : current.getRootInActiveWindow();
        AccessibilityNodeInfo scrollable = root == null ? null : findScrollable(root);
        if (scrollable == null) {
            return false;
        }
        for (int step = 0; step < 50 && scrollable.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD); step++) {
        }
        return true;
    }

    private static AccessibilityNodeInfo findScrollable(AccessibilityNodeInfo node) {
        if (node.isScrollable()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child == null ? null : findScrollable(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
