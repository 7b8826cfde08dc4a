/*
 * Grid that animates its visible items from where they sat before a data change, bounces children
 * at the ends after a fling, scrolls by itself while a drag hovers near an edge, and reports taps
 * on empty space. animateItemsOnNextLayout records each visible child's index in prevIndex, keyed
 * by item or mapped id. The next onLayout runs startChildAnimations, which asks the creator or
 * getItemAnimation per child, then empties prevIndex. An internal scroll listener from onCreate
 * forwards to the caller's listener and measures speed for the bounce. invokeAutoScroll posts the
 * self-repeating autoScroll runnable.
 */
package com.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;

import com.ss.utils.U;

import java.util.HashMap;

public class AnimateGridView extends GridView {
	/**
	 * Lets a caller supply the animation for the child at a given index; returning null falls back
	 * to getItemAnimation.
	 */
	public static interface ItemAnimationCreator {
		public Animation getItemAnimation(int position);
	}
	
	/**
	 * Called with the grid when a touch ends without moving and its down point lies over no item.
	 */
	public static interface OnEmptySpaceClickListener {
		public void onClick(AnimateGridView gridView);
	}
	
	public static final long DURATION_ITEM_ANIMATION = 300L;
	/**
	 * Delay before the first auto scroll step and between later steps.
	 */
	private static final long AUTO_SCROLL_DELAY = 700L; // ms
	
