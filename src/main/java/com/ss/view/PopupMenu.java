/*
 * Shows one popup menu at a time in its own full-screen window. open inflates the menu layout and
 * fills a ListView from parallel arrays of icons, texts and descriptions. It then adds the view
 * through a WindowManager and plays an enter animation once the view is laid out. The static
 * instance is the shared state: every open first dismisses the previous menu, and dismiss clears
 * instance at once while the exit animation, optional callback and window removal finish later.
 * Item taps, taps on the root and the back key all lead to dismiss.
 */
package com.ss.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ss.utils.U;

public class PopupMenu {
	
	/** none filter */
	public static final int COLOR_FILTER_NONE = 0; 
	
	/** various filter */
	public static final int COLOR_FILTER_VARIOUS = 1; 
	
	/** dark background color filter */
	public static final int COLOR_FILTER_DARK_BACKGROUND = 0xC0000000; 
	
	/**
	 * Root view of the menu now showing, or null; its tag is always the Holder set by open.
	 */
	private static View instance;
	
	public static boolean dismiss(){
		return dismiss(null);
	}
	
	/**
	 * Clears instance and calls the OnDismissListener right away, so isShowing turns false and a
	 * new open can proceed during the exit animation. The old view, kept in opened, is hidden and
	 * removed only after the animation ends, with callback run first. Returns false when no menu
	 * is open.
	 */
	private static boolean dismiss(final Runnable callback){
		if (instance!=null){
			Context context = instance.getContext();
			
			View viewMenu = ((ViewGroup)instance).getChildAt(0);
			final View opened = instance;
			
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.l_kit_exit_popup_menu);
			anim.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if (callback!=null){
						try {
							callback.run();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if (opened!=null){
						opened.setVisibility(View.INVISIBLE);
						final Holder holder = (Holder) opened.getTag();

						// Removal is posted instead of done inside onAnimationEnd, and uses the
						// same window manager open chose: the activity's when one was given,
						// otherwise the system service.
						opened.post(new Runnable() {
							
							@Override
							public void run() {
								// remove from window
								try {
									WindowManager wm = null;
									
									if (holder.activity!=null){
										wm = holder.activity.getWindowManager();
									}else{
										wm = (WindowManager) opened.getContext().getSystemService(Context.WINDOW_SERVICE);
									}
									
									wm.removeView(opened);
								} catch (Exception e) {
								}
							}
						});
					}
				}
			});
			
			
			viewMenu.startAnimation(anim);
			
			Holder holder = (Holder) instance.getTag();
			if (holder.onDismiss!=null)
				holder.onDismiss.onDismiss();
			
