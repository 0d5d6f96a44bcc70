/*
 * Tracks one touch gesture at a time in shared fields. ACTION_DOWN picks the row under the finger
 * and starts a velocity tracker, ACTION_MOVE turns the gesture into a swipe once it passes the
 * touch slop mostly sideways and then drags the row, and ACTION_UP decides from distance or fling
 * speed whether the swipe counts, animates the row and calls the callback. reset() clears the
 * gesture after UP or CANCEL. The scroll listener from makeScrollListener sets mPaused, so it must
 * be installed on the same list for scrolling to block swipes.
 */
package com.altevel.notification.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the rows of a ListView be swiped sideways. A row dragged past half its width, or flung,
 * calls back with its list position (header rows counted). A swipe to a side whose dismiss flag is
 * set slides the row out first, a swipe to the other side lets it spring back. Either way the row
 * is put back in place after the callback, which decides what becomes of the item. Taps are left
 * to the list, so item clicks still fire.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

	public interface OnSwipeCallback {
		void onSwipeLeft(ListView listView, int[] reverseSortedPositions);

		void onSwipeRight(ListView listView, int[] reverseSortedPositions);
	}

	private ListView mListView;
	private OnSwipeCallback mCallback;
	private boolean mDismissLeft;
	private boolean mDismissRight;
	private int mSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private long mAnimationTime;

	private float mDownX;
	private float mDownY;
	private int mDownPosition;
	private View mDownView;
	private boolean mSwiping;
	private VelocityTracker mVelocityTracker;
	private boolean mPaused;

	public SwipeListViewTouchListener(ListView listView, OnSwipeCallback callback, boolean dismissLeft,
			boolean dismissRight) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		mSlop = vc.getScaledTouchSlop();
		// Sixteen times the system minimum, so a slow sideways release springs back instead of
		// counting as a fling.
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		mListView = listView;
		mCallback = callback;
		mDismissLeft = dismissLeft;
		mDismissRight = dismissRight;
	}

	/**
	 * A scroll listener for the same list: no swipe starts while the list scrolls.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Only a finger-driven scroll pauses; a fling or idle state clears the pause
				// again.
				mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (mPaused) {
				return false;
			}
			mDownView = findRow(motionEvent);
			if (mDownView != null) {
				mDownX = motionEvent.getRawX();
				mDownY = motionEvent.getRawY();
				mDownPosition = mListView.getPositionForView(mDownView);
				// Positions before the headers' end or in the footer range are not data items, so
				// no tracker is started and later MOVE and UP events are ignored.
				if (mDownPosition < mListView.getHeaderViewsCount()
						|| mDownPosition >= mListView.getCount() - mListView.getFooterViewsCount()) {
					// Header and footer rows are no items.
					mDownView = null;
				} else {
					mVelocityTracker = VelocityTracker.obtain();
					mVelocityTracker.addMovement(motionEvent);
				}
			}
			// Returning false lets the list also see the down event, so presses, scrolling and
			// item clicks work until a swipe takes over.
			return false;
		}

		case MotionEvent.ACTION_MOVE: {
			if (mVelocityTracker == null || mPaused) {
				break;
			}
			mVelocityTracker.addMovement(motionEvent);
			float deltaX = motionEvent.getRawX() - mDownX;
			float deltaY = motionEvent.getRawY() - mDownY;
			if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
				mSwiping = true;
				mListView.requestDisallowInterceptTouchEvent(true);
				// The list drops its press and scroll for this gesture.
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				mListView.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}
			if (mSwiping) {
				mDownView.setTranslationX(deltaX);
				// Fades twice as fast as the drag: with width 1000, a drag of 250 gives alpha 0.5
				// and 500 or more gives 0.
				mDownView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / rowWidth())));
				return true;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (mVelocityTracker == null) {
				break;
			}
			// A tap never set mSwiping, so false is returned and the list handles the click.
			boolean consumed = mSwiping;
			float deltaX = motionEvent.getRawX() - mDownX;
			mVelocityTracker.addMovement(motionEvent);
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			float velocityY = mVelocityTracker.getYVelocity();
			boolean swiped = false;
			boolean toRight = deltaX > 0;
			if (mSwiping && Math.abs(deltaX) > rowWidth() / 2) {
				swiped = true;
			} else if (mSwiping && mMinFlingVelocity <= Math.abs(velocityX) && Math.abs(velocityX) <= mMaxFlingVelocity
					&& Math.abs(velocityY) < Math.abs(velocityX) && (velocityX > 0) == toRight) {
				swiped = true;
			}
			// Kept in a local because reset() below clears mDownView before the animation ends.
			final View downView = mDownView;
			if (swiped) {
				final boolean right = toRight;
				final int[] positions = new int[] { mDownPosition };
				boolean dismiss = right ? mDismissRight : mDismissLeft;
				downView.animate().translationX(dismiss ? (right ? rowWidth() : -rowWidth()) : 0)
						.alpha(dismiss ? 0 : 1).setDuration(mAnimationTime)
						.setListener(new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd(Animator animation) {
								// The listener stays on the view's animator, so it is removed to
								// keep later animations from calling back again.
								downView.animate().setListener(null);
								if (right) {
									mCallback.onSwipeRight(mListView, positions);
								} else {
									mCallback.onSwipeLeft(mListView, positions);
								}
								// The list reuses row views, so the row is put back whatever the
								// callback did with the item.
								downView.setTranslationX(0);
								downView.setAlpha(1);
							}
						});
			} else if (mSwiping) {
				downView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
			}
			reset();
			return consumed;
		}

		case MotionEvent.ACTION_CANCEL: {
			if (mDownView != null && mSwiping) {
				mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
			}
			reset();
			break;
		}
		}
		return false;
	}

	/**
	 * Raw screen coordinates are shifted into the list's own, since child hit rects are relative
	 * to the list.
	 */
	private View findRow(MotionEvent motionEvent) {
		int[] listViewCoords = new int[2];
		mListView.getLocationOnScreen(listViewCoords);
		int x = (int) motionEvent.getRawX() - listViewCoords[0];
		int y = (int) motionEvent.getRawY() - listViewCoords[1];
		Rect rect = new Rect();
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View child = mListView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	private int rowWidth() {
		// Never below 1, so divisions by the width stay defined before the list has been laid out.
		return Math.max(1, mListView.getWidth());
	}

	private void reset() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
		}
		mVelocityTracker = null;
		mDownView = null;
		mDownPosition = ListView.INVALID_POSITION;
		mSwiping = false;
	}
}