	/**
	 * Touch-down point, plus whether the finger has since moved beyond the touch slop; together
	 * these tell a tap on empty space from a drag.
	 */
	private float downX;
	private float downY;
	private float touchslop;
	private boolean moved;
	private ItemAnimationCreator aniCreator = null;
	private OnEmptySpaceClickListener onEmptySpaceClickListener = null;
	private boolean elasticEnabled;
	/**
	 * Bounce cap in pixels; 0 or less means half a child's height.
	 */
	private int elasticAmount = 0;
	/**
	 * The caller's listener, kept here because setOnScrollListener is overridden.
	 */
	private OnScrollListener onScrollListener;
	/**
	 * Maps each item, or idMapper's id for it, to the child index it had when
	 * animateItemsOnNextLayout ran; lookups rely on the keys' equals and hashCode.
	 */
	private HashMap<Object, Integer> prevIndex = new HashMap<Object, Integer>();
	private ItemIdMapper idMapper;
	/**
	 * Set by animateItemsOnNextLayout and cleared by the next onLayout, so only one layout
	 * animates.
	 */
	private boolean animateItems = false;
	private long duration = DURATION_ITEM_ANIMATION;
	/**
	 * Scrolls one step and reposts itself every AUTO_SCROLL_DELAY ms, continuing until
	 * removeCallbacks runs in clearAutoScroll or invokeAutoScroll. Downward it scrolls by one
	 * child height over 400 ms. Upward it aligns the row above the first fully visible row with
	 * the top, or scrolls back one child height when no such row is known.
	 */
	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if (getChildCount() == 0) {
				// No child to measure a step from; try again on the next run.
			} else if (scrollDown) {
				smoothScrollBy(getChildAt(0).getHeight(), 400);
			} else {
				int firstVisible = getFirstFullyVisiblePosition();
				if (firstVisible != -1 && firstVisible >= getNumColumns()) {
					int numColumns = getNumColumns();
					smoothScrollToPositionFromTop(firstVisible - numColumns, 0, 400);
				} else
					smoothScrollBy(-getChildAt(0).getHeight(), 400);
			}
			postDelayed(this, AUTO_SCROLL_DELAY);
		}
	};
	private boolean autoScrollPosted = false;
	private boolean scrollDown = false;
	/**
	 * Reused buffer for getLocationOnScreen, so no array is allocated per touch.
	 */
	private int[] location = new int[2];

	public AnimateGridView(Context context) {
		super(context);
		onCreate();
	}
	
	public AnimateGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}
	
	public AnimateGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate();
	}

	/**
	 * The internal listener is installed through super, because the overridden setOnScrollListener
	 * only stores the caller's listener.
	 */
	private void onCreate() {
		elasticEnabled = false;
		super.setOnScrollListener(new OnScrollListener() {
			// Previous first position, first-child top and event time, used to measure speed
			// between scroll events.
			private float lastPosition;
			private int lastOffset;
			private long lastEventTime;
			private float velocity;
			private int scrollState;
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (onScrollListener != null)
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				if (elasticEnabled) {
					View child = getChildAt(0);
					long now = System.currentTimeMillis();
					int scrollOffset = 0;
					if (child != null)
						scrollOffset = child.getTop();
					float lastVelocity = velocity;
					if (lastEventTime > 0 && child != null) {
						// Speed in pixels per millisecond: rows scrolled times child height, plus
						// the change in the first child's top. With 3 columns and 200 px children,
						// the first item moving from 3 to 6 and the top from -50 to -80 gives 200
						// * 3 / 3 + 30 = 230 px; over 20 ms that is 11.5 px/ms.
						float d = (child.getHeight() * (firstVisibleItem - lastPosition)) / getNumColumns();
						d += (lastOffset - scrollOffset);
						velocity = d / (now - lastEventTime);
					}
					// lastEventTime starts at 0, so the first event only records values.
					lastEventTime = now;
					lastPosition = firstVisibleItem;
					lastOffset = scrollOffset;
					// scrollState 1 is SCROLL_STATE_TOUCH_SCROLL, so there is no bounce while the
					// finger drags. Only a fling or settling scroll that reaches an end bounces,
					// and only above 0.1 px/ms.
					if (child != null && scrollState != 1) {
						if (isScrolledToTop() || isScrolledToBottom()) {
							if (Math.abs(velocity) >= 0.1f) {
								// Blends the last and current speeds 30/70, scales by 50, then
								// caps. Speeds of 1 and 2 px/ms give (0.3 + 1.4) * 50 = 85 px;
								// with no amount set and 300 px children the cap is 150, so the
								// result is 85.
								int overscroll = Math.min(elasticAmount <= 0 ? (child.getHeight() / 2) : elasticAmount,
										(int) Math.abs((lastVelocity * 0.3f + velocity * 0.7f) * 50.f));
								
								int height = getHeight();
								for (int i = 0, n = getChildCount(); i < n; ++i) {
									View c = getChildAt(i);
									if (c.getVisibility() == VISIBLE) {
										TranslateAnimation animation = null;
										// Negative speed means moving toward the top: each child
										// starts pushed down in proportion to its top, so lower
										// children move further. Otherwise children start pushed
										// up in proportion to their distance from the bottom.
										if (velocity < 0) {
											animation = new TranslateAnimation(0, 0, (c.getTop() * overscroll) / height, 0);
										} else {
											int delta = -(overscroll * (height - c.getBottom())) / height;
											animation = new TranslateAnimation(0, 0, delta, 0);
										}
										animation.setDuration(200);
										c.startAnimation(animation);
									}
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (onScrollListener != null)
					onScrollListener.onScrollStateChanged(view, scrollState);
				// Stored for the drag check in onScroll.
				this.scrollState = scrollState;
			}
		});
	}

	/**
	 * Asks aniCreator first, then getItemAnimation, for each child index; children with no
	 * animation stay still. prevIndex is emptied afterwards, so one snapshot serves a single
	 * layout.
	 */
	private void startChildAnimations() {
		for (int i = 0; i < getChildCount(); ++i) {
			Animation animation = null;
			if (aniCreator != null)
				animation = aniCreator.getItemAnimation(i);
			if (animation == null)
				animation = getItemAnimation(i);
			if (animation != null) {
				View child = getChildAt(i);
				child.startAnimation(animation);
			}
		}
		prevIndex.clear();
	}
	
	/**
	 * Same as calling <code>animateItemsOnNextLayout(DURATION_ITEM_ANIMATION)</code>
	 */
	public void animateItemsOnNextLayout() {
		animateItemsOnNextLayout(DURATION_ITEM_ANIMATION);
	}
	
	/**
	 * Animate all visible items after the next layout. The items are prepared for later animation.
	 * @param duration duration for each item's animation in milliseconds.
	 */
	public void animateItemsOnNextLayout(long duration) {
		// Snapshot of the current children, taken so the next layout can compare against it; it
		// needs an adapter whenever children exist. Positions at or past the adapter count are
		// skipped.
		this.duration = duration;
		animateItems = true;
		prevIndex.clear();
		for (int i = 0; i < getChildCount(); ++i) {
			int position = getFirstVisiblePosition() + i;
			if (position < getAdapter().getCount()) {
				Object item = getAdapter().getItem(position);
				if (idMapper != null)
					prevIndex.put(idMapper.getId(item), i);
				else
					prevIndex.put(item, i);
			}
		}
	}
	
	/**
	 * Clear the auto scrolling behavior.
	 * @see #invokeAutoScroll(int)
	 */
	public void clearAutoScroll() {
		removeCallbacks(autoScroll);
		autoScrollPosted = false;
	}
	
	/**
	 * Immediately clear all child item animations.
	 */
	public void clearLayoutAnimation() {
		// Also cancels a pending animateItemsOnNextLayout, so the next layout starts nothing.
		animateItems = false;
		prevIndex.clear();
		for (int i = 0; i < getChildCount(); ++i)
			getChildAt(i).clearAnimation();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Tracking runs before super, so it sees every event, including ones children consume; the
		// event is always passed on.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Read on every down, so it follows the current configuration.
			touchslop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchslop || Math.abs(ev.getY() - downY) > touchslop)
				moved = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && onEmptySpaceClickListener != null) {
				int position = pointToPosition((int) downX, (int) downY);
				if (position == INVALID_POSITION)
					onEmptySpaceClickListener.onClick(this);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Get the index of the first fully visible view in this AnimateGridView.
	 * @return index, -1 if no view at all, or no fully visible view has found.
	 */
	public int getFirstFullyVisiblePosition() {
		// Starts from the first visible position and moves one row on when the first row is cut
		// off at the top. First visible 6, 3 columns and top -20 give 9; if the last visible
		// position is 8, no row is fully visible and INVALID_POSITION (-1) is returned.
		if (getChildCount() > 0) {
			int position = getFirstVisiblePosition();
			if (position != INVALID_POSITION) {
				if (getChildAt(0).getTop() < 0)
					position += getNumColumns();
				if (position > getLastVisiblePosition())
					position = INVALID_POSITION;
				return position;
			}
		}
		return INVALID_POSITION;
	}
	
	/**
	 * Automatically create animation for children of AnimateGridView.
	 * @param position index of the child in the grid view.
	 * @return an <code>Animation</code> object or null if cannot create.
	 */
	public Animation getItemAnimation(int position) {
		// position is a child index, and the item is read at first visible + position. Items
		// missing from prevIndex get the enter animation, items whose index is unchanged get null,
		// and moved items slide from their old slot.
		int start = getFirstVisiblePosition();
		Object item = getAdapter().getItem(start + position);
		if (item != null) {
			if (idMapper != null)
				item = idMapper.getId(item);
			Animation animation = null;
			if (!prevIndex.containsKey(item)) {
				animation = AnimationUtils.loadAnimation(getContext(), R.anim.l_kit_enter_from_back);
				animation.setDuration(U.scaleDuration(getContext(), duration));
				return animation;
			} else {
				int prevPos = prevIndex.get(item);
				if (prevPos != position) {
					// prevPos is a child index, so prevViewGroup is the view now in the item's old
					// slot, and its bounds give the item's old location.
					View prevViewGroup = getChildAt(prevPos);
					View nextViewGroup = getChildAt(position);
					// The old slot has no child now, so the start point comes from the new cell.
					// Top row, column 0: from the last column one row up. Top row elsewhere: from
					// one cell left. Last column: from column 0 one row down. Otherwise: from one
					// cell right.
					if (prevViewGroup == null && nextViewGroup != null) {
						if (nextViewGroup.getTop() <= 0) {
							if (nextViewGroup.getLeft() == getPaddingLeft())
								animation = new TranslateAnimation(nextViewGroup.getWidth() * (getNumColumns() - 1), 0,
										-nextViewGroup.getHeight(), 0);
							else
								animation = new TranslateAnimation(-nextViewGroup.getWidth(), 0, 0, 0);
						} else if (nextViewGroup.getRight() == getWidth() - getPaddingRight()) {
							int width = nextViewGroup.getLeft();
							int height = nextViewGroup.getBottom() - nextViewGroup.getTop();
							animation = new TranslateAnimation(-width, 0, height, 0);
						} else {
							int width = nextViewGroup.getRight() - nextViewGroup.getLeft();
							animation = new TranslateAnimation(width, 0, 0, 0);
						}
						Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(),
								android.R.interpolator.decelerate_cubic);
						animation.setInterpolator(interpolator);
						animation.setDuration(U.scaleDuration(getContext(), duration));
						return animation;
					}
					if (nextViewGroup != null) {
						Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(),
								android.R.interpolator.decelerate_cubic);
						// Starts at the old slot's offset and moves to 0: an old slot at (0, 0)
						// and a new one at (300, 200) give a start of (-300, -200).
						int deltaX = prevViewGroup.getLeft() - nextViewGroup.getLeft();
						int deltaY = prevViewGroup.getTop() - nextViewGroup.getTop();
						animation = new TranslateAnimation(deltaX, 0, deltaY, 0);
						animation.setInterpolator(interpolator);
						animation.setDuration(U.scaleDuration(getContext(), duration));
						return animation;
					} else
						return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Invoke the auto scrolling behavior. If touching moves to near the top or bottom of the grid view, automatically
	 * scroll it to next or previous lines.
	 * @param y Y location of the touch.
	 */
	public void invokeAutoScroll(int y) {
		if (getChildCount() == 0)
			return;
		// y is compared with screen coordinates, so callers must pass a raw screen Y.
		getLocationOnScreen(location);
		
		int firstVisible = getFirstVisiblePosition();
		// Scroll up only while content is hidden above and y is within half a child height below
		// the top padding; scroll down only while items remain below and y is within half a child
		// height of the bottom padding.
		boolean scrollUp = (firstVisible > 0 || getChildAt(0).getTop() < 0)
				&& y <= location[1] + getPaddingTop() + getChildAt(0).getHeight() / 2;
		boolean scrollDown = getLastVisiblePosition() < getAdapter().getCount() - 1
				&& y >= location[1] + getHeight() - getPaddingBottom() - getChildAt(0).getHeight() / 2;
		// Repeating the same direction leaves the pending run alone so its timing continues. A
		// change of direction reposts it, restarting the 700 ms delay, and leaving both zones
		// cancels it.
		if (scrollUp) {
			if (!autoScrollPosted) {
				postDelayed(autoScroll, AUTO_SCROLL_DELAY);
				autoScrollPosted = true;
			} else if (this.scrollDown) {
				removeCallbacks(autoScroll);
				postDelayed(autoScroll, AUTO_SCROLL_DELAY);
			}
			this.scrollDown = false;
		} else if (scrollDown) {
			if (!autoScrollPosted) {
				postDelayed(autoScroll, AUTO_SCROLL_DELAY);
				autoScrollPosted = true;
			} else if (!this.scrollDown) {
				removeCallbacks(autoScroll);
				postDelayed(autoScroll, AUTO_SCROLL_DELAY);
			}
			this.scrollDown = true;
		} else if (autoScrollPosted) {
			removeCallbacks(autoScroll);
			autoScrollPosted = false;
		}
	}
	
	/**
	 * Check whether the list has scrolled to the bottom.
	 * @return true if yes, false otherwise.
	 */
	public boolean isScrolledToBottom() {
		// An empty grid counts as both top and bottom; the bottom check allows one pixel of slack.
		return getChildCount() == 0 || (getLastVisiblePosition() == getAdapter().getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom() + 1);
	}
	
	/**
	 * Check whether the list has scrolled to the top.
	 * @return true if yes, false otherwise.
	 */
	public boolean isScrolledToTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// When the layout changed, child animations start from the end of a zero-length animation
		// on the grid rather than immediately; the flag is then cleared so only this layout
		// animates.
		if (animateItems) {
			if (changed) {
				Animation delayAnimation = new AlphaAnimation(0, 0);
				delayAnimation.setDuration(0);
				delayAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) { }
					
					@Override
					public void onAnimationRepeat(Animation animation) { }

					@Override
					public void onAnimationEnd(Animation animation) {
						startChildAnimations();
					}
				});
				startAnimation(delayAnimation);
			} else
				startChildAnimations();
			animateItems = false;
		}
	}
	
	/**
	 * Set the maximum elastic overscroll amount. If it is zero or negative, the amount will be halfway the height of
	 * children.
	 * @param amount the amount in pixels.
	 */
	public void setElasticOverscrollAmount(int amount) {
		elasticAmount = amount;
	}
	
	/**
	 * Enable or disable elastic overscroll. If it is enabled, the grid view will bounce after swiping to the top most or
	 * bottom most.
	 * @param enabled true if enabled, false otherwise.
	 */
	public void setElasticOverscrollEnabled(boolean enabled) {
		elasticEnabled = enabled;
	}
	
	/**
	 * Set the {@link ItemAnimationCreator} to be used as a callback to create item animations for the GridView. The
	 * creator is prior to the default creation behavior, i.e. {@link #getItemAnimation(int)}.
	 * @param aniCreator the {@link ItemAnimationCreator}.
	 */
	public void setItemAnimationCreator(ItemAnimationCreator aniCreator) {
		this.aniCreator = aniCreator;
	}
	
	/**
	 * Set an {@link ItemIdMapper} to be used as an ID mapper for list items.
	 * @param mapper the mapper.
	 */
	public void setItemIdMapper(ItemIdMapper mapper) {
		idMapper = mapper;
	}
	
	/**
	 * Set an {@link OnEmptySpaceClickListener} to be used as a listener to handle when user clicks on empty spaces of
	 * the grid view.
	 * @param listener the listener.
	 */
	public void setOnEmptySpaceClickListener(OnEmptySpaceClickListener listener) {
		onEmptySpaceClickListener = listener;
	}
	
	/**
	 * Only stores the listener; the internal listener from onCreate keeps receiving events and
	 * forwards them.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
	}
	
	/**
	 * Smoothly scroll the view back to the top of the list.
	 */
	public void smoothScrollToTop() {
		if (getChildCount() > 0) {
			smoothScrollToPosition(0);
		}
	}
}
