/*
 * Builds and drives a popup that sets the doodle pen's width, opacity and colour. The constructor
 * inflates a pen page holding a preview, a colour swatch and two seek bars. It puts the page in a
 * pager that cannot be swiped, inside a menu that also holds a colour picker, and sizes the window
 * by orientation. Seek-bar moves and picker choices update the preview and, when a listener is
 * set, the doodle view reached through SizeChangeCallback. Tapping the swatch cross-fades to the
 * picker, choosing a colour fades back, and dismissing posts a BlockClearRunnable.
 */
package app.doodle.pen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.beyondsw.lib.cap.RectView;
import com.beyondsw.lib.common.colorpicker.ColorPanelView;
import com.beyondsw.lib.common.colorpicker.ColorPickerLayout;
import com.beyondsw.lib.common.viewpager.MyViewPager;

import app.anim.ExpInterpolator;
import app.capture.popup.BlockClearRunnable;
import app.capture.popup.SizeChangeCallback;
import app.image.crop.LayoutIds;
import app.image.crop.StyleRes;
import app.image.crop.ViewIds;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import app.widget.PagerAdapter2;

public class PenSettingsPopup implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, ColorPickerLayout.Callback {
    public RectView preview;
    public PopupWindow popup;
    public LayoutInflater inflater;
    public Context context;
    public View[] pages;
    public ColorPanelView colorPanel;
    public ColorPickerLayout colorPicker;
    public View mainPanel;
    /**
     * Every use casts this to SizeChangeCallback, so any listener that is set must be one.
     */
    public PenSettingsListener listener;
    /**
     * Starting values from the constructor. The bars and the picker never write back here, so
     * these keep the initial values.
     */
    public int penSize, alpha, color;
    /**
     * Smallest pen width in pixels; the bold bar's progress is the amount added to it.
     */
    public int minPenSize;
    public int popupHeight;
    /**
     * Height used while the picker shows. It is set equal to popupHeight, so switching panels
     * leaves the height unchanged unless one of them is reassigned.
     */
    public int expandedHeight;
    /**
     * True in landscape, where the height comes from the screen and updatePopupHeight leaves it
     * alone.
     */
    public boolean fixedWidth;

