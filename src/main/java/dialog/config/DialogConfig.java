/*
 * What a MiveNo floating dialog shows: window size, gravity and animation, title, up to three
 * button labels, the content (type 1 items, 2 adapter, 3 a view, 4 a message), the title-bar
 * image button and which clicks dismiss. Callers fill a Builder from newBuilder() and call
 * build(); the Builder takes each field under the names its callers use (view or contentView,
 * iconId or iconRes, listener, clickListener or positiveListener for the buttons).
 */
package dialog.config;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Plain holder with no logic of its own: Builder.build is the only code here that fills it, and it
 * copies references, so items, adapter and view are the caller's own objects. build never sets
 * icon, iconDrawable, background or backgroundResId, so on a built config they stay null or 0.
 */
public class DialogConfig {
    public int dialogWidth;
    public int dialogHeight;
    public int gravity;
    public int softInputMode;
    public int windowAnimations;
    public boolean cancelable;
    public boolean touchOutsideDismiss;
    public Drawable icon;
    public int backgroundRes;
    public String title;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public String message;
    /**
     * 0 means no content: build picks 0 when no type is given and there is neither a view nor a
     * message.
     */
    public int contentType;
    public List items;
    public int itemLayout;
    public ListAdapter adapter;
    public View view;
    /**
     * Comes from Builder.closeListener, not from any of the Builder's DialogClickListener fields.
     */
    public View.OnClickListener clickListener;
    public Drawable iconDrawable;
    /**
     * The first nonzero of the Builder's closeIconRes, iconId and iconRes, in that order.
     */
    public int iconRes;
    public Drawable background;
    public int backgroundResId;
    /**
     * Copied from Builder.maskColor, so it is -1 unless the caller sets another colour.
     */
    public int tintColor;
    /**
     * Receives button clicks; itemListener below receives the list-item clicks.
     */
    public DialogClickListener listener;
    public DialogClickListener itemListener;
    /**
     * Each dismiss flag comes from the matching hasPositive, hasNegative or hasNeutral, which all
     * default to true, so by default every button click dismisses.
     */
    public boolean dismissOnPositive;
    public boolean dismissOnNegative;
    public boolean dismissOnNeutral;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        /**
         * WRAP_CONTENT in both directions unless the caller sets a size.
         */
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.CENTER;
        public int softInputMode;
        public int animStyle;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public int backgroundRes;
        public int closeIconRes;
        public int maskColor = -1;
        public View.OnClickListener closeListener;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        /**
         * 0 lets build infer the content, but only a view (giving 3) or a message (giving 4);
         * items or an adapter alone still give 0, so a list dialog needs type set to 1 or 2.
         */
        public int type;
        public int buttons;
        public int iconId;
        public int iconRes;
        /**
         * Despite their names, these three flags decide whether a click dismisses, not whether the
         * button exists.
         */
        public boolean hasPositive = true;
        public boolean hasNegative = true;
        public boolean hasNeutral = true;
        public View view;
        /**
         * Takes precedence over view when both are set.
         */
        public View contentView;
        public List items;
        public int itemLayout;
        public ListAdapter adapter;
        public DialogClickListener listener;
        public DialogClickListener clickListener;
        public DialogClickListener positiveListener;
        public DialogClickListener itemListener;

        /**
         * Each call returns a new DialogConfig, so one Builder can produce several configs.
         */
        public DialogConfig build() {
            DialogConfig config = new DialogConfig();
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.gravity = gravity;
            config.softInputMode = softInputMode;
            config.windowAnimations = animStyle;
            config.cancelable = cancelable;
            config.touchOutsideDismiss = canceledOnTouchOutside;
            config.backgroundRes = backgroundRes;
            config.title = title;
            config.message = message;
            config.positiveText = positiveText;
            config.negativeText = negativeText;
            config.neutralText = neutralText;
            config.view = contentView != null ? contentView : view;
            config.items = items;
            config.itemLayout = itemLayout;
            config.adapter = adapter;
            // Without a type the content follows what was given: a view, a message or nothing.
            config.contentType = type != 0 ? type : config.view != null ? 3 : message != null ? 4 : 0;
            config.clickListener = closeListener;
            // For example, with closeIconRes 0, iconId 0 and iconRes set, iconRes is used; any
            // nonzero closeIconRes wins over both of the others.
            config.iconRes = closeIconRes != 0 ? closeIconRes : iconId != 0 ? iconId : iconRes;
            config.tintColor = maskColor;
            // Only one listener is kept: if listener is set, clickListener and positiveListener
            // are ignored.
            config.listener = listener != null ? listener : clickListener != null ? clickListener : positiveListener;
            config.itemListener = itemListener;
            config.dismissOnPositive = hasPositive;
            config.dismissOnNegative = hasNegative;
            config.dismissOnNeutral = hasNeutral;
            return config;
        }
    }
}
