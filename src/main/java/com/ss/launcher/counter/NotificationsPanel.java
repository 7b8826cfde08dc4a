/*
 * Shows a popup window over an activity that lists one app's clearable, launchable status-bar
 * notifications, each drawn from its own RemoteViews, below a first row that launches the app. The
 * constructor and updateItems fill the shared list through NotiCounter. open() picks a theme from
 * the last entry's text colours, builds the layout and adapter, adds the root to the WindowManager
 * and registers two receivers. Count-update broadcasts reload the list in place, and a dismiss
 * broadcast or user action calls dismiss(), which unregisters, animates out and removes the
 * window. Inflated row contents are cached by notification key while the panel is open.
 */
package com.ss.launcher.counter;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ss.launcher.kit.R;
import com.ss.launcher.utils.Launcher;
import com.ss.launcher.utils.LauncherActivityInfoCompat;
import com.ss.utils.U;
import com.ss.view.AnimateListView;
import com.ss.view.ItemIdMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationsPanel {
	/**
	 * Broadcast sent by dismissAll and received by every open panel through onDismissRequested, so
	 * one call closes all of them.
	 */
	private static final String ACTION_DISMISS = "com.ss.launcher.counter.NotificationsPanel.ACTION_DISMISS";
	/**
	 * Id of the null entry at list position 0, used both as its mapItemView key and by the list's
	 * item-id mapper.
	 */
	private static final String LAUNCH_APP = "__launch_app";

	private Activity activity;
	/**
	 * Set by initContextTheme at the start of open(); every view of the panel is inflated with it,
	 * so it must be set before anything is built.
	 */
	private Context contextTheme;
	private LauncherActivityInfoCompat info;
	/**
	 * Root view added to the window; non-null only between open() and dismiss(), so dismiss,
	 * updateItems and the receivers use it as the "is showing" flag.
	 */
	private RelativeLayout instance;
	/**
	 * Backs the adapter directly. After loadList with non-null info, index 0 is always null and
	 * stands for the launch-app row.
	 */
	private List<StatusBarNotification> list = new ArrayList<>(10);
	/**
	 * Caches inflated content per notification key, plus the launch row under LAUNCH_APP, so
	 * scrolling reuses views instead of reapplying RemoteViews; cleared by dismiss.
	 */
	private HashMap<String, View> mapItemView = new HashMap<>(10);
	private Callback callback;

	/**
	 * Reloads the list while the panel is attached. Below API 19 there is no isAttachedToWindow,
	 * so only the null check applies there.
	 */
	private BroadcastReceiver onNotiChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent i) {
			if (instance != null) {
				if (Build.VERSION.SDK_INT < 19 || instance.isAttachedToWindow()) {
					AnimateListView listItems = (AnimateListView) instance.findViewById(R.id.listItems);
					if(listItems != null) {
						listItems.animateItemsOnNextLayout();
						
						// loadList appends and then inserts a null at index 0, so without this
						// clear every update would duplicate entries and add another null row.
						list.clear();
						loadList();
	
						((ArrayAdapter<StatusBarNotification>) listItems.getAdapter()).notifyDataSetChanged();
					}
				}
			}
		}
	};

	private BroadcastReceiver onDismissRequested = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dismiss();
		}
	};

	/**
	 * The callback may be null, so each use is guarded. getCustomOptions may return null to add
	 * nothing, and getAlertDialogBuilder supplies the builder for the reply dialog.
	 */
	public interface Callback {
		void onItemClick(StatusBarNotification sbn, boolean succeed);
		AlertDialog.Builder getAlertDialogBuilder();
		View getCustomOptions(Context context, NotificationsPanel panel);
	}

	/**
	 * One per recycled row. frameContent hosts a single content view, and layoutActions holds
	 * ready-made TextView buttons matched by index to the notification's actions. The holder is
	 * also the click listener of those buttons.
	 */
	private class ViewHolder implements View.OnClickListener {
		FrameLayout frameContent;
		LinearLayout layoutActions;

		/**
		 * On OK with non-empty text, the same text is stored under every remote input's result key
		 * and the action's PendingIntent is sent with those results. Empty text or Cancel sends
		 * nothing.
		 */
		private void onEditReply(final Notification.Action action) {
			AlertDialog.Builder builder;

			if (callback != null)
				builder = callback.getAlertDialogBuilder();
			else
				builder = new AlertDialog.Builder(layoutActions.getContext());

			View root = View.inflate(builder.getContext(), R.layout.l_lk_dlg_reply, null);

			final EditText editText = (EditText) root.findViewById(R.id.editText);
			// The keyboard request is posted so it runs after the focus change, and it is skipped
			// if the dialog's view has left the window by then.
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View view, boolean b) {
					if (editText != null && b) {
						editText.post(new Runnable() {

							@Override
							public void run() {
								if(editText != null && editText.isAttachedToWindow()) {
									Context context = editText.getContext();
									InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
									
								}
							}
						});
					}
				}

			});

			builder.setTitle(action.title);
			builder.setView(root);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					CharSequence text = editText.getText();
					if (!TextUtils.isEmpty(text)) {
						Bundle resultBundle = new Bundle();
						RemoteInput[] remoteInputs = action.getRemoteInputs();

						for (RemoteInput ri : remoteInputs)
							resultBundle.putString(ri.getResultKey(), text.toString());

						Intent replyIntent = new Intent();
						RemoteInput.addResultsToIntent(remoteInputs, replyIntent, resultBundle);

						try {
							// The reply intent is passed as fill-in data, so the target receives
							// the RemoteInput results with the action's own intent.
							action.actionIntent.send(editText.getContext(), 0, replyIntent);
							
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					}
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);

			builder.show();

			// Focus is requested only after show(), so the focus listener above fires once the
			// dialog exists and brings up the soft keyboard.
			editText.requestFocus();
		}

		/**
		 * getView compares a cached view against this to tell whether the view is already in this
		 * row or in another one.
		 */
		View getContent() {
			if (frameContent.getChildCount() > 0)
				return frameContent.getChildAt(0);
	
			return null;
		}

		/**
		 * The tag is the action stored by updateActions. From API 20, actions with remote inputs
		 * open the reply dialog and the others fire their intent directly; below API 19 a click
		 * does nothing.
		 */
		@Override
		public void onClick(View v) {
			if (Build.VERSION.SDK_INT >= 19) {
				Notification.Action action = (Notification.Action) v.getTag();

				if (Build.VERSION.SDK_INT >= 20 && action.getRemoteInputs() != null)
					onEditReply(action);

				else {
					try {
						action.actionIntent.send();

					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * A cached view from mapItemView may still sit in another recycled row; a View can have
		 * only one parent, so it is detached there first.
		 */
		void setContent(View v) {
			frameContent.removeAllViews();

			if (v != null && v.getParent() != frameContent) {
				if (v.getParent() != null)
					((ViewGroup) v.getParent()).removeView(v);

				frameContent.addView(v);
			}
		}

		/**
		 * Only as many buttons as layoutActions already holds can be shown. With 3 buttons and 5
		 * actions, the first 3 are used; with 3 buttons and 1 action, the while loop hides buttons
		 * 1 and 2. A null notification hides them all.
		 */
		void updateActions(Notification noti) {
			if (hasActions(noti)) {
				int count = Math.min(layoutActions.getChildCount(), noti.actions.length);

				for (int i = 0; i < count; i++) {
					Notification.Action action = noti.actions[i];
					TextView v = (TextView) layoutActions.getChildAt(i);

					if (Build.VERSION.SDK_INT >= 20) {
						RemoteInput[] remoteInputs = action.getRemoteInputs();
						// Actions that need several inputs or fixed choices get no button, so the
						// reply dialog only ever deals with a single free-text input.
						if (remoteInputs != null && (remoteInputs.length > 1 || remoteInputs[0].getChoices() != null)) {
							// not supported multi, or option input
							v.setVisibility(View.GONE);
							continue;

						}
					}

					v.setVisibility(View.VISIBLE);
					v.setText(action.title);
					v.setOnClickListener(this);
					v.setTag(action);
				}

				while (count < layoutActions.getChildCount())
					layoutActions.getChildAt(count++).setVisibility(View.GONE);

			} else {
				for (int i = 0; i < layoutActions.getChildCount(); i++)
					layoutActions.getChildAt(i).setVisibility(View.GONE);
			}
		}

	}

	public NotificationsPanel(Activity act, LauncherActivityInfoCompat info, Callback callback) {
		this.activity = act;
		this.info = info;
		this.callback = callback;

		// Loading here lets the caller check hasItems() before calling open().
		loadList();
	}

	public static void dismissAll(Context context) {
		context.sendBroadcast(new Intent(ACTION_DISMISS));
	}

	/**
	 * From API 24 the view may be left unset, so it is rebuilt from a recovered builder. The
	 * result can still be null.
	 */
	private RemoteViews getContentView(Context context, Notification noti) {
		RemoteViews result = noti.contentView;
		
		if (result == null && Build.VERSION.SDK_INT >= 24)
			result = Notification.Builder.recoverBuilder(context, noti).createContentView();

		return result;
	}

	/**
	 * Heads-up views exist only from API 21, so earlier versions always get null.
	 */
	private RemoteViews getHeadsUpContentView(Context context, Notification noti) {
		RemoteViews result = null;

		if (Build.VERSION.SDK_INT >= 21) {
			result = noti.headsUpContentView;
			
			if (result == null && Build.VERSION.SDK_INT >= 24)
				result = Notification.Builder.recoverBuilder(context, noti).createHeadsUpContentView();
		}
		
		return result;
	}

	private String getKey(StatusBarNotification sbn) {
		if (Build.VERSION.SDK_INT >= 20) {
			return sbn.getKey();

		} else {
			// Below API 20 there is no getKey, so a key is concatenated. A null tag becomes
			// "null", so package p, no tag and id 5 give "pnull5".
			return sbn.getPackageName() + sbn.getTag() + sbn.getId();
		}
	}

	private boolean hasActions(Notification noti) {
		return Build.VERSION.SDK_INT >= 19 && noti != null && noti.actions != null && noti.actions.length > 0;
	}

	/**
	 * Walks the whole tree and returns true if any TextView's default colour has darkness under
	 * 0.05. A single light text anywhere is enough.
	 */
	private boolean hasLightText(ViewGroup vg) {
		boolean result = false;

		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);

			if (child instanceof ViewGroup)
				result |= hasLightText((ViewGroup) child);

			else if (child instanceof TextView) {
				if (U.getDarkness(((TextView) child).getTextColors().getDefaultColor()) < 0.05f)
					result = true;
			}
		}

		return result;
	}

	private ViewGroup inflateItemContent(StatusBarNotification sbn) {
		// create content
		Notification noti = sbn.getNotification();

		RemoteViews views;
		boolean headsUp;

		// With actions, the normal content view is used and the panel draws its own action
		// buttons. Otherwise the heads-up view is preferred and the normal one is the fallback.
		if (hasActions(noti)) {
			views = getContentView(activity, noti);
			headsUp = false;

		} else {
			views = getHeadsUpContentView(activity, noti);
			if (views != null)
				headsUp = true;

			else {
				views = getContentView(activity, noti);
				headsUp = false;
			}
		}

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup content;

		// A null view set or a failing inflate or reapply ends in the catch and yields null, which
		// the callers treat as "no content".
		try {
			content = (ViewGroup) inflater.inflate(views.getLayoutId(), null);
			views.reapply(activity, content);

			// Keeps the RemoteViews children from taking focus, which in a ListView would stop
			// item clicks from reaching the row.
			content.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// The Boolean tag tells getView whether to hide the action buttons for this content.
			content.setTag(headsUp);

		} catch (Exception e) {
			// exception may occur in here
			e.printStackTrace();
			content = null;
		}
		
		return content;
	}

	/**
	 * Inflates the last list entry: light text there means the notification expects a dark
	 * background, so the dark device theme is chosen, otherwise the light one. The inflated view
	 * is cached so getView reuses it. With no items or a failed inflate, the activity's own theme
	 * is used.
	 */
	private void initContextTheme() {
		if (hasItems()) {
			StatusBarNotification item = this.list.get(this.list.size() - 1);
			if (item != null) {
				ViewGroup content = inflateItemContent(item);
				if (content != null) {
					int style;

					// find window background style
					if (hasLightText(content))
						style = android.R.style.Theme_DeviceDefault;
					else
						style = android.R.style.Theme_DeviceDefault_Light;

					contextTheme = new ContextThemeWrapper(activity, style);

					mapItemView.put(getKey(item), content);
					return;
				}
			}
		}

		contextTheme = activity;
	}

	private void loadList() {
		if (info != null) {
			NotiCounter.getStatusBarNotifications(info.getComponentName(), info.getUser(), list, true, true);
	
			// Walks backwards so that removing an entry does not shift entries not yet visited.
			for (int i = list.size() - 1; i >= 0; i--) {
				StatusBarNotification sbn = list.get(i);
				if (!NotiCounter.isLaunchable(sbn) || !sbn.isClearable()
						|| (getHeadsUpContentView(activity, sbn.getNotification()) == null && getContentView(activity, sbn.getNotification()) == null))
					list.remove(i);
			}
	
			// Sentinel for the launch-app row. If info is null, no sentinel is added and
			// hasItems() stays false.
			list.add(0, null);
		}
	}

	/**
	 * Returns false when the panel is not showing.
	 */
	public boolean dismiss() {
		if (instance != null) {
			activity.unregisterReceiver(onNotiChanged);
			activity.unregisterReceiver(onDismissRequested);

			final Context context = instance.getContext();
			
			final View child = instance.getChildAt(0);
			Animation anim = AnimationUtils.loadAnimation(context, com.ss.view.R.anim.l_kit_exit_popup_menu);
			anim.setAnimationListener(new Animation.AnimationListener() {

				// Captured here because instance is set to null right after the animation starts,
				// before onAnimationEnd runs.
				private View view = instance;

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.INVISIBLE);
					// Removal is posted out of the animation callback. Any exception from
					// removeView, for example if the view is already gone, is ignored.
					view.post(new Runnable() {

						@Override
						public void run() {
							try {
								Context context = view.getContext();
								WindowManager wm;
								if (context instanceof Activity)
									wm = ((Activity) context).getWindowManager();
								else
									wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
								wm.removeView(view);
								
							} catch (Exception e) {
								// ignore
							}
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationStart(Animation animation) {}

			});
			child.startAnimation(anim);

			// Cleared at once so a second dismiss returns false instead of unregistering the
			// receivers again, which Android rejects with an exception.
			instance = null;
			mapItemView.clear();

			return true;

		} else
			return false;
	}

	public boolean hasItems() {
		// Greater than 1 because index 0 is the launch-row placeholder.
		return list.size() > 1;
	}

	public void open(final CharSequence title, Drawable launchAppIcon, CharSequence launchAppText) {
		initContextTheme();

		// The Back key closes the panel; other keys go on as usual.
		instance = new RelativeLayout(contextTheme) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				int keyCode = event.getKeyCode();

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;

				} else
					return super.dispatchKeyEvent(event);
			}
		};
		instance.requestFocus();
		// Taps on the root outside the content panel close the panel.
		instance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

		ViewGroup content = (ViewGroup) View.inflate(contextTheme, R.layout.l_lk_noti_panel, null);
		// Animates the panel's size change when rows are removed or added.
		content.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
		// Fixed width, centred and anchored to the bottom of the full-screen root.
		RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.l_kit_popupmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		lpContent.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpContent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		instance.addView(content, lpContent);

		instance.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

		if (callback != null) {
			View view = callback.getCustomOptions(contextTheme, this);
			if (view != null) {
				FrameLayout frameOptions = (FrameLayout) instance.findViewById(R.id.frameOptions);
				frameOptions.addView(view);
			}
		}

		// The window is laid out in screen coordinates, so the activity's insets are applied as
		// padding to keep the content off the system bars.
		Rect insets = new Rect();
		U.getInsets(activity, insets);
		instance.setPadding(insets.left, insets.top, insets.right, insets.bottom);

		TextView textTitle = (TextView) instance.findViewById(com.ss.view.R.id.textTitle);
		textTitle.setText(title);

		instance.findViewById(R.id.btnClearAll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Skips the null launch row. Only the cancel is issued here; the list itself is
				// not edited.
				for (StatusBarNotification sbn : list) {
					if (sbn != null && sbn.isClearable())
						NotiCounter.cancelNotification(sbn);
				}
			}

		});

		// This local shadows the field of the same name, which is why the listeners below reach
		// the data through NotificationsPanel.this.list.
		AnimateListView list = (AnimateListView) instance.findViewById(R.id.listItems);

		// A light title colour (darkness under 0.5) means a dark theme, so the panel background is
		// tinted dark and a thin divider is added.
		boolean lightText = U.getDarkness(textTitle.getTextColors().getDefaultColor()) < 0.5f;
		if (lightText) {
			instance.getChildAt(0).getBackground().setColorFilter(0xe0000000, PorterDuff.Mode.SRC_ATOP) ;
			list.setDivider(new ColorDrawable(0x4da0a0a0));
			list.setDividerHeight(1);
		}

		list.setOnSwipeListener(new AnimateListView.OnSwipeListener() {

			@Override
			public boolean canSwipe(int position) {
				// The launch row at position 0 cannot be swiped away.
				return position > 0;
			}

			@Override
			public void onSwipedOut(AnimateListView list, int position) {
				ArrayAdapter<StatusBarNotification> adapter = (ArrayAdapter<StatusBarNotification>) list.getAdapter();
				StatusBarNotification sbn = adapter.getItem(position);

				ViewGroup.LayoutParams lpList = list.getLayoutParams();
				// Pins the list to its current pixel height before the row is removed, so the list
				// does not shrink at once while the row animates out.
				lpList.height = list.getHeight();
				((ViewGroup) list.getParent()).updateViewLayout(list, lpList);

				list.animateItemsOnNextLayout();

				NotificationsPanel.this.list.remove(sbn);
				adapter.notifyDataSetChanged();

				NotiCounter.cancelNotification(sbn);
			}

		});

		list.setSwipeColor(0xfff44336);
		// Gives each row an identity that survives reloads: the sentinel maps to LAUNCH_APP and
		// notifications map to their key.
		list.setItemIdMapper(new ItemIdMapper() {
			@Override
			public Object getId(Object o) {
				if (o == null)
					return LAUNCH_APP;
				else
					return getKey((StatusBarNotification) o);
			}
		});
		list.setVerticalFadingEdgeEnabled(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 starts the app's main activity. Other rows fire the notification's intent
				// and report to the callback whether that succeeded. Every click then closes the
				// panel.
				if (position == 0) {
					// launch app
					Intent intent = Launcher.getInstance().getActionMainIntent(info.getComponentName(), info.getUser());
					activity.startActivity(intent);

				} else {
					// launch notification
					StatusBarNotification sbn = NotificationsPanel.this.list.get(position);
					if (NotiCounter.launchNotificationIntent(sbn)) {
						if (callback != null)
							callback.onItemClick(sbn, true);

					} else {
						if (callback != null)
							callback.onItemClick(sbn, false);
					}
				}

				dismiss();
			}

		});

		// Resource id 0 is never used, because getView always inflates its own row layout.
		list.setAdapter(new ArrayAdapter<StatusBarNotification>(contextTheme, 0, this.list) {

			@Override
			public long getItemId(int position) {
				// A fixed id for the launch row. Notification rows use their key's hashCode,
				// matching the item-id mapper's per-key identity.
				if (position == 0)
					return 1013018485;

				StatusBarNotification sbn = getItem(position);
				String key = getKey(sbn);
				return key.hashCode();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(contextTheme, R.layout.l_lk_item_noti, null);

					ViewHolder holder = new ViewHolder();
					holder.frameContent = (FrameLayout) convertView.findViewById(R.id.frameContent);
					holder.layoutActions = (LinearLayout) convertView.findViewById(R.id.layoutActions);
					convertView.setTag(holder);
				}

				ViewHolder holder = (ViewHolder) convertView.getTag();

				if (position == 0) {
					// launch app
					View vLaunch = mapItemView.get(LAUNCH_APP);

					// A cached view is rebuilt when it is missing or when it is attached to a
					// different row.
					if (vLaunch == null || (vLaunch.getParent() != null && vLaunch != holder.getContent())) {
						vLaunch = View.inflate(contextTheme, com.ss.view.R.layout.l_kit_item_icon_text, null);
						vLaunch.findViewById(com.ss.view.R.id.radioButton1).setVisibility(View.GONE);

						ImageView icon = (ImageView) vLaunch.findViewById(com.ss.view.R.id.icon);
						icon.setBackgroundResource(R.drawable.bg_lk_circle);
						// Doubles the icon's padding on all sides; a left padding of 8 px gives 16
						// px everywhere.
						int pad = icon.getPaddingLeft() * 2;
						icon.setPadding(pad, pad, pad, pad);
						icon.setImageDrawable(launchAppIcon);

						((TextView) vLaunch.findViewById(com.ss.view.R.id.text)).setText(launchAppText);

						mapItemView.put(LAUNCH_APP, vLaunch);
					}

					holder.setContent(vLaunch);
					holder.updateActions(null);

				} else {
					// notification
					StatusBarNotification sbn = getItem(position);
					Notification noti = sbn.getNotification();

					String key = getKey(sbn);
					ViewGroup vg = (ViewGroup) mapItemView.get(key);

					// Same reuse rule as the launch row. If inflating fails, the row shows empty
					// with no buttons.
					if (vg == null || (vg.getParent() != null && vg != holder.getContent())) {
						vg = inflateItemContent(sbn);
						if (vg != null)
							mapItemView.put(key, vg);
					}

					if (vg != null) {
						holder.setContent(vg);

						boolean headsUp = (Boolean) vg.getTag();
						if (headsUp)
							holder.updateActions(null);
						else
							holder.updateActions(noti);

					} else {
						holder.setContent(null);
						holder.updateActions(null);
					}
				}
				return convertView;
			}

		});

		// add view without window animation
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		params.flags |= (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				params.flags |= (attrs.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				params.flags |= (attrs.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			if (Build.VERSION.SDK_INT >= 28) {
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			params.flags |= (attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			params.flags |= (attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		} else {
			// Below API 19, the transparent-status-bar visibility bit is copied only if U resolves
			// one, that is, if the flag is non-zero.
			int flag = U.resolveTransparentStatusBarFlag();
			if (flag != 0)
				params.systemUiVisibility |= (attrs.systemUiVisibility & flag);
		}
		params.format = PixelFormat.TRANSLUCENT;
		// No window animation: the enter animation comes from the view animation started below.
		params.windowAnimations = 0;

		WindowManager wm;
		if (activity != null)
			wm = activity.getWindowManager();
		else
			wm = (WindowManager) instance.getContext().getSystemService(Context.WINDOW_SERVICE);

		wm.addView(instance, params);

		// Kept invisible until laid out. The runnable re-posts itself until the content has a
		// width, then shows it and plays the enter animation, and it stops if the panel was
		// dismissed meanwhile.
		instance.setVisibility(View.INVISIBLE);
		instance.post(new Runnable() {

			@Override
			public void run() {
				if (instance != null) {
					View child = instance.getChildAt(0);
					if (child.getWidth() > 0) {
						instance.setVisibility(View.VISIBLE);

						Animation anim = AnimationUtils.loadAnimation(instance.getContext(), com.ss.view.R.anim.l_kit_enter_popup_menu);
						child.startAnimation(anim);

					} else
						instance.post(this);
				}
			}

		});

		// Registered last and unregistered in dismiss. Calling open() again while still open would
		// register them a second time.
		activity.registerReceiver(onNotiChanged, new IntentFilter("com.ss.launcher.counter.ACTION_ON_UPDATE_COUNTS"));
		activity.registerReceiver(onDismissRequested, new IntentFilter(ACTION_DISMISS));
	}

	/**
	 * Only reloads while closed; while open, onNotiChanged keeps the list current.
	 */
	public void updateItems() {
		if (instance == null) {
			list.clear();
			loadList();
		}
	}

}
