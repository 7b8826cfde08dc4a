/*
 * Shows every installed app widget provider as a paged grid of preview tiles and binds the widget
 * the user picks to the app widget id passed in the starting intent. The activity groups providers
 * by package. A package with several providers shows as one tile that opens a page set of its own.
 * Grids and tile views are pooled and refilled as the pager creates and destroys pages. Preview
 * images are decoded on a background thread fed by a queue, held in soft references, and posted
 * back to the main thread. When there are two or more pages, the pager gets a duplicate page at
 * each end so swiping wraps around.
 */
package com.ss.widgetpicker;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PickWidgetActivity extends Activity {

	/**
	 * Decides between the profile-aware widget calls and the older single-user calls.
	 */
	private static final boolean AT_LEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;

	/**
	 * Adapter positions, not page numbers. With wrapping pages, adapter position 1 is the first
	 * real page.
	 */
	private int currentPage;
	/**
	 * Adapter position last shown at the top level, restored when leaving a package's sub-list.
	 */
	private int previousPage;
	/**
	 * Empty string means the top-level package list is shown. Otherwise it is the package whose
	 * providers are listed.
	 */
	private String providerName;

	private Thread loadPreviews;
	private LinearLayout pageIndicator;
	private ViewPager pager;
	private AppWidgetManager widgetManager;
	private ArrayList<String> providerList = new ArrayList<String>();
	/**
	 * Maps each package name to its providers in discovery order. providerList holds the same
	 * keys, sorted for display.
	 */
	private HashMap<String, ArrayList<AppWidgetProviderInfo>> providerInfoMap = new HashMap<String, ArrayList<AppWidgetProviderInfo>>();

	private LinkedList<LinearLayout> poolGrid = new LinkedList<LinearLayout>();
	/**
	 * Keyed by provider so a tile that is shown again can reuse a decoded preview unless memory
	 * pressure has cleared it.
	 */
	private HashMap<AppWidgetProviderInfo, SoftReference<Drawable>> previewImages = new HashMap<AppWidgetProviderInfo, SoftReference<Drawable>>();

	/**
	 * Created on the main thread, so posted preview updates run on the UI thread.
	 */
	private Handler handler = new Handler();
	private LinkedList<View> poolItemView = new LinkedList<View>();

	/**
	 * Pending preview loads, touched under the activity's monitor by enqueue, dequeue and cancel.
	 */
	private LinkedList<Runnable> queue = new LinkedList<Runnable>();

	public static final String EXTRA_BACKGROUND_COLOR = "com.ss.widgetpicker.extra.BACKGROUND_COLOR";
	public static final String EXTRA_HIDE_TITLE = "com.ss.widgetpicker.extra.HIDE_TITLE";

	/**
	 * Returns true when the id was bound without asking the user. On API 21+ the provider's
	 * profile is passed so widgets from work profiles bind correctly.
	 */
	private boolean bindAppWidgetIdIfAllowed(AppWidgetProviderInfo info, int appWidgetId) {
		if (AT_LEAST_LOLLIPOP) {
			return widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.getProfile(), info.provider, null);
		} else {
			return widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider);
		}
	}

	/**
	 * Removes a load that has not started yet, so a recycled tile does not receive a preview
	 * decoded for its old provider.
	 */
	private void cancel(Runnable r) {
		synchronized (this) {
			queue.remove(r);
		}
	}

	/**
	 * Builds the numbered page indicator (labels 1..count, only the first fully opaque) and
	 * returns an adapter that maps wrapped pager positions onto real pages.
	 */
	private PagerAdapter createPageAdapter() {
		final int count = getPageCount();
		pageIndicator.removeAllViews();
		for (int i = 0; i < count; i++) {
			TextView text = new TextView(this);
			text.setTextColor(Color.WHITE);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.l_wp_indicator_size));
			int paddingX = (int) text.getTextSize() / 4;
			text.setPadding(paddingX, 0, paddingX, 0);
			text.setText(Integer.toString(i + 1));
			if (i != 0) {
				text.setAlpha(0.5f);
			}
			pageIndicator.addView(text);
		}

		return new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				LinearLayout grid = (LinearLayout) object;
				container.removeView(grid);
				// Returns the grid and its tiles to the pools and cancels their pending preview
				// work.
				releaseGrid(grid);
			}

			// One extra page on each side lets the pager wrap around.
			@Override
			public int getCount() {
				// For example, count 3 gives 5 positions. Position 0 shows page 2, positions 1 to
				// 3 show pages 0 to 2, and position 4 shows page 0.
				return count > 1 ? count + 2 : count;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				LinearLayout grid;
				if (count > 1) {
					if (position == 0) {
						grid = getGrid(getPageCount() - 1);
					} else if (position == getCount() - 1) {
						grid = getGrid(0);
					} else {
						grid = getGrid(position - 1);
					}
				} else {
					grid = getGrid(position);
				}

				if (grid != null) {
					container.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}

				return grid;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view.equals(object);
			}
		};
	}

	/**
	 * Called only from the worker thread. Returns null and clears loadPreviews when the queue is
	 * empty.
	 */
	private Runnable dequeue() {
		synchronized (this) {
			if (queue.size() == 0) {
				loadPreviews = null;
				return null;
			}
			return queue.removeFirst();
		}
	}

	/**
	 * Ignores a load that is already queued. If the worker has exited, a new one is started.
	 */
	private void enqueue(Runnable r) {
		synchronized (this) {
			if (!queue.contains(r)) {
				queue.add(r);
				startUpdatePreviews();
			}
		}
	}

	/**
	 * The number of whole tile widths that fit across the display. It is re-read on every call, so
	 * a rotation changes it.
	 */
	private int getColumnNum() {
		return getResources().getDisplayMetrics().widthPixels / getResources().getDimensionPixelSize(R.dimen.l_wp_item_widget_width);
	}

	/**
	 * Returns package names (String) at the top level, or AppWidgetProviderInfo objects inside a
	 * package, hence the wildcard type.
	 */
	private List<?> getCurrentList() {
		return providerName.length() == 0 ? providerList : providerInfoMap.get(providerName);
	}

	/**
	 * Converts the pager's adapter position into a real page index. With countPages = count + 2,
	 * the leading duplicate position 0 maps to countPages - 3, the last real page. For example,
	 * count 3 gives countPages 5 and index 2. The trailing duplicate maps to 0. With one page, the
	 * position is returned unchanged.
	 */
	private int getCurrentPageIndex(int count) {
		int index = pager.getCurrentItem();

		if (index >= 0 && count > 1) {
			if (pager.getAdapter() == null) {
				index = -1;
			} else {
				int countPages = pager.getAdapter().getCount();
				if (index == 0) {
					index = countPages - 3;
				} else if (index == countPages - 1) {
					index = 0;
				} else {
					index--;
				}
			}
		}

		return index;
	}

	/**
	 * Fills a grid with the items of one real page of the current list, reusing a pooled grid and
	 * adjusting its row count to the current screen.
	 */
	private LinearLayout getGrid(final int page) {
		LinearLayout grid;
		int rowNum = getRowNum();
		int columnNum = getColumnNum();

		if (poolGrid.size() == 0) {
			grid = new LinearLayout(this);
			grid.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < rowNum; i++) {
				LinearLayout hlayout = new LinearLayout(this);
				hlayout.setOrientation(LinearLayout.HORIZONTAL);
				grid.addView(hlayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
		} else {
			grid = poolGrid.removeFirst();
			while (grid.getChildCount() < rowNum) {
				LinearLayout hlayout = new LinearLayout(this);
				hlayout.setOrientation(LinearLayout.HORIZONTAL);
				grid.addView(hlayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			while (grid.getChildCount() > rowNum) {
				// Extra rows are dropped from the top. Pooled rows are already empty because
				// releaseGrid removed their tiles.
				grid.removeViewAt(0);
			}
		}

		List<?> list = getCurrentList();
		int pageItems = rowNum * columnNum;
		int size = list.size();
		// Item indices run from page * pageItems up to, but not including, the end of the page or
		// the list. For example, 3 rows by 4 columns on page 1 covers items 12 to 23.
		int i = page * pageItems;
		int limit = Math.min(size, i + pageItems);
		for (int x = 0, y = 0; i < limit; i++, x++) {

			View view = getItemView();
			LinearLayout hlayout = (LinearLayout) grid.getChildAt(y);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			}
			hlayout.addView(view, lp);

			// Tiles are placed row by row. After the fourth tile in a 4-column grid, x becomes -1
			// and the loop increment makes it 0 on the next row.
			if (x + 1 >= columnNum) {
				x = -1;
				y++;
			}

			Object o = list.get(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			// Stores the index into getCurrentList so the click handler can find the item again.
			holder.position = i;
			if (o instanceof String) {
				// A package with several providers becomes a folder tile showing the app icon, its
				// label and the provider count. A package with one provider is shown as that
				// provider directly.
				if (providerInfoMap.get(o).size() > 1) {
					try {
						holder.count.setText(Integer.toString(providerInfoMap.get(o).size()));
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageInfo((String) o, 0);
						try {
							Drawable icon = pi.applicationInfo.loadIcon(pm);
							if (icon instanceof BitmapDrawable) {
								int iconSize = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.l_wp_icon_size);
								Bitmap rawBitmap = ((BitmapDrawable) icon).getBitmap();
								// Bitmap icons are scaled to the fixed icon size so that large
								// launcher icons do not fill the tile.
								Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, iconSize, iconSize, false);
								icon = new BitmapDrawable(getResources(), bitmap);
							}
							holder.preview.setImageDrawable(icon);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							holder.preview.setImageDrawable(null);
						}
						holder.title.setText(pi.applicationInfo.loadLabel(pm));
					} catch (NameNotFoundException e) {
						holder.preview.setImageResource(R.drawable.l_wp_ic_pick_widget);
						e.printStackTrace();
					}
					// A null info marks a folder tile, which has no preview to load.
					holder.info = null;
					continue;
				} else {
					o = providerInfoMap.get(o).get(0);
				}
			}

			holder.count.setText("");
			holder.info = ((AppWidgetProviderInfo) o);
			if (Build.VERSION.SDK_INT >= 21) {
				holder.title.setText(holder.info.loadLabel(getPackageManager()));
			} else {
				holder.title.setText(holder.info.label);
			}

			Drawable image = null;
			synchronized (previewImages) {
				if (previewImages.containsKey(holder.info)) {
					image = previewImages.get(holder.info).get();
				}
			}

			// Stops any fade-in still running from the tile's previous use.
			holder.preview.clearAnimation();
			holder.preview.setImageDrawable(image);
			if (image == null) {
				// A missing cache entry and a cleared soft reference both lead to a background
				// load.
				enqueue(holder.loadPreview);
			}
		}

		return grid;
	}

	/**
	 * Reuses a released tile when one is pooled. Otherwise it inflates a tile and attaches its
	 * holder, whose click listener and runnables stay with the view for its whole life.
	 */
	private View getItemView() {
		View view;

		if (poolItemView.size() > 0) {
			view = poolItemView.removeFirst();
		} else {
			view = View.inflate(this, R.layout.l_wp_item_widget_preview, null);
			view.setFocusable(true);

			ViewHolder holder = new ViewHolder();
			holder.preview = (ImageView) view.findViewById(R.id.imagePreview);
			holder.title = (TextView) view.findViewById(R.id.textTitle);
			holder.count = (TextView) view.findViewById(R.id.textCount);

			holder.fadeIn = new AlphaAnimation(0, 1);
			holder.fadeIn.setDuration(300);

			view.setTag(holder);
			view.setOnClickListener(holder.onClick);
		}

		return view;
	}

	private int getPageCount() {
		int rowNum = getRowNum();
		int columnNum = getColumnNum();
		// Always at least one page, even for an empty list. For example, 13 items at 12 per page
		// give (13 - 1) / 12 + 1 = 2, while 12 items give 11 / 12 + 1 = 1.
		return Math.max(0, getCurrentList().size() - 1) / (rowNum * columnNum) + 1;
	}

	private int getRowNum() {
		return getResources().getDisplayMetrics().heightPixels / getResources().getDimensionPixelSize(R.dimen.l_wp_item_widget_height);
	}

	/**
	 * Collects providers from every user profile on API 21+, or from the current user on older
	 * APIs, then groups them by package and sorts the packages by display title.
	 */
	private void loadList() {
		List<AppWidgetProviderInfo> infoList = null;

		if (AT_LEAST_LOLLIPOP) {
			infoList = new LinkedList<AppWidgetProviderInfo>();
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			for (UserHandle userProfile : getUserProfiles(this)) {
				infoList.addAll(manager.getInstalledProvidersForProfile(userProfile));
			}
		} else {
			infoList = AppWidgetManager.getInstance(this).getInstalledProviders();
		}

		for (AppWidgetProviderInfo info : infoList) {
			String packageName = info.provider.getPackageName();
			// Providers from packages starting with this fixed prefix never appear in the picker.
			if (packageName != null && packageName.startsWith("com.huawei.android.totemweather")) {
				continue;
			}
			if (!providerInfoMap.containsKey(packageName)) {
				providerList.add(packageName);
				providerInfoMap.put(packageName, new ArrayList<AppWidgetProviderInfo>());
			}
			providerInfoMap.get(packageName).add(info);
		}

		final PackageManager pm = getPackageManager();
		final Collator collator = Collator.getInstance();
		Collections.sort(providerList, new Comparator<String>() {
			@Override
			public int compare(String str1, String str2) {
				return collator.compare(loadTitle(str1), loadTitle(str2));
			}

			// The title used for sorting matches the text the tile shows: the provider label for a
			// single provider, or the app label for a folder. It falls back to an empty string
			// when the package cannot be found.
			private String loadTitle(String packageName) {
				String title;
				ArrayList<AppWidgetProviderInfo> providerList = providerInfoMap.get(packageName);
				if (providerList.size() == 1) {
					AppWidgetProviderInfo info = providerList.get(0);
					if (Build.VERSION.SDK_INT >= 21) {
						title = info.loadLabel(pm);
					} else {
						title = info.label;
					}
				} else {
					title = "";
					try {
						PackageInfo pi = pm.getPackageInfo(packageName, 0);
						title = pi.applicationInfo.loadLabel(pm).toString();
					} catch (NameNotFoundException e) {
					}
				}
				return title;
			}
		});
	}

	/**
	 * Walks each row from its last tile to its first, so removing a view does not shift the
	 * indices still to be visited.
	 */
	private void releaseGrid(LinearLayout grid) {
		for (int y = 0; y < grid.getChildCount(); y++) {
			LinearLayout hlayout = (LinearLayout) grid.getChildAt(y);
			for (int x = hlayout.getChildCount(); x-- > 0;) {
				View view = hlayout.getChildAt(x);
				hlayout.removeViewAt(x);
				releaseItemView(view);
			}
		}

		poolGrid.add(grid);
	}

	private void releaseItemView(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.onReleased();

		poolItemView.add(view);
	}

	private void startUpdatePreviews() {
		// At most one worker runs at a time. A new thread is created only when none exists or the
		// previous one has finished.
		if (loadPreviews == null || !loadPreviews.isAlive()) {
			loadPreviews = new Thread() {
				@Override
				public void run() {
					// The worker stops when the queue is empty, or when it is no longer the thread
					// stored in loadPreviews.
					Runnable r;
					while (loadPreviews == this && (r = dequeue()) != null) {
						r.run();
					}
				}
			};
			loadPreviews.start();
		}
	}

	public List<UserHandle> getUserProfiles(Context context) {
        final UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return um.getUserProfiles();
    }

	/**
	 * Reached after the system bind dialog. The result counts as success only if the id now has a
	 * provider bound to it, whatever resultCode says.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R.string.l_wp_pick_widget) {
			int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (widgetManager.getAppWidgetInfo(appWidgetId) != null) {
				Intent intent = new Intent();
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves a package's sub-list and returns to the top-level page the user came
		// from. Only at the top level does it close the activity.
		if (providerName.length() > 0) {
			providerName = "";
			pager.setAdapter(createPageAdapter());
			pager.setCurrentItem(previousPage);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Row and column counts depend on display size, so the pages are rebuilt after a rotation
		// or resize.
		pager.setAdapter(createPageAdapter());
		pager.setCurrentItem(currentPage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below API 16 the activity closes at once without setting a result.
		if (Build.VERSION.SDK_INT < 16) {
			finish();
			return;
		}

		widgetManager = AppWidgetManager.getInstance(getApplicationContext());

		// Must run before getPageCount below, which sizes pages from the loaded list.
		loadList();

		if (savedInstanceState != null) {
			providerName = savedInstanceState.getString("providerName", "");
			previousPage = savedInstanceState.getInt("previousPage");
			currentPage = savedInstanceState.getInt("currentPage");
		} else {
			providerName = "";
			if (getPageCount() > 1) {
				// Adapter position 1 is the first real page when the wrapping duplicates are
				// present.
				currentPage = previousPage = 1;
			} else {
				currentPage = previousPage = 0;
			}
		}

		setContentView(R.layout.l_wp_layout_pick_widget);

		if (getIntent().hasExtra(EXTRA_BACKGROUND_COLOR)) {
			View root = findViewById(R.id.root);
			root.setBackgroundColor(getIntent().getIntExtra(EXTRA_BACKGROUND_COLOR, Color.TRANSPARENT));
		}

		// The layout's own title is hidden when the caller asks for it or when an action bar
		// already shows a title.
		if (getIntent().getBooleanExtra(EXTRA_HIDE_TITLE, false) || getActionBar() != null) {
			findViewById(R.id.layout_title).setVisibility(View.GONE);
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (LinearLayout) findViewById(R.id.linearIndicator);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				int count = getPageCount();
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (count > 1) {
						// When scrolling settles on a duplicate edge page, this jumps without
						// animation to the matching real page's position, which is its index + 1.
						pager.setCurrentItem(getCurrentPageIndex(count) + 1, false);
					}
				} else if (count > 1 && state == ViewPager.SCROLL_STATE_DRAGGING) {
					// When a drag starts from a duplicate edge page, this first moves to the
					// equivalent real position so the drag continues in the right direction.
					if (pager.getCurrentItem() == 0) {
						pager.setCurrentItem(pager.getAdapter().getCount() - 2, false);
					} else if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
						pager.setCurrentItem(1, false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the indicator of the real page. Entry i is that page's label.
				int index = getCurrentPageIndex(getPageCount());
				for (int i = 0; i < pageIndicator.getChildCount(); i++) {
					pageIndicator.getChildAt(i).setAlpha(i == index ? 1.0f : 0.5f);
				}

				if (providerName.length() == 0) {
					previousPage = position;
				}
				currentPage = position;
			}
		});

		pager.setAdapter(createPageAdapter());
		pager.setCurrentItem(currentPage);
	}

	/**
	 * Saves the navigation state that onCreate restores. The provider list itself is reloaded
	 * instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("providerName", providerName);
		outState.putInt("previousPage", previousPage);
		outState.putInt("currentPage", currentPage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Per-tile state. Each holder owns the runnables that load and show its preview and the click
	 * handler for its tile.
	 */
	private class ViewHolder {

		protected TextView count;
		protected AppWidgetProviderInfo info;
		protected TextView title;
		protected ImageView preview;

		protected int position;
		protected AlphaAnimation fadeIn;
		/**
		 * Keeps a strong reference to the new preview from the time it is loaded until
		 * updatePreview shows it, so the soft cache entry cannot be cleared in between.
		 */
		protected Drawable hold;

		/**
		 * Called when a tile returns to the pool. It drops any pending UI update and any queued
		 * load for the old provider.
		 */
		protected void onReleased() {
			handler.removeCallbacks(updatePreview);
			cancel(loadPreview);
		}

		/**
		 * Runs on the worker thread. It tries the provider's preview image, then the provider
		 * icon, then the app icon, and caches the first that loads.
		 */
		Runnable loadPreview = new Runnable() {
			@Override
			public void run() {
				final AppWidgetProviderInfo info = ViewHolder.this.info;
				try {
					Drawable drawable = null;
					int thumbSize = getResources().getDimensionPixelSize(R.dimen.l_wp_item_widget_width);
					Resources resources = getPackageManager().getResourcesForApplication(info.provider.getPackageName());
					try {
						if (info.previewImage != 0) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeResource(resources, info.previewImage, options);
							options.inJustDecodeBounds = false;
							// First decodes only the bounds, then subsamples so the bitmap is near
							// tile width. For example, a 1000 px wide preview with a 300 px tile
							// gives an inSampleSize of 3. Images narrower than a tile are decoded
							// at full size.
							options.inSampleSize = Math.max(1, options.outWidth / thumbSize);
							options.inPurgeable = true;
							options.inDither = false;
							Bitmap bitmap = BitmapFactory.decodeResource(resources, info.previewImage, options);

							if (bitmap != null) {
								drawable = new BitmapDrawable(getResources(), bitmap);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}

					if (drawable == null) {
						try {
							drawable = resources.getDrawable(info.icon);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
					if (drawable == null) {
						try {
							drawable = getPackageManager().getApplicationIcon(info.provider.getPackageName());
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}

					if (drawable != null) {
						if (AT_LEAST_LOLLIPOP) {
							// Adds the profile badge in the top-right corner, in a square one
							// third of the icon size. This lets work-profile widgets be told
							// apart.
							int iconSize = getResources().getDimensionPixelSize(R.dimen.l_wp_icon_size) / 3;
							Rect badgeLocation = new Rect(drawable.getIntrinsicWidth() - iconSize, 0, drawable.getIntrinsicWidth(), iconSize);
							drawable = getPackageManager().getUserBadgedDrawableForDensity(drawable, info.getProfile(), badgeLocation, 0);
						}

						hold = drawable;
						synchronized (previewImages) {
							previewImages.put(info, new SoftReference<Drawable>(hold));
						}
						// The view itself is updated on the main thread through the handler.
						handler.post(updatePreview);
					}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		};
		/**
		 * Re-reads the cache instead of using hold, then shows the image with a fade.
		 */
		Runnable updatePreview = new Runnable() {
			@Override
			public void run() {
				Drawable image = null;
				synchronized (previewImages) {
					if (previewImages.containsKey(info)) {
						image = previewImages.get(info).get();
					}
				}
				if (image != null) {
					hold = null;
					preview.setImageDrawable(image);
					preview.startAnimation(fadeIn);
				}
			}
		};
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// position indexes the list that was current when the tile was filled. Drilling in
				// rebuilds the adapter, so tiles are refilled for the new list.
				Object providerObject = getCurrentList().get(position);
				if (providerObject instanceof String && providerInfoMap.get(providerObject).size() > 1) {
					providerName = (String) providerObject;
					pager.setAdapter(createPageAdapter());
					if (pager.getAdapter().getCount() > 1) {
						pager.setCurrentItem(1);
					}
				} else if (getIntent().getExtras().containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
					ArrayList<AppWidgetProviderInfo> list;
					int position = 0;
					if (providerName.length() == 0) {
						// At the top level the tile is a single-provider package, so its only
						// provider is taken. Inside a package, the tile position indexes that
						// package's providers.
						list = providerInfoMap.get(providerList.get(ViewHolder.this.position));
					} else {
						list = providerInfoMap.get(providerName);
						position = ViewHolder.this.position;
					}
					AppWidgetProviderInfo info = list.get(position);

					int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					if (bindAppWidgetIdIfAllowed(info, appWidgetId)) {
						Intent intent = new Intent();
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						// If binding needs the user's permission, the system bind dialog is shown.
						// Its outcome comes back in onActivityResult under the same request code.
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
						startActivityForResult(intent, R.string.l_wp_pick_widget);
					}
				}
			}
		};
	}
}