    public PenSettingsPopup(Context context, int defaultColor, int defaultPenWidth, int mode,
                            int defaultAlpha) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);


        this.penSize = defaultPenWidth;
        this.alpha = defaultAlpha;
        this.color = defaultColor;


        pages = new View[1];
        View pen = inflater.inflate(LayoutIds.doodle_style_pen, null);
        preview = (RectView) pen.findViewById(ViewIds.doodle_rect_view);
        colorPanel = (ColorPanelView) pen.findViewById(ViewIds.doodle_color_circle);
        colorPanel.setColor(defaultColor);
        preview.setColor(defaultColor);

        //初始化penSize

        SeekBar bold = (SeekBar) pen.findViewById(ViewIds.bold_bar);


        minPenSize= DimensionUtils.dpToPxInt(2f);
        int maxPenSize = DimensionUtils.dpToPxInt(30f);
        // The bar runs from 0 to max - min, so progress p means width minPenSize + p. If dpToPxInt
        // gives 6 and 90, the range is 0..84 and a default width of 20 starts at progress 14; a
        // width below the minimum gives negative progress, which SeekBar clamps to 0.
        bold.setMax(maxPenSize - minPenSize);
        // The listener is attached before setProgress, so the initial position already fires
        // onProgressChanged. this.listener is still null at that point, so only the preview
        // changes.
        bold.setOnSeekBarChangeListener(this);
        int progress = penSize - minPenSize;
        //设置当前进度位置
        bold.setProgress(progress);


        pen.findViewById(ViewIds.doodle_color_circle).setOnClickListener(this);
        SeekBar alphaBar = (SeekBar) pen.findViewById(ViewIds.alpha_bar);
        alphaBar.setOnSeekBarChangeListener(this);
        // Progress is inverted alpha: progress 0 is alpha 255 and progress 167 is 88, so opacity
        // cannot go below 88. A default alpha of 200 starts at 55, and one below 88 is clamped to
        // the bar's maximum.
        alphaBar.setMax(167);
        alphaBar.setProgress(255 - defaultAlpha);
        pages[0] = pen;



        popup = new PopupWindow();
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                PenSettingsPopup.PenSettingsListener listener = PenSettingsPopup.this.listener;
                if (listener != null) {
                    // The runnable is posted on the activity's content view, delayed by
                    // callback.index milliseconds.
                    SizeChangeCallback callback = (SizeChangeCallback) listener;
                    callback.activity.contentView.postDelayed(new BlockClearRunnable(callback), callback.index);
                }

            }
        });

        View menu = inflater.inflate(LayoutIds.doodle_style_menu, null);
        mainPanel = menu.findViewById(ViewIds.main_panel);
        mainPanel.findViewById(ViewIds.pop_close).setOnClickListener(this);
        colorPicker = (ColorPickerLayout) menu.findViewById(ViewIds.color_picker);
        colorPicker.setInitColor(defaultColor);
        colorPicker.init();
        colorPicker.setCallback(this);
        MyViewPager pager = (MyViewPager) menu.findViewById(ViewIds.pager);
        pager.setScrollable(false);
        pager.setAdapter(new PenColorPagerAdapter());
        popup.setBackgroundDrawable(new ColorDrawable(0xE8323232));

        int[] screenSize = ScreenUtils.getScreenSize(context);
        int width, height;
        // Orders the screen size so that width is the shorter side and height the longer, whatever
        // the current rotation.
        if (screenSize[0] > screenSize[1]) {
            width = screenSize[1];
            height = screenSize[0];
        } else {
            width = screenSize[0];
            height = screenSize[1];
        }
        popupHeight = DimensionUtils.dpToPxInt(400f);
        expandedHeight = popupHeight;
        // Landscape wraps the width and sets the height to 90% of the shorter side. Portrait sets
        // the width to 90% of it and the height to popupHeight; e.g. a 1080 px short side gives
        // 972 px.
        if (ScreenUtils.isLandscape(context)) {
            fixedWidth = true;
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(Math.round(width * 0.9f));
        } else {
            fixedWidth = false;
            popup.setWidth(Math.round(width * 0.9f));
            popup.setHeight(popupHeight);
        }
        popup.setContentView(menu);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(StyleRes.Doodle_STYLE_POP_ANIM);
    }

    /**
     * Reverses the swatch-click transition. The picker slides right by half its width while fading
     * out and the main panel fades in, over 160 ms. HidePickerListener then hides the picker. The
     * panel is made visible first so that its fade-in can be seen.
     */
    public final void showMainPanel() {
        mainPanel.setVisibility(View.VISIBLE);

        // With only an end value, the animator starts from the picker's current translation.
        PropertyValuesHolder ph1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, colorPicker.getWidth() / 2);
        PropertyValuesHolder ph2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(colorPicker, ph1, ph2);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mainPanel, View.ALPHA, 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(ExpInterpolator.INSTANCE);
        set.setDuration(160);
        set.playTogether(anim1, anim2);
        set.addListener(new HidePickerListener(this));
        set.start();

        // Returns to the portrait height; in landscape this does nothing.
        updatePopupHeight(popupHeight);
    }

    /**
     * Called by ColorPickerLayout. It switches back to the main panel and sends the colour to the
     * preview, the swatch and, through the callback, the doodle view.
     */
    public void onColorSelected(int color) {
        showMainPanel();
        this.preview.setColor(color);
        this.colorPanel.setColor(color);

        PenSettingsListener listener = this.listener;

        if (listener != null) {
            SizeChangeCallback callback = (SizeChangeCallback) listener;
            callback.activity.doodleView.setPenColor(color);
        }
    }

    public PopupWindow getPopup() {
        return popup;
    }

    public interface PenSettingsListener {


    }

    /**
     * Resizes only in portrait and only when the height actually differs, keeping the current
     * width.
     */
    public final void updatePopupHeight(int height) {
        if (!fixedWidth && popup.getHeight() != height) {
            popup.update(popup .getWidth() , height);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.doodle_color_circle) {
            colorPicker.setVisibility(View.VISIBLE);
            // The picker starts half its width to the right and transparent, then slides to 0
            // while the main panel fades out. HidePanelListener makes the panel INVISIBLE at the
            // end.
            PropertyValuesHolder ph1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, colorPicker.getWidth()/2, 0);
            PropertyValuesHolder ph2 = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
            ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(colorPicker, ph1, ph2);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mainPanel, View.ALPHA, 1, 0);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(ExpInterpolator.INSTANCE);
            set.setDuration(160);
            set.playTogether(anim1, anim2);
            set.addListener(new HidePanelListener(this));
            set.start();

            updatePopupHeight(expandedHeight);
        } else if (id == ViewIds.pop_close) {
            popup.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars share this listener and are told apart by id. Each change, programmatic ones
        // included, is applied at once.
        int id = seekBar.getId();
        if (id == ViewIds.bold_bar) {
            preview.setStrokeWidth(minPenSize + progress);
            PenSettingsListener listener = this.listener;
            if (listener != null) {
                SizeChangeCallback callback = (SizeChangeCallback) listener;
                callback.activity.doodleView.setPenSize(minPenSize + progress);
            }
        } else if (id == ViewIds.alpha_bar) {
            preview.setPenAlpha(255 - progress);
            PenSettingsListener listener = this.listener;
            if (listener != null) {
                SizeChangeCallback callback = (SizeChangeCallback) listener;
                callback.activity.doodleView.setPenAlpha(255 - progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public class PenColorPagerAdapter extends PagerAdapter2 {

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages[position];
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

}
