/*
 * Floating drawing overlay with a PaletteView canvas and a toolbar for pen or eraser mode, undo,
 * redo, a size and color panel, screen capture and close. show stores the panel as the static
 * instance and registers it with EventBus; dismiss saves the pen color and size, clears instance
 * and unregisters. The size panel is built on first open and slides in and out. Its seek bar and
 * color list write penSize and penColor, which the palette and preview mirror. Capture is
 * requested after the touch dot hides; EventBus events then hide the toolbar when projection
 * starts and dismiss the panel once the bitmap is ready.
 */
package app.brush;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.lib.cap.CircleView;
import com.beyondsw.lib.cap.RectView;
import com.beyondsw.touchmaster.widget.PaletteView;
import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.anim.ExpInterpolator;
import app.capture.popup.event.BitmapReadyEvent;
import app.capture.popup.event.ProjectionStartEvent;
import floatwindow.FloatWindow;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;
import app.navbar.TouchDotController;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.screen.DimensionUtils;

public class BrushPanel extends FloatWindow implements View.OnClickListener, PaletteView.Callback {
    /**
     * Set in show and reset to null in dismiss, so it points at the shown panel or is null.
     */
    public static BrushPanel instance;
    /**
     * Swatches offered in the color list as packed color ints; the first is the pen color when
     * none is saved.
     */
    public static final int[] PRESET_COLORS = new int[]{-2350030, -5552196, -10720320, -14043402, -14235942, -14244198, -10044566, -2825897, -5317, -16121, -26624, -8825528, -11243910, -14606047, -3735808};
    public View redoButton;
    public RecyclerView colorList;
    public ColorAdapter colorAdapter;
    public ImageView modeButton;
    public PaletteView palette;
    /**
     * Current pen color. The color list keeps the palette and preview in step with it, and it is
     * saved on dismiss.
     */
    public int penColor;
    public RectView penPreview;
    /**
     * Current pen size in pixels, between minSize and maxSize whenever the seek bar sets it; saved
     * on dismiss.
     */
    public int penSize;
    /**
     * Null until the size panel is first opened, then reused for every later open and close.
     */
    public View sizePanel;
    public View toolbar;
    public View undoButton;

    public BrushPanel(Context context) {
        super(context);
    }

    /**
     * Lets the inner ColorAdapter reach the window's context field when it creates its inflater.
     */
    public static Context getHostContext(BrushPanel panel) {
        return panel.context;
    }

    /**
     * Public entry for re-syncing the undo and redo buttons with the palette's history.
     */
    public void refreshUndoRedo() {
        this.updateUndoRedo();
    }

