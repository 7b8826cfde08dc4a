/*
 * Shows a colour-picker dialog: a horizontal hue bar, a square field of tints and shades for that
 * hue, a vertical opacity bar, an 8-digit hex ARGB text box, and up to ten recently chosen colours
 * kept in default shared preferences. All views share the dialog's state (currentHue,
 * currentX/currentY, currentOpacity, currentColor) and one Paint. Touch moves update the markers
 * at once, but the colour is only recomputed on finger up or cancel. Typing a full hex value, or
 * tapping a recent swatch, goes through setCurrentColor, which calls reset to rebuild the field
 * and find the nearest grid position. OK reports currentColor to the listener, stores it in the
 * recents, and dismisses.
 */
package com.ss.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class ColorPickerDialog extends Dialog {
	/**
	 * A 256x256 grid of opaque colours for the current hue, row-major (index = y * 256 + x); the
	 * field view and findCurrentXY both read it.
	 */
	private int[] mainColors;
	/**
	 * True when the grid could not be allocated; the picker views are then never created and reset
	 * does nothing.
	 */
	private boolean failedInit;
	private HueBarView hueBar;
	private float currentHue;
	/**
	 * Grid position of the selection marker in 0..255; -1 means no position yet, which
	 * updateCurrentColor's range check skips.
	 */
	private int currentX = -1, currentY = -1;
	private ColorFieldView colorField;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private EditText editARGB;
	private TextView btnOk;
	/**
	 * Alpha of the chosen colour, 0..255, set by the opacity bar and by reset.
	 */
	private int currentOpacity;
	private OpacityBarView opacityBar;
	/**
	 * Swatch buttons for the recent colours, filled in onCreate from either layout form.
	 */
	private ImageButton[] recent = new ImageButton[10];
	private OnColorChangedListener listener;
	private int currentColor;
	private final String KEY_RECENT = "ColorPicker.recent";
	
	/**
	 * Keeps the hex box to hex digits and applies the value once it holds exactly 8 digits.
	 */
	private TextWatcher watcher = new TextWatcher() {
		private String before;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Stores the old text so afterTextChanged can skip edits that leave it the same.
			before = s.toString();
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) { }
		
		@Override
		public void afterTextChanged(Editable s) {
			String value = s.toString();
			boolean unchanged = before.equals(value);
			int len = s.length();
			// Drops the first non-hex character wherever it is; the delete is itself an edit and
			// calls the watcher again, which removes any further ones.
			if(!value.matches("[a-fA-F0-9]+") && len > 0) {
				int pos = value.replaceFirst("(?s)[^a-fA-F0-9].*", "").length();
				s.delete(pos, pos + 1);
			}
			// 8 hex digits are a full ARGB value; shorter text is left alone until typing is done.
			if(!unchanged && s.length() == 8) {
				retrieveARGB();
			}
		}
	};
	
	public ColorPickerDialog(Context context, OnColorChangedListener listener,
			int color) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// 65536 ints; if this fails the dialog still opens, showing only the hex box, buttons
			// and recents.
			mainColors = new int[256 * 256];
			failedInit = false;
		} catch(OutOfMemoryError e) {
			failedInit = true;
		}
		
		this.listener = listener;
		currentColor = color;
	}

	public ColorPickerDialog(Context context, OnColorChangedListener listener,
			int color, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			mainColors = new int[256 * 256];
			failedInit = false;
		} catch(OutOfMemoryError e) {
			failedInit = true;
		}
		
		this.listener = listener;
		currentColor = color;
	}
	
	/**
	 * Uses the luma weights 0.299/0.587/0.114. For pure red, 1 - 0.299 * 255 / 255 = 0.701 > 0.5,
	 * so red counts as dark and gets white text.
	 */
	private boolean isColorDark(int color){
	    float darkness = 1 - (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255;
	    if(darkness <= 0.5f){
	        return false; //Color light
	    }else{
	        return true; //Color dark
	    }

	}
	
	/**
	 * Pressed state shows 80% colour blended with 20% black, focused state 80% colour with 20%
	 * yellow, and every other state the colour itself; the text turns white or black for contrast.
	 */
	private void updateButtonColor(TextView button, int color) {
		StateListDrawable drawable = new StateListDrawable();
		ColorDrawable d = new ColorDrawable(blendColors(color, 0xFF000000, 0.8f));
		drawable.addState(new int[] { android.R.attr.state_pressed }, d);
		d = new ColorDrawable(blendColors(color, 0xFFFFFF00, 0.8f));
		drawable.addState(new int[] { android.R.attr.state_focused }, d);
		d = new ColorDrawable(color);
		drawable.addState(new int[] {}, d);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackground(drawable);
		} else {
			button.setBackgroundDrawable(drawable);
		}
		if(isColorDark(color)) {
			button.setTextColor(Color.WHITE);
		} else {
			button.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Does nothing when the colour is unchanged, so the grid is not rebuilt for no reason.
	 */
	private void setCurrentColor(int color) {
		if(color != currentColor) {
			currentColor = color;
			updateButtonColor(btnOk, color);
			reset();
		}
	}
	
	/**
	 * Mixes each ARGB channel linearly; ratio 1 gives from, ratio 0 gives to. Fractions are
	 * truncated by the int cast.
	 */
	private int blendColors(int from, int to, float ratio) {
	    final float inverseRatio = 1f - ratio;

	    final float a = Color.alpha(from) * ratio + Color.alpha(to) * inverseRatio;
	    final float r = Color.red(from) * ratio + Color.red(to) * inverseRatio;
	    final float g = Color.green(from) * ratio + Color.green(to) * inverseRatio;
	    final float b = Color.blue(from) * ratio + Color.blue(to) * inverseRatio;

	    return Color.argb((int)a, (int)r, (int)g, (int)b);
	}
	
	/**
	 * Puts the new colour first, then the older entries in order with any copy of it removed,
	 * stopping at ten entries, and writes the list back as a JSON string.
	 */
	private void addToRecents(int color) {
		JSONArray arr = getRecent(), newArr = new JSONArray();
		newArr.put(color);
		for(int i = 0; i < arr.length(); i++) {
			try {
				int value = arr.getInt(i);
				if(value != color) {
					newArr.put(value);
					// Caps the list at the number of swatch buttons.
					if(newArr.length() == recent.length) break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_RECENT, newArr.toString());
		editor.commit();
	}
	
	/**
	 * A missing key reads as "[]", and a value that fails to parse is replaced by an empty array,
	 * so callers always get a non-null array.
	 */
	private JSONArray getRecent() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		JSONArray arr = null;
		try {
			arr = new JSONArray(preferences.getString(KEY_RECENT, "[]"));
		} catch (JSONException e) {
			e.printStackTrace();
			arr = new JSONArray();
		}
		return arr;
	}
	
	private void retrieveARGB() {
		try {
			// Parsed as a long because values such as "FF00FF00" are above Integer.MAX_VALUE; the
			// int cast keeps the low 32 bits, giving 0xFF00FF00. Bad text is logged and the colour
			// kept.
			setCurrentColor((int)Long.parseLong(editARGB.getText().toString(), 16));
		} catch(NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		
	}
	
	private void updateARGB() {
		// Writes upper-case hex padded to 8 digits, so the watcher's length test matches text
		// written here.
		String hexColor = String.format("%08x", currentColor).toUpperCase(Locale.ENGLISH);
		// Detaches the watcher so setting the text does not parse it back and call setCurrentColor
		// again.
		editARGB.removeTextChangedListener(watcher);
		editARGB.setText(hexColor);
		editARGB.addTextChangedListener(watcher);
	}
	
	/**
	 * Shows one swatch per stored colour and hides the rest with INVISIBLE, so the row keeps its
	 * spacing; an entry that is not an int shows as black. The tag holds the colour for the click
	 * listener.
	 */
	private void updateRecent() {
		JSONArray arr = getRecent();
		for(int i = 0; i < recent.length; i++) {
			if(i < arr.length()) {
				recent[i].setVisibility(View.VISIBLE);
				int c = Color.BLACK;
				try {
					c = arr.getInt(i);
				} catch(JSONException je) { }
				recent[i].setImageDrawable(new ColorDrawable(c));
				recent[i].setTag(c);
			} else {
				recent[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_cp_color_picker_dlg);
        FrameLayout colorFieldFrame = (FrameLayout)findViewById(R.id.frameColorField);
        // HueBarView must be built first: its constructor fills mainColors and finds the marker
        // position, while colorField and opacityBar are still null, which is why updateMainColors
        // checks them for null.
        if(!failedInit) {
	        hueBar = new HueBarView(getContext().getApplicationContext());
	        ((FrameLayout)findViewById(R.id.frameHueBar)).addView(hueBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        colorField = new ColorFieldView(getContext().getApplicationContext());
	        colorFieldFrame.addView(colorField, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        opacityBar = new OpacityBarView(getContext().getApplicationContext());
	        ((FrameLayout)findViewById(R.id.frameOpacityBar)).addView(opacityBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ViewGroup.LayoutParams params = colorFieldFrame.getLayoutParams();
        // Makes the field frame square, with its side based on the screen size instead of the
        // layout.
        int width = resolveColorFieldSize();
        params.width = params.height = width;
        ((ViewGroup)colorFieldFrame.getParent()).updateViewLayout(colorFieldFrame, params);
        
        btnOk = (TextView)findViewById(R.id.btnOk);
        
        updateButtonColor(btnOk, currentColor);
        updateButtonColor((TextView)findViewById(R.id.btnCancel), currentColor);
        
        editARGB = (EditText)findViewById(R.id.editARGB);
        updateARGB();
        
        // Taking a recent colour also rewrites the hex box, which setCurrentColor by itself does
        // not do.
        View.OnClickListener recentClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int c = (int)v.getTag();
				setCurrentColor(c);
				updateARGB();
			}
		};
        ViewGroup layoutRecent = (ViewGroup)findViewById(R.id.layoutRecent);
        // The layout holds either ten buttons in one row or two rows of five; both fill recent in
        // the same order.
        if(layoutRecent.getChildCount() == 10) {
        	for(int i = 0; i < 10; i++) {
        		recent[i] = (ImageButton)layoutRecent.getChildAt(i);
        		recent[i].setOnClickListener(recentClickListener);
        	}
        } else {
        	ViewGroup row = (ViewGroup)layoutRecent.getChildAt(0);
        	for(int i = 0; i < 5; i++) {
        		recent[i] = (ImageButton)row.getChildAt(i);
        		recent[i].setOnClickListener(recentClickListener);
        	}
        	row = (ViewGroup)layoutRecent.getChildAt(1);
        	for(int i = 0; i < 5; i++) {
        		recent[i + 5] = (ImageButton)row.getChildAt(i);
        		recent[i + 5].setOnClickListener(recentClickListener);
        	}
        }
        updateRecent();
        btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the hex box first, so a value that was typed but not yet applied is used.
				retrieveARGB();
				if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.colorChanged(ColorPickerDialog.this.currentColor);
                }
				addToRecents(ColorPickerDialog.this.currentColor);
				dismiss();
			}
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorPickerDialog.this.dismiss();
			}
        });
    }
	
	/**
	 * Subtracts one bar, two button heights and two 8dp margins from the content height, leaving
	 * the side of the square field.
	 */
	private int resolveColorFieldSize() {
		int height = resolveContentHeight(), 
				barHeight = getContext().getResources().getDimensionPixelSize(R.dimen.l_cp_bar_size),
				buttonHeight = getContext().getResources().getDimensionPixelSize(R.dimen.l_cp_button_height),
				margin = getContext().getResources().getDimensionPixelSize(R.dimen.l_cp_dp8);
		return height - barHeight - 2 * buttonHeight - 2 * margin;
	}
	
	/**
	 * Takes 80% of the shorter screen side, capped at the max dimension; on a 1080x1920 screen
	 * that gives 864 before the cap.
	 */
	private int resolveContentHeight() {
		Resources res = getContext().getResources();
		int width = res.getDisplayMetrics().widthPixels, height = res.getDisplayMetrics().heightPixels;
		return Math.min(Math.min(width, height) * 8 / 10, res.getDimensionPixelSize(R.dimen.l_cp_dlg_height_max));
	}
	
	/**
	 * Walks the same six ramps as the hue bar, 43 steps each, ending at hue bar index
	 * translatedHue (0..255). Hue 180: 180 * 255 / 360 = 127, so translatedHue = 128 = 2 * 43 +
	 * 42, step 42 of the third ramp: rgb(0, 252, 255). Hue 0 gives index 255, rgb(255, 15, 0).
	 */
	private int getCurrentMainColor(){
	    int translatedHue = 255 - (int)(currentHue * 255 / 360);
	    int index = 0;
	    float r = 255;
	    float g = 0;
	    float b = 0;
	    for(int i=0;i<256;i+=6, index++){
	        if(index == translatedHue){
	            return Color.rgb((int)r, (int)g, (int)b);
	        }
	        b+=6;
	    }
	    b = 255;
	    for(int i=0;i<256;i+=6, index++){
	        if(index == translatedHue){
	            return Color.rgb((int)r, (int)g, (int)b);
	        }
	        r-=6;
	    }
	    r = 0;
	    for(int i=0;i<256;i+=6, index++){
	        if(index == translatedHue){
	            return Color.rgb((int)r, (int)g, (int)b);
	        }
	        g+=6;
	    }
	    g = 255;
	    for(int i=0;i<256;i+=6 ,index++){
	        if(index == translatedHue){
	            return Color.rgb((int)r, (int)g, (int)b);
	        }
	        b-=6;
	    }
	    b = 0;
	    for(float i=0;i<256;i+=6,index++){
	        if(index == translatedHue){
	            return Color.rgb((int)r, (int)g, (int)b);
	        }
	        r+=6;
	    }
	    r = 255;
	    for(int i=0;i<256;i+=6,index++){
	        if(index == translatedHue){
	            return Color.rgb((int)r, (int)g, (int)b);
	        }
	        g-=6;
	    }
	    return Color.RED;
	}
	
	/**
	 * Row 0 goes from white at x = 0 to the pure hue at x = 255; each lower row scales that row by
	 * (255 - y) / 255, reaching black at y = 255. The cached field and opacity bitmaps are then
	 * dropped so they are redrawn.
	 */
	private void updateMainColors() {
	    int mainColor = getCurrentMainColor();
	    int[] first = new int[256];
	    int k = 0;
	    for(int y = 0; y < 256; y++) {
	    	for(int x = 0; x < 256; x++, k++) {
	    		if(y == 0) {
	    			mainColors[k] = Color.rgb((255 - ((255 - Color.red(mainColor)) * x / 255)), (255 - ((255 - Color.green(mainColor)) * x / 255)), (255 - ((255 - Color.blue(mainColor)) * x / 255)));
	    			first[x] = mainColors[k];
	    		} else {
	    			mainColors[k] = Color.rgb((255 - y) * Color.red(first[x]) / 255, (255 - y) * Color.green(first[x]) / 255, (255 - y) * Color.blue(first[x]) / 255);
	    		}
	    	}
	    }
	    if(colorField != null) {
	    	clearBg(colorField, colorField.bg);
	    	colorField.bg = null;
	    }
	    if(opacityBar != null) {
	    	clearBg(opacityBar, opacityBar.bg);
	    	opacityBar.bg = null;
	    }
	}
	
	/**
	 * Takes the RGB at the marker and gives it currentOpacity as alpha, then repaints the OK
	 * button; outside the grid it keeps currentColor and only repaints.
	 */
	private void updateCurrentColor(){
	    int index = currentY * 256 + currentX;
	    if(index >= 0 && index < mainColors.length) {
	    	int pixelColor = mainColors[index];
	    	int mainColor = Color.rgb(Color.red(pixelColor), Color.green(pixelColor), Color.blue(pixelColor));
	    	currentColor = Color.argb(currentOpacity, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
	    }
	    updateButtonColor(btnOk, currentColor);
	}
	
	/**
	 * Scans all 65536 cells for the least sum of RGB differences, ignoring alpha; a strict "less
	 * than" keeps the first match in row order on ties.
	 */
	private void findCurrentXY(){
	    int mainColor = currentColor;
	    int simularDst = Integer.MAX_VALUE;
	    int k = 0;
	    for(int y = 0; y < 256; y++) {
	    	for(int x = 0; x < 256; x++, k++){
		        int colorPixel = mainColors[k];
		        int dst = Math.abs(Color.red(colorPixel)-Color.red(mainColor)) + Math.abs(Color.green(colorPixel)-Color.green(mainColor)) + Math.abs(Color.blue(colorPixel)-Color.blue(mainColor));
		        if(dst < simularDst){
		            simularDst = dst;
		            currentX = x;
		            currentY = y;
		        }
	    	}
	    }
	}
	
	@SuppressWarnings("deprecation")
	private void clearBg(View view, Bitmap bg) {
		// Clear background
		view.setBackgroundColor(0);
		if(bg != null) bg.recycle();
	}
	
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Bitmap bitmap) {
		BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(view.getContext().getResources(), bitmap);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Brings every view in line with currentColor: its hue, the grid, the marker and the opacity.
	 * The cached bitmaps are cleared so each view rebuilds them on its next draw.
	 */
	private void reset() {
		if(failedInit) return;
		float currentHSV[] = new float[3];
	    Color.colorToHSV(currentColor, currentHSV);
	    currentHue = currentHSV[0];
	    updateMainColors();
	    findCurrentXY();
	    currentOpacity = Color.alpha(currentColor);
	    clearBg(hueBar, hueBar.bg);
	    clearBg(colorField, colorField.bg);
	    clearBg(opacityBar, opacityBar.bg);
	    hueBar.bg = colorField.bg = opacityBar.bg = null;
	    hueBar.invalidate();
	    colorField.invalidate();
	    opacityBar.invalidate();
	}
	
	public interface OnColorChangedListener {
        void colorChanged(int color);
    }
	
	/**
	 * Horizontal hue bar, drawn from a 256x1 bitmap stretched to the view's size.
	 */
	private class HueBarView extends View{
	    private Bitmap bg = null;
	    /**
	     * Six ramps of 43 steps make 258 entries; only the first 256 are drawn.
	     */
	    final int[] hueBarColors = new int[258];
	    public HueBarView(Context context){
	        super(context);
	        int index = 0;
	        float r = 255;
	        float g = 0;
	        float b = 0;
	        float[] currentHSV = new float[3];
	        Color.colorToHSV(currentColor, currentHSV);
	        currentHue = currentHSV[0];
	        updateMainColors();
	        findCurrentXY();
	        for(int i=0;i<256;i+=6, index++){
	            hueBarColors[index] = Color.rgb((int)r, (int)g, (int)b);
	            b+=6;
	        }
	        b = 255;
	        for(int i=0;i<256;i+=6, index++){
	            hueBarColors[index] = Color.rgb((int)r, (int)g, (int)b);
	            r-=6;
	        }
	        r = 0;
	        for(int i=0;i<256;i+=6, index++){
	            hueBarColors[index] = Color.rgb((int)r, (int)g, (int)b);
	            g+=6;
	        }
	        g = 255;
	        for(int i=0;i<256;i+=6 ,index++){
	            hueBarColors[index] = Color.rgb((int)r, (int)g, (int)b);
	            b-=6;
	        }
	        b = 0;
	        for(float i=0;i<256;i+=6,index++){
	            hueBarColors[index] = Color.rgb((int)r, (int)g, (int)b);
	            r+=6;
	        }
	        r = 255;
	        for(int i=0;i<256;i+=6,index++){
	            hueBarColors[index] = Color.rgb((int)r, (int)g, (int)b);
	            g-=6;
	        }
	    }

	    /**
	     * The marker sits at (255 - hue * 255 / 360) / 255 of the width, so hue 360 is at the left
	     * edge and hue 0 at the right.
	     */
	    @Override
	    protected void onDraw(Canvas canvas){
	        if(bg == null){
	        	bg = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
	        	Canvas bgCanvas = new Canvas();
	        	bgCanvas.setBitmap(bg);
	            for(int i = 0; i < 256; i++){
	                paint.setColor(hueBarColors[i]);
	                paint.setStrokeWidth(1);
	                bgCanvas.drawLine(i, 0, i, 1, paint);
	            }
	            ColorPickerDialog.setBackground(this, bg);
	        }
	        int currentHueX = (int)(currentHue * 255 / 360);
	        paint.setColor(Color.BLACK);
	        paint.setStrokeWidth(3);
	        int translatedHue = 255 - currentHueX;
	        float xPosition = (float)((translatedHue * this.getWidth()) / 255);
	        canvas.drawLine(xPosition, 0, xPosition, this.getHeight(), paint);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event){
	        // Maps the touch to 0..255 across the width; it is clamped at 0 before scaling and at
	        // 255 after.
	        float x = Math.min(255, Math.max(0, event.getX()) * 255 / this.getWidth());
	        float translatedHue = 255 - x;
	        currentHue = translatedHue * 360 / 255;
	        invalidate();
	        switch(event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	// Stops the parent from taking the gesture while the finger drags along the bar.
	        	getParent().requestDisallowInterceptTouchEvent(true);
	        	break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        	// The grid is rebuilt only on release, since each rebuild fills 65536 cells.
	        	updateMainColors();
	        	updateCurrentColor();
	        	updateARGB();
	            colorField.invalidate();
	            opacityBar.invalidate();
	            getParent().requestDisallowInterceptTouchEvent(false);
	        }
	        return true;
	    }
	}
	
	/**
	 * Vertical opacity bar showing the current RGB from transparent at the top to opaque at the
	 * bottom.
	 */
	private class OpacityBarView extends View{
	    private Bitmap bg = null;
	    public OpacityBarView(Context context){
	        super(context);
	        // Starts at the alpha of the colour given to the dialog.
	        currentOpacity = Color.alpha(currentColor);
	    }

	    @Override
	    protected void onDraw(Canvas canvas){
	        if(bg == null){
	        	bg = Bitmap.createBitmap(1, 255, Bitmap.Config.ARGB_8888);
	        	Canvas bgCanvas = new Canvas();
	        	bgCanvas.setBitmap(bg);
	        	// Uses currentColor's RGB, so the bitmap must be rebuilt when the colour changes,
	        	// which is done when the field is touched and in reset.
	        	int r = Color.red(currentColor), g = Color.green(currentColor), b = Color.blue(currentColor);
	            for(int i = 0; i < 256; i++) {
	                paint.setColor(Color.argb(i, r, g, b));
	                paint.setStrokeWidth(1);
	                bgCanvas.drawLine(0, i, 1, i, paint);
	            }
	            ColorPickerDialog.setBackground(this, bg);
	        }
	        
	        paint.setColor(Color.BLACK);
	        paint.setStrokeWidth(3);
	        // Opacity 0 puts the marker at the top, 255 at the bottom.
	        float yPosition = (float)(currentOpacity * this.getHeight() / 255);
	        canvas.drawLine(0, yPosition, this.getWidth(), yPosition, paint);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event){
	    	// Scales the touch height to 0..255, clamped at both ends, and uses it as the alpha.
	    	float y = Math.min(255, Math.max(0, event.getY()) * 255 / this.getHeight());
	        currentOpacity = (int)y;
	        this.invalidate();
	        switch(event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	getParent().requestDisallowInterceptTouchEvent(true);
	        	break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        	updateCurrentColor();
	        	updateARGB();
	        	getParent().requestDisallowInterceptTouchEvent(false);
	        }
	        return true;
	    }
	}
	
	/**
	 * Square field for picking shade and tint of the current hue; the touch position selects a
	 * grid cell.
	 */
	private class ColorFieldView extends View {
  
	    private float radius;
	    private Bitmap bg = null;
	    public ColorFieldView(Context context){
	        super(context);
	        radius = context.getResources().getDimension(R.dimen.l_cp_r);
	    }

	    @Override
	    protected void onDraw(Canvas canvas){
	        // Builds a 256x256 bitmap once and keeps it until one of the clear calls drops it.
	        if(bg == null){
	        	Canvas bgCanvas = canvas;
	        	try {
	        		bg = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		        	bgCanvas = new Canvas();
		        	bgCanvas.setBitmap(bg);
	        	} catch(OutOfMemoryError e) {
	        		// Without a cached bitmap, draw the field directly
	        		bgCanvas = canvas;
	        	}
		        int colors[] = new int[2];
		        // Each column is a vertical gradient from its row-0 colour to black, the same as
		        // the rows updateMainColors computes.
		        for(int i = 0; i < 256; i++){
		            colors[0] = mainColors[i];
		            colors[1] = 0xFF000000;
		            LinearGradient colorGradient = new LinearGradient(0, 0, 0, 256, colors, null, Shader.TileMode.REPEAT);
		            paint.setShader(colorGradient);
		            bgCanvas.drawLine(i, 0, i, 256, paint);
		        }
		        // Clears the gradient so later strokes with the shared Paint use plain colours.
		        paint.setShader(null);
		        if(bg != null) {
		        	ColorPickerDialog.setBackground(this, bg);
		        }
	        }
	        if(currentX >= 0 && currentY >= 0){
	        	paint.setStyle(Paint.Style.STROKE);
	            paint.setColor(Color.BLACK);
	            // Maps the 0..255 grid position to view pixels for the marker circle.
	            canvas.drawCircle(currentX * this.getWidth() / 256, currentY * this.getHeight()/256, radius, paint);
	        }
	    }
	    
	    @Override
	    public boolean onTouchEvent(MotionEvent event){
	    	// Scales the touch to grid coordinates 0..255, clamped on both sides.
	    	float x = Math.min(255, Math.max(0, event.getX()) * 255 / this.getWidth()),
	    			y = Math.min(255, Math.max(0, event.getY()) * 255 / this.getHeight());
	        currentX = (int)x;
	        currentY = (int)y;
	        invalidate();
	        switch(event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	getParent().requestDisallowInterceptTouchEvent(true);
	        	break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        	// On release, reads the new colour from the grid, shows it in the hex box, and
	        	// rebuilds the opacity bar, whose gradient depends on the colour.
	        	updateCurrentColor();
	        	updateARGB();
	        	clearBg(opacityBar, opacityBar.bg);
	        	opacityBar.bg = null;
	        	opacityBar.invalidate();
	        	getParent().requestDisallowInterceptTouchEvent(false);
	        }
	        return true;
	    }
	}
}
