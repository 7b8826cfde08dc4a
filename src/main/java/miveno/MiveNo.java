/*
 * Builds a floating dialog that is added straight to the WindowManager. The constructor reads a
 * DialogConfig once to fill the window LayoutParams, inflate the root layout, and set up the
 * title, up to three buttons, a content area and a title-bar image button. It also attaches the
 * touch and key listeners that close the dialog. show and dismiss add and remove the root view and
 * treat "root has a parent" as the showing state, so repeated calls do nothing. Button and
 * list-item clicks are passed to the config's listeners, and some button clicks then dismiss.
 */
package miveno;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beyondsw.lib.common.floatdlg.KeyLinearLayout;

import app.resource.ids.IdRes;
import app.resource.ids.LayoutRes;
import dialog.config.DialogCallback;
import dialog.config.DialogConfig;
import floatwindow.WindowTypes;
import app.ui.common.base.widget.adapter.ItemAdapter;

public class MiveNo implements AdapterView.OnItemClickListener, View.OnClickListener,DialogCallback{
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public KeyLinearLayout root;
    public DialogConfig config;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public ImageView titleButton;
    /**
     * Scratch rectangle that MiveNoTouchListener allocates lazily and reuses for each touch's
     * hit test.
     */
    public Rect bounds;

    public MiveNo(Context context,DialogConfig config){
        this.context=context;
        this.config=config;
        windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams=new WindowManager.LayoutParams();
        layoutParams.width=this.config.dialogWidth;
        layoutParams.height=this.config.dialogHeight;
        layoutParams.format= PixelFormat.RGBA_8888;
        layoutParams.type= WindowTypes.getType();
        // The LayoutParams are freshly created, so these OR operations build the flags up from
        // zero.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // Dimming is tied to config.cancelable; when it is on, the 0.3 dimAmount below darkens
        // what lies behind by 30%.
        if(this.config.cancelable){
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        layoutParams.gravity = this.config.gravity;
        layoutParams.softInputMode = this.config.softInputMode;
        layoutParams.dimAmount=.3f;
        layoutParams.windowAnimations=this.config.windowAnimations;
        // Inflating with a null parent drops the layout's own root size attributes, so the window
        // size comes only from layoutParams width and height.
        View root= LayoutInflater.from(this.context).inflate(LayoutRes.float_dlg,null);
        this.root=(KeyLinearLayout)root;
        View bg=((LinearLayout) this.root).findViewById(IdRes.bg_root);
        // A config.icon drawable takes priority; backgroundRes is used only when positive, so 0
        // keeps the layout's own background.
        if (this.config.icon!=null){
            bg.setBackground(this.config.icon);
        }else if(this.config.backgroundRes >0){
            bg.setBackgroundResource(this.config.backgroundRes);
        }
        ((LinearLayout) this.root).setOnTouchListener(new MiveNoTouchListener(this));
        this.root.setKeyEventCallback(new MiveNoKeyListener(this));
        View title = root.findViewById(IdRes.title_layout);
        TextView titleText = (TextView) root.findViewById(android.R.id.title);
        View titleDivider = root.findViewById(IdRes.title_divider);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row together
        // with its divider.
        if (!TextUtils.isEmpty(this.config.getTitle())) {
            title.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleText.setText(this.config.getTitle());
        } else {
            title.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        // Set by any button that gets a label; the button row is made visible only then, and
        // otherwise it keeps the layout's own visibility.
        boolean hasButtons = false;

        this.positiveButton = (TextView)root.findViewById(IdRes.btnPositive);
        // Each button takes its label from its config text. A button with an empty label keeps its
        // layout visibility and gets no click listener.
        String positiveText = this.config.positiveText;
        if (!TextUtils.isEmpty(positiveText)) {
            hasButtons = true;
            this.positiveButton.setVisibility(View.VISIBLE);
            this.positiveButton.setText(positiveText);
            this.positiveButton.setOnClickListener(this);
        }

        this.negativeButton = (TextView)root.findViewById(IdRes.btnNegative);
        String negativeText = this.config.negativeText;
        if (!TextUtils.isEmpty(negativeText)) {
            hasButtons = true;
            this.negativeButton.setVisibility(View.VISIBLE);
            this.negativeButton.setText(negativeText);
            this.negativeButton.setOnClickListener(this);
        }

        this.neutralButton = ((TextView)root.findViewById(IdRes.btnNeutral));
        String neutralText = this.config.neutralText;
        if (!TextUtils.isEmpty(neutralText)) {
            hasButtons = true;
            this.neutralButton.setVisibility(View.VISIBLE);
            this.neutralButton.setText(neutralText);
            this.neutralButton.setOnClickListener(this);
        }

        if (hasButtons) {
            root.findViewById(IdRes.btn_layout).setVisibility(View.VISIBLE);
        }
        FrameLayout frameLayout=(FrameLayout)root.findViewById(android.R.id.content);

        View contentView;
        // contentType 1 lists config.items through ItemAdapter with itemLayout, 2 lists through
        // config.adapter, 3 adds config.view as given, and 4 inflates a message TextView filled
        // from config.message. Any other value leaves the content frame empty. For type 3 the
        // view must not already have a parent, or addView throws.
        switch (this.config.contentType) {
            case 1:
                ListView listView = createListView();
                ItemAdapter adapter =new ItemAdapter(context,this.config.items,this.config.itemLayout);
                listView.setAdapter(adapter);
                contentView=listView;
                frameLayout.addView(contentView);
                break;
            case 2:
                listView = createListView();
                listView.setAdapter(this.config.adapter);
                contentView=listView;
                frameLayout.addView(contentView);
                break;
            case 3:
                contentView=this.config.view;
                frameLayout.addView(contentView);
                break;
            case 4:
                TextView textView =(TextView)LayoutInflater.from(context).inflate(LayoutRes.md_dlg_msg, null, false);
                contentView=textView;
                textView.setText(this.config.message);
                frameLayout.addView(contentView);
                break;
        }

        titleButton = (ImageView) root.findViewById(IdRes.title_btn);
        // The click listener is attached even when neither image source is set and the button
        // keeps its layout visibility.
        titleButton.setOnClickListener(this.config.clickListener);
        // The image comes from iconDrawable first, and otherwise from config.iconRes used as a
        // resource id when positive; the background below follows the same pattern with background
        // and backgroundResId.
        if (this.config.iconDrawable !=null) {
            titleButton.setVisibility(View.VISIBLE);
            this.titleButton.setImageDrawable(this.config.iconDrawable);
        } else if (this.config.iconRes >0) {
            titleButton.setVisibility(View.VISIBLE);
            this.titleButton.setImageResource(this.config.iconRes);
        }

        if (this.config.background !=null) {
            this.titleButton.setBackground(this.config.background);
        } else if (this.config.backgroundResId >0) {
            this.titleButton.setBackgroundResource(this.config.backgroundResId);
        }

        // -1 means no tint; any other value is used as a color int for a single-color tint list.
        if (this.config.tintColor != -1) {
            this.titleButton.setImageTintList(ColorStateList.valueOf(this.config.tintColor));
        }
    }

    /**
     * Every list built here routes item clicks to this dialog's onItemClick and draws no dividers.
     */
    public final ListView createListView() {
        ListView listView = new ListView(context);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        return listView;
    }

    public boolean dismiss(){
        boolean ret=false;
        // A non-null parent means the root is currently in the window manager. Anything thrown by
        // the removal is passed to MediaSessionCompat.logError, and false is returned.
        if (root.getParent()!=null){
            try {
                windowManager.removeViewImmediate(root);
                ret=true;
            } catch (Throwable e) {
                MediaSessionCompat.logError(e);
            }
        }
        return ret;
    }

    public boolean show(){
        boolean ret=false;
        //防止被重复add
        if (root.getParent()==null){
            try {
                // true is returned only when addView completes; false covers both "already shown"
                // and a failed add.
                windowManager.addView(root, layoutParams);
                ret=true;
            } catch (Throwable e) {
                MediaSessionCompat.logError(e);
            }
        }

        return ret;
    }

    @Override
    public View getButton(int which) {
        // Maps DialogInterface button constants to the views, which exist even when hidden; any
        // other value yields null.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                return this.neutralButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return this.negativeButton;
            case DialogInterface.BUTTON_POSITIVE:
                return this.positiveButton;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons report to config.listener with their DialogInterface constant.
        // A separate config flag per button then decides whether to close. Clicks from any other view
        // id return without doing anything.
        int id = v.getId();
        if (id != IdRes.btnPositive) {
            if (id == IdRes.btnNegative) {
                if (this.config.listener != null) {
                    this.config.listener.onConfirm(this, DialogInterface.BUTTON_NEGATIVE);
                }
                if (!this.config.dismissOnNegative){
                    return;
                }
            } else if (id == IdRes.btnNeutral) {
                if (this.config.listener != null) {
                    this.config.listener.onConfirm(this, DialogInterface.BUTTON_NEUTRAL);
                }
                if(!this.config.dismissOnNeutral){
                    return;
                }
            } else {
                return;
            }
        } else {
            if (this.config.listener != null) {
                this.config.listener.onConfirm(this, DialogInterface.BUTTON_POSITIVE);
            }
            if(!this.config.dismissOnPositive){
                return;
            }
        }

        // Reached only after a button whose dismiss flag is set.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is passed as the which argument; item clicks never dismiss the dialog.
        if (this.config.itemListener != null) {
            this.config.itemListener.onConfirm(this, position);
        }
    }
}
