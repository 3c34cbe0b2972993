package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtil;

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
                if (!loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && items.size() < getListView().getRecordCount()) {
                    loading = true;
                    getLoaderManager().restartLoader(0, null, PagedItemListFragment.this);
                }
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        loading = false;
        super.onLoadFinished(loader, data);
    }

    /**
     * Loads the page after the given items and delivers them with that page added; the record
     * count goes to the fragment's list view before the fragment hears of the result. A failed
     * load shows its message and stops the paging at the items already there.
     */
    public abstract static class PageLoader<E> extends AsyncTaskLoader<List<E>> {

        private final PagedItemListFragment<E> fragment;
        private final List<E> items;
        private final int pageSize;
        private int recordCount;
        private List<E> result;

        public PageLoader(PagedItemListFragment<E> fragment, Context context, List<E> items,
                int pageSize) {
            super(context);
            this.fragment = fragment;
            this.items = new ArrayList<E>(items);
            this.pageSize = pageSize;
        }

        /**
         * Runs in the background; pages are numbered from 1.
         */
        protected abstract PageResult<E> loadPage(int page, int pageSize) throws OperationFailedException;

        @Override
        public List<E> loadInBackground() {
            List<E> list = new ArrayList<E>(items);
            try {
                PageResult<E> page = loadPage(items.size() / pageSize + 1, pageSize);
                list.addAll(page.getList());
                recordCount = page.getRecordCount();
            } catch (Exception e) {
                ToastUtil.show(getContext(), ErrorMessages.getErrorMessage(e));
                recordCount = items.size();
            }
            return list;
        }

        @Override
        protected void onStartLoading() {
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public void deliverResult(List<E> data) {
            result = data;
            fragment.getListView().setRecordCount(recordCount);
            super.deliverResult(data);
        }
    }
}