			instance = null;
			return true;
		}
		return false;
	}
	
	public static boolean isShowing(){
		return instance != null;
	}
	
	public static void open(Context context, Activity activity, View parent, CharSequence title, Object[] icons, 
			CharSequence[] text, int colorFilter, OnItemClickListener listener){
		open(context, activity, parent, title, icons, text, null, colorFilter, 0, 0, 
				ScaleType.CENTER_INSIDE, false, 0, null, listener, null);
	}

	public static void open(Context context, Activity activity, View parent, CharSequence title, Object[] icons, 
			CharSequence[] text, CharSequence[] desc, int colorFilter, int iconBackground, int iconPaddingDp, 
			ScaleType iconScaleType, boolean selectMode, int selectedIndex, AdapterCallback adapterCallback,
			final OnItemClickListener listener, OnDismissListener onDismiss){
		
		// Only one menu can be open, so any earlier one starts its exit here.
		dismiss();
		
		instance = View.inflate(context, R.layout.l_kit_popupmenu, null);
		
		// The Holder lets dismiss find the activity and listener later from the view alone.
		instance.setTag(new Holder(activity, onDismiss));
		
		// Taps on the root itself, which covers the whole window, close the menu.
		instance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Padding the root by the insets U.getInsets reports for the activity keeps the panel
		// inside them.
		if (activity!=null){
			Rect insets = new Rect();
			
			U.getInsets(activity, insets);
			
			// margin
			instance.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		}
		
		TextView textTitle = (TextView) instance.findViewById(R.id.textTitle);
		if (title == null){
			textTitle.setVisibility(View.GONE);
		}else{
			textTitle.setText(title);
		}
		final ListView listMenu = (ListView) instance.findViewById(R.id.listMenu);
		
		{
			// The title's default text color picks the theme: when U.getDarkness gives below .5,
			// the panel background is tinted and a 1px divider is set.
			int color = textTitle.getTextColors().getDefaultColor();
			boolean darkBackground = U.getDarkness(color) < .5f;
			
			if (darkBackground){
				// dark background
				((ViewGroup)instance).getChildAt(0).getBackground().setColorFilter(
						COLOR_FILTER_DARK_BACKGROUND, PorterDuff.Mode.SRC_ATOP);
				listMenu.setDivider(new ColorDrawable(0x4da0a0a0));
				listMenu.setDividerHeight(1);
			}
		}
		
		// With icons, this divider replaces the one chosen above.
		if (icons!=null){
			// icon divider
			listMenu.setDivider(context.getResources().getDrawable(R.drawable.l_kit_divider_popupmenu));
		}
		
		listMenu.setVerticalFadingEdgeEnabled(true);
		
		listMenu.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// dismiss on back key
				if (keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
					return true;
				}
				
				return false;
			}
		});
		
		listMenu.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				
				// The list is disabled so further taps are ignored. After 250 ms the menu is
				// dismissed, and the listener runs only once the exit animation has ended, through
				// dismiss's callback.
				if (listener!=null){
					listMenu.setEnabled(false);
					
					parent.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							dismiss(new Runnable() {
								
								@Override
								public void run() {
									listener.onItemClick(parent, view, position, id);
								}
							});
						}
					}, 250);
				}else{
					dismiss();
				}
			}
		});
		

		// The text array sets the row count; icons and desc are read by the same position, so when
		// given they need at least as many entries as text.
		listMenu.setAdapter(new ArrayAdapter<CharSequence>(context, 0, text){
			
			// Fifteen tints for COLOR_FILTER_VARIOUS, picked by position modulo 15, so position 16
			// reuses the tint of position 1.
			private int[] colors = new int[]{0xffE57373, 0xffF06292, 0xffBA68C8, 0xff9575CD, 
					0xff7986CB, 0xff64B5F6, 0xff29B6F6, 0xff26C6DA, 0xff4DB6AC,
					0xff81C784, 0xff9CCC65, 0xffCDDC39, 0xffFDD835, 0xffFFA726, 0xffFF8A65};
			
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				// Setup that does not vary by position runs only when a view is created; recycled
				// views keep it, and adapterCallback.onCreateView sees each new view once.
				if (convertView == null){
					
					// In select mode, rows are CheckableItemView so the ListView's single choice
					// mode can check their radio button; otherwise the radio button is hidden.
					if (selectMode){
						convertView = new CheckableItemView(getContext());
					}else{
						convertView = View.inflate(getContext(), R.layout.l_kit_item_icon_text, null);
						convertView.findViewById(R.id.radioButton1).setVisibility(View.GONE);
					}
					
					if (icons==null){
						convertView.findViewById(R.id.icon).setVisibility(View.GONE);
					}
						
					if (adapterCallback!=null)
						adapterCallback.onCreateView(convertView);
				}
				
				if (icons!=null){
					ImageView viewIcon = (ImageView) convertView.findViewById(R.id.icon);
					viewIcon.setScaleType(iconScaleType);
					
					if (iconBackground>0){
						viewIcon.setBackgroundResource(iconBackground);
					}
					
					int iconPadding = Math.round(iconPaddingDp * getContext().getResources().getDisplayMetrics().density);
					
					viewIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
					
					// color filter
					if (colorFilter != COLOR_FILTER_NONE){
						if (colorFilter == COLOR_FILTER_VARIOUS){
							viewIcon.setColorFilter(colors[position % colors.length]);
						}else{
							viewIcon.setColorFilter(colorFilter);
						}
					}
					// An icon may be a drawable resource id, a Drawable, or a ResolveInfo whose
					// icon is loaded through the package manager; any other type hides the icon
					// view.
					viewIcon.setVisibility(View.VISIBLE);
					if (icons[position] instanceof Integer){
						viewIcon.setImageResource((Integer) icons[position]);
					}else if (icons[position] instanceof Drawable){
						viewIcon.setImageDrawable((Drawable) icons[position]);
					}else if (icons[position] instanceof ResolveInfo){
						viewIcon.setImageDrawable(((ResolveInfo)icons[position]).loadIcon(getContext().getPackageManager()));
					}else{ // failed
						viewIcon.setVisibility(View.GONE);
					}
				}
				
				TextView textItem = (TextView) convertView.findViewById(R.id.text);
				textItem.setText(text[position]);

				// Visibility is set on both branches because a recycled row may have hidden or
				// shown the description for another position.
				if (desc!=null){
					TextView textDesc = (TextView) convertView.findViewById(R.id.textDesc);
					if (TextUtils.isEmpty(desc[position])){
						textDesc.setVisibility(View.GONE);
					}else{
						textDesc.setVisibility(View.VISIBLE);
						textDesc.setText(desc[position]);						
					}
				}
				
				if (adapterCallback!=null)
					adapterCallback.onGetView(convertView, position);
				
				return convertView;
			}
		});
		
		if (selectMode){
			listMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listMenu.setItemChecked(selectedIndex, true);
		}
		
		// add to context
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A full-window size lets the root receive taps around the panel and apply the inset
		// padding set above.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		
		// With an activity, the popup copies the activity window's fullscreen, system bar and
		// translucency flags by masking the parent's flags, so the popup lays out like the screen
		// beneath it.
		if (activity!=null){
			WindowManager.LayoutParams attrParent = activity.getWindow().getAttributes();
			
			params.flags |= (attrParent.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					params.flags |= (attrParent.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					params.flags |= (attrParent.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				}
				
				if (Build.VERSION.SDK_INT >= 28){
					// p or later
					params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				}
				
				params.flags |= (attrParent.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				params.flags |= (attrParent.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				
			}else if (Build.VERSION.SDK_INT >= 11){  // customize status bar for honeycomb devices
				
				// On API 11 to 18, the translucent status bit comes from
				// U.resolveTransparentStatusBarFlag; zero means there is none to copy.
				int transclucentStatusBar = U.resolveTransparentStatusBarFlag();
				// translucent status
				if (transclucentStatusBar != 0)
					params.systemUiVisibility |= (attrParent.systemUiVisibility & transclucentStatusBar);
			}
		}else{
			// chathead flag setting
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// Without an activity, the popup is an overlay window whose type depends on the
				// API level.
				params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			} else if (Build.VERSION.SDK_INT <= 28) {
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
			}
		}
		
		params.format = PixelFormat.TRANSLUCENT;
		// Window animations are off because the menu panel plays its own enter and exit
		// animations.
		params.windowAnimations = 0;
		
		WindowManager wm = null;
		
		if (activity!=null){
			wm = activity.getWindowManager();
		}else{
			wm = (WindowManager) instance.getContext().getSystemService(Context.WINDOW_SERVICE);
		}
		
		wm.addView(instance, params);
		
		instance.requestFocus();
		// The window is added hidden. The posted runnable reposts itself until the panel has a
		// width, so the enter animation starts only after layout, and it stops if the menu was
		// dismissed meanwhile.
		instance.setVisibility(View.INVISIBLE);
		
		// start enter animation
		instance.post(new Runnable() {
			
			@Override
			public void run() {
				if (instance!=null){
					View viewMenu = ((ViewGroup)instance).getChildAt(0);
					if (viewMenu.getWidth() > 0){
						instance.setVisibility(View.VISIBLE);
						
						Animation anim = AnimationUtils.loadAnimation(instance.getContext(), R.anim.l_kit_enter_popup_menu);
						
						viewMenu.startAnimation(anim);
					}else{
						instance.post(this);
					}
				}
			}
		});
	}
	
	public static void open(Context context, Activity activity, View parent, CharSequence title, Object[] icons, 
			CharSequence[] text, CharSequence[] desc, int colorFilter, int iconBackground, int iconPadding, 
			boolean selectMode, int selectedIndex, 
			final OnItemClickListener listener, OnDismissListener onDismiss){
		
		open(context, activity, parent, title, icons, text, desc, colorFilter, iconBackground, iconPadding, 
				ScaleType.CENTER_INSIDE, selectMode, selectedIndex, null, listener, onDismiss);
		
	}
	
	private static class Holder{
		Activity activity;
		OnDismissListener onDismiss;

		Holder(Activity activity, OnDismissListener onDismiss){
			this.activity = activity;
			this.onDismiss = onDismiss;
		}
	}
	public interface OnDismissListener {
		void onDismiss();
	}
	
	/**
	 * onCreateView runs once per new row view, and onGetView after each row is bound for a
	 * position, letting callers adjust rows.
	 */
	public interface AdapterCallback{
		void onCreateView(View view);
		void onGetView(View view, int position);
	}
	
	/**
	 * Delegates Checkable to the inflated row's radio button, so ListView choice state shows as a
	 * checked radio.
	 */
	private static class CheckableItemView extends FrameLayout implements Checkable{
		
		private RadioButton radioButton;
		
		public CheckableItemView(Context context){
			super(context);
			
			View.inflate(context, R.layout.l_kit_item_icon_text, this);
			
			radioButton = (RadioButton) findViewById(R.id.radioButton1);
		}
		
		@Override
		public boolean isChecked() {
			return radioButton.isChecked();
		}

		@Override
		public void setChecked(boolean checked) {
			radioButton.setChecked(checked);
		}

		@Override
		public void toggle() {
			radioButton.toggle();
		}
		
	}
}