    /**
     * Inflates the panel, loads the saved pen size and color into the palette (the first preset if
     * no color is saved), and routes every toolbar button to onClick. updateUndoRedo runs only
     * after both buttons are found, and updateModeIcon only after modeButton is assigned, because
     * each one uses those views.
     */
    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.l_ip_item_icon_pack_list, null);
        this.palette = view.findViewById(2131231119);
        this.penSize = BrushDefaults.getSavedPenSize();
        this.penColor = Prefs.getInt("brush_pen_color", PRESET_COLORS[0]);
        this.palette.setMode(PaletteView.Mode.PEN);
        // Eraser size is fixed at 18 dp and, unlike the pen size, is never saved.
        this.palette.setEraserSize(DimensionUtils.dpToPxInt(18F));
        this.palette.setPenColor(this.penColor);
        this.palette.setPenRawSize(this.penSize);
        this.palette.setCallback(this);
        this.toolbar = view.findViewById(2131231275);
        this.undoButton = this.toolbar.findViewById(2131231143);
        this.redoButton = this.toolbar.findViewById(2131231301);
        this.updateUndoRedo();
        this.modeButton = this.toolbar.findViewById(R.id.listView);
        this.modeButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.toolbar.findViewById(2131231220).setOnClickListener(this);
        this.toolbar.findViewById(2131231166).setOnClickListener(this);
        this.toolbar.findViewById(R.id.imageCompass).setOnClickListener(this);
        this.updateModeIcon();
        return view;
    }

    /**
     * Saves the color through BrushDefaults and the size through Settings2, then clears instance.
     * Unregister errors are caught and ignored, so a second dismiss or a dismiss without
     * registration does not throw.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BrushDefaults.saveColor(this.penColor);
        Settings2.setInt("brush_pen_size", this.penSize);
        instance = null;
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Runs on the main thread; a finished capture bitmap closes the whole panel and saves its
     * settings.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void handleCapBuildEvent(BitmapReadyEvent event) {
        this.dismiss();
    }

    /**
     * When projection starts, the toolbar is disabled and made fully transparent, so it is hidden
     * during the capture while the drawing stays on screen.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void handleCapPreBuildEvent(ProjectionStartEvent event) {
        this.toolbar.setEnabled(false);
        this.toolbar.setAlpha(0.0F);
    }

    @Override
    public int getHeight2() {
        return -1;
    }

    @Override
    public int getWidth2() {
        return -1;
    }

    /**
     * Handles clicks from the toolbar and the size panel by view id.
     */
    @Override
    public void onClick(View clicked) {
        switch(clicked.getId()) {
            case R.id.imageCompass:
                this.dismiss();
                break;
            case R.id.listView:
                // Switches between the two modes: ERASER becomes PEN, and any other mode becomes
                // ERASER.
                PaletteView.Mode mode = this.palette.getMode();
                PaletteView.Mode eraser = PaletteView.Mode.ERASER;
                mode = mode == eraser ? PaletteView.Mode.PEN : eraser;
                this.palette.setMode(mode);
                this.updateModeIcon();
                break;
            case 2131231143:
                this.palette.undo();
                break;
            case 2131231166:
                // The capture request with action 1 runs only after the touch dot is hidden,
                // through SendActionRunnable.
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                TouchDotController.getInstance().hideDotThen(new SendActionRunnable(this, bundle));
                break;
            case 2131231220:
                // On first open this finds the size panel and sets up the seek bar and color list;
                // later opens go straight to the show animation.
                if (this.sizePanel == null) {
                    this.sizePanel = super.view.findViewById(2131231222);
                    this.sizePanel.findViewById(2131231221).setOnClickListener(this);
                    SeekBar seekBar = this.sizePanel.findViewById(2131231178);
                    // The bar runs from 0 to maxSize minus minSize, and progress is penSize minus
                    // minSize. Example: if minSize is 3 px and the pen is 12 px, progress is 9.
                    seekBar.setMax(BrushDefaults.maxSize - BrushDefaults.minSize);
                    seekBar.setProgress(this.penSize - BrushDefaults.minSize);
                    seekBar.setOnSeekBarChangeListener(new PenSizeListener(this));
                    this.penPreview = this.sizePanel.findViewById(2131231139);
                    this.penPreview.setColor(this.palette.getPenColor());
                    // At this point penSize still equals the saved size, because only the seek bar
                    // created above can change it.
                    this.penPreview.setStrokeWidth(BrushDefaults.getSavedPenSize());
                    this.colorList = this.sizePanel.findViewById(R.id.imagePause);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
                    this.colorList.setLayoutManager(layoutManager);
                    List<Item> items = new ArrayList<>(PRESET_COLORS.length);
                    // Stays -1 when the pen color matches no preset, so no swatch is highlighted.
                    int selected = -1;
                    int index = 0;

                    // the preset matching the current pen color starts out selected
                    for(; index < PRESET_COLORS.length; index++) {
                        int[] colors = PRESET_COLORS;
                        int color = colors[index];
                        ColorItem item = new BrushPanel.ColorItem(color);
                        // Each swatch uses view type 1, the only type onCreateViewHolder inflates.
                        items.add(new Item(item, 1));
                        if (color == this.penColor) {
                            item.selected = true;
                            selected = index;
                        }
                    }

                    this.colorAdapter = new BrushPanel.ColorAdapter(items, selected);
                    this.colorAdapter.selectable = true;
                    this.colorList.setAdapter(this.colorAdapter);
                }

                // Made visible (0 is VISIBLE), then slid from one panel height below its resting
                // place up to 0 over 400 ms.
                this.sizePanel.setVisibility(View.VISIBLE);
                View shownPanel = this.sizePanel;
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(shownPanel, View.TRANSLATION_Y, new float[]{(float)shownPanel.getHeight(), 0.0F});
                showAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                showAnimator.setDuration(400L);
                showAnimator.start();
                break;
            case 2131231221:
                // sizePanel is non-null here because this button's listener is set only after the
                // panel is built. The panel slides down by its height, and HideAnimListener hides
                // it at the end.
                View hiddenPanel = this.sizePanel;
                ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(hiddenPanel, View.TRANSLATION_Y, new float[]{(float)hiddenPanel.getHeight()});
                hideAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                hideAnimator.setDuration(400L);
                hideAnimator.addListener(new HideAnimListener(this));
                hideAnimator.start();
                break;
            case 2131231301:
                this.palette.redo();
        }

    }

    /**
     * Publishes the panel as instance and registers it for EventBus events; a failed registration
     * is ignored.
     */
    @Override
    public void show() {
        super.show();
        instance = this;
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {
        }

    }

    /**
     * The mode button is untinted in PEN mode and gets a fixed color filter in any other mode.
     */
    public final void updateModeIcon() {
        if (this.palette.getMode() == PaletteView.Mode.PEN) {
            this.modeButton.setColorFilter(null);
        } else {
            this.modeButton.setColorFilter(-1574396);
        }

    }

    /**
     * Each button is enabled at full opacity when the palette allows that step, and disabled at
     * 40% opacity otherwise.
     */
    public final void updateUndoRedo() {
        if (this.palette.canUndo()) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0F);
        } else {
            this.undoButton.setEnabled(false);
            this.undoButton.setAlpha(0.4F);
        }

        if (this.palette.canRedo()) {
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1.0F);
        } else {
            this.redoButton.setEnabled(false);
            this.redoButton.setAlpha(0.4F);
        }

    }


    /**
     * Shows one color swatch; a selected swatch is drawn at 1.3 times its size.
     */
    public static class ColorViewHolder extends ItemHolder {
        public CircleView circle;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.circle = itemView.findViewById(R.id.image);
        }

        /**
         * Cancels any select or deselect animator stored in the item view's tags before setting
         * the scale directly, so a recycled view does not keep animating toward another item's
         * state.
         */
        @Override
        public void bind(Object obj, int pos) {
            BrushPanel.ColorItem item = (BrushPanel.ColorItem) (super.data = (BrushPanel.ColorItem)obj);
            ObjectAnimator animator = (ObjectAnimator)super.itemView.getTag(2131231250);
            if (animator != null) {
                animator.cancel();
            }

            animator = (ObjectAnimator)super.itemView.getTag(2131231249);
            if (animator != null) {
                animator.cancel();
            }

            this.circle.setColor(item.color);
            float scale;
            View v;
            if (item.selected) {
                v = this.circle;
                scale = 1.3F;
            } else {
                v = this.circle;
                scale = 1.0F;
            }

            v.setScaleX(scale);
            this.circle.setScaleY(scale);
        }

    }

    /**
     * Swatch model; the adapter sets selected, and bind reads it.
     */
    public static class ColorItem {
        public int color;
        public boolean selected;

        public ColorItem(int color) {
            this.color = color;
        }
    }

    /**
     * Single-selection adapter for the swatches; selectedIndex is the highlighted position, or -1
     * when none is highlighted.
     */
    public class ColorAdapter extends DiffItemAdapter {
        public LayoutInflater inflater = LayoutInflater.from(getHostContext(BrushPanel.this));
        /**
         * The latest deselect and select animators, also stored as tags on item views so that bind
         * can cancel them.
         */
        public ObjectAnimator deselectAnimator;
        public ObjectAnimator selectAnimator;
        public int selectedIndex;

        public ColorAdapter(List<Item> datas, int selectedIndex) {
            super(datas);
            this.selectedIndex = selectedIndex;
        }

        /**
         * Clicking the selected swatch does nothing. Otherwise the old item is cleared and
         * animated back to 1.0, and the new item is marked and its color applied to the panel,
         * palette and preview. The new item is then animated from 0.8 to 1.3. When the list has no
         * holder for a position, that position goes to notifyItemChanged instead of
         * animating.
         */
        @Override
        public void onItemClick(View view, int position, Object data) {
            int previous = this.selectedIndex;
            if (position != previous) {
                BrushPanel.ColorItem item = (BrushPanel.ColorItem)this.getItemData(previous);
                if (item != null) {
                    item.selected = false;
                    BrushPanel.ColorViewHolder holder = (BrushPanel.ColorViewHolder)BrushPanel.this.colorList.findViewHolderForAdapterPosition(this.selectedIndex);
                    if (holder != null) {
                        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0F});
                        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0F});
                        this.deselectAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.circle, new PropertyValuesHolder[]{scaleX, scaleY});
                        this.deselectAnimator.setDuration(400L);
                        this.deselectAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                        this.deselectAnimator.start();
                        holder.itemView.setTag(2131231250, this.deselectAnimator);
                    } else {
                        this.notifyItemChanged(this.selectedIndex);
                    }
                }

                BrushPanel.ColorItem item2 = (BrushPanel.ColorItem)this.getItemData(position);
                if (item2 != null) {
                    item2.selected = true;
                    BrushPanel.this.penColor = item2.color;
                    BrushPanel.this.palette.setPenColor(BrushPanel.this.penColor);
                    // penPreview is set here because this adapter exists only after the size panel
                    // has been built.
                    BrushPanel.this.penPreview.setColor(BrushPanel.this.penColor);
                    this.selectedIndex = position;
                    BrushPanel.ColorViewHolder selectedHolder = (BrushPanel.ColorViewHolder)BrushPanel.this.colorList.findViewHolderForAdapterPosition(position);
                    if (selectedHolder != null) {
                        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.8F, 1.3F});
                        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.8F, 1.3F});
                        this.selectAnimator = ObjectAnimator.ofPropertyValuesHolder(selectedHolder.circle, new PropertyValuesHolder[]{scaleX, scaleY});
                        this.selectAnimator.setDuration(400L);
                        this.selectAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                        this.selectAnimator.start();
                        // The select animator is tagged on the clicked view, while the deselect
                        // animator was tagged on the old holder's view.
                        view.setTag(2131231249, this.selectAnimator);
                    } else {
                        this.notifyItemChanged(position, null);
                    }
                }
            }

        }

        /**
         * Only view type 1 gets a holder; any other type returns null.
         */
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new BrushPanel.ColorViewHolder(this.inflater.inflate(R.layout.layout_tile_photo_slide, parent, false)) : null;
        }
    }
}
