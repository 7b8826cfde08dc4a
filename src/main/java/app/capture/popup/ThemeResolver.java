/*
 * Maps the capture and record flag bits to a theme resource id; the arrays pair each single flag
 * value (0, 2, 4), by index, with the id themeFor returns for that value.
 */
package app.capture.popup;

public class ThemeResolver {
    public static int[] flagBits = {
            0,
            1 << 1,
            1 << 2
    };

    public static int[] themeIds = {
            2131624218,
            2131624083,
            2131624082
    };

    // Picks the resource id for the combination of flag bits 2 and 4.
    public static int themeFor(int flags) {
        boolean capture = (flags & 2) != 0;
        boolean record = (flags & 4) != 0;
        return (capture && record) ? 2131624081
                : capture ? 2131624083
                : record ? 2131624082
                : 2131624218;
    }
}
