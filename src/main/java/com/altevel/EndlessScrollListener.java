package com.altevel;

import android.widget.AbsListView;

/**
 * Scroll listener of a paged list. When the last rows come into view it asks onLoadMore for the
 * next page. totalItemsCount is the list view's own count, header and footer rows included (a
 * pull-to-refresh list adds two). onLoadMore returns whether it started a load: while true, no
 * further call comes until the list grows; while false, every scroll near the end calls again,
 * so callers that return false guard against repeated requests themselves.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

	/**
	 * How many rows before the end the next page is asked for.
	 */
	private int visibleThreshold = 5;
	/**
	 * How often the list has grown, each growth taken as one page arrived.
	 */
	private int currentPage = 0;
	private int previousTotalItemCount = 0;
	private boolean loading = false;

	public EndlessScrollListener() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount < previousTotalItemCount) {
			// The list was emptied (e.g. pulled to refresh): paging starts over.
			currentPage = 0;
			previousTotalItemCount = totalItemCount;
			loading = false;
		}
		if (totalItemCount > previousTotalItemCount) {
			currentPage++;
			previousTotalItemCount = totalItemCount;
			loading = false;
		}
		if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
			loading = onLoadMore(currentPage + 1, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks for the next page.
	 *
	 * @param page the page to load next
	 * @param totalItemsCount the list view's count, header and footer rows included
	 * @return true if a load started
	 */
	public abstract boolean onLoadMore(int page, int totalItemsCount);

}
