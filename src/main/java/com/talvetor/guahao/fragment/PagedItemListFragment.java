/*
 * Adds paging to ItemListFragment. A scroll listener restarts loader 0 when three things hold: the
 * last row is visible, no load is running, and fewer items are loaded than the list view's record
 * count. The loading flag blocks repeated restarts until onLoadFinished clears it. PageLoader
 * builds each result as the existing items plus the next page, and sets the record count on the
 * list view before delivering.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.Loader;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

/**
 * An item list loaded page by page: when the list is scrolled to its end and fewer items than
 * the list view's record count are loaded, the loader is restarted for the next page.
 */
public abstract class PagedItemListFragment<E> extends ItemListFragment<E> {

    // The first load starts with the fragment.
    private boolean loading = true;

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Example: 20 items loaded with a record count of 45, and rows 15 to 19 visible
                // out of 20. Then 15 + 5 >= 20 and 20 < 45, so the next page loads. The
                // totalItemCount > 0 check keeps an empty list from starting a load.
                if (!loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && items.size() < getListView().getRecordCount()) {
                    loading = true;
                    // restartLoader has onCreateLoader build a new loader, so that loader must be
                    // given the current items for the next page to follow them.
                    getLoaderManager().restartLoader(0, null, PagedItemListFragment.this);
                }
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        // Cleared on every finish, including a failed load, because a failed load also delivers a
        // list.
        loading = false;
        super.onLoadFinished(loader, data);
    }

    /**
     * Loads the page after the given items and delivers them with that page added; the record
     * count goes to the fragment's list view before the fragment hears of the result. After a
     * failed load the count is the items already there, so paging stops.
     */
    public abstract static class PageLoader<E> extends ItemLoader<E> {

        private final PagedItemListFragment<E> fragment;
        private final int pageSize;
        private int recordCount;

        public PageLoader(PagedItemListFragment<E> fragment, Context context, List<E> items,
                int pageSize) {
            super(context, items);
            this.fragment = fragment;
            this.pageSize = pageSize;
            recordCount = items.size();
        }

        /**
         * Runs in the background; pages are numbered from 1.
         */
        protected abstract PageResult<E> loadPage(int page, int pageSize)
                throws OperationFailedException;

        @Override
        protected List<E> load() throws OperationFailedException {
            // Pages start at 1. No items requests page 1, and 20 items with a page size of 10
            // request page 3.
            PageResult<E> page = loadPage(items.size() / pageSize + 1, pageSize);
            // A new list is built, so the loader's own items stay unchanged and onLoadFinished can
            // copy the result into the fragment's list.
            List<E> list = new ArrayList<E>(items);
            list.addAll(page.getList());
            // Set in the background load and read in deliverResult when the result is handed over.
            recordCount = page.getRecordCount();
            return list;
        }

        @Override
        public void deliverResult(List<E> data) {
            // Set before super delivers, so onLoadFinished and the next scroll check use the new
            // count.
            fragment.getListView().setRecordCount(recordCount);
            super.deliverResult(data);
        }
    }
}
