/*
 * Base fragment for lists filled by a loader. onCreateView builds a frame holding a PagedListView
 * and a centred, hidden no-data text. onViewCreated styles the list and attaches the subclass
 * adapter over the items list. onActivityCreated starts loader 0. onLoadFinished copies the loaded
 * data into items, refreshes the adapter and shows the no-data text when items is empty.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.guahao.view.PagedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items loaded by a loader. The list shows the items through the adapter of
 * createAdapter, and the no-data text when a load brings nothing.
 */
public abstract class ItemListFragment<E> extends RoboSherlockFragment implements
        LoaderManager.LoaderCallbacks<List<E>> {

    /**
     * The list the adapter is built over. This class updates it in place and never replaces it, so
     * the adapter always sees the current data.
     */
    protected List<E> items = new ArrayList<E>();

    protected PagedListView listView;

    private TextView noDataText;

    private BaseArrayAdapter<E> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        listView = new PagedListView(getActivity());
        listView.setId(android.R.id.list);
        root.addView(listView);
        noDataText = new TextView(getActivity());
        // Hidden until a load finishes with no items.
        noDataText.setVisibility(View.GONE);
        root.addView(noDataText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        return root;
    }

    /**
     * The adapter is set after configureList, and createAdapter runs before it is set (it may
     * add header views).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDataText.setText(getNoDataIndication());
        configureList(getActivity(), listView);
        // createAdapter gets items itself, so the list that onLoadFinished updates is the list the
        // adapter shows.
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
    }

    /**
     * Subclasses read their arguments in onViewCreated, so loading starts here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Styles the list; subclasses add dividers and colours.
     */
    protected void configureList(Activity activity, ListView listView) {
    }

    protected abstract String getNoDataIndication();

    protected abstract BaseArrayAdapter<E> createAdapter(List<E> items);

    public PagedListView getListView() {
        return listView;
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        // The loader may hand back this same list object. Clearing it first would then empty the
        // data before the copy, so the copy is skipped.
        if (data != items) {
            items.clear();
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
        noDataText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }

    /**
     * Loads the list in the background once and hands the result again on each start. A failed
     * load shows its message and keeps the items the loader was given.
     */
    public abstract static class ItemLoader<E> extends AsyncTaskLoader<List<E>> {

        /**
         * A copy of the list given at construction, so later changes to the caller's list do not
         * affect it. A failed load returns it.
         */
        protected final List<E> items;
        /**
         * The last delivered list. It stays null until the first delivery, which makes
         * onStartLoading run a load instead of delivering again.
         */
        private List<E> result;

        public ItemLoader(Context context, List<E> items) {
            super(context);
            this.items = new ArrayList<E>(items);
        }

        protected abstract List<E> load() throws OperationFailedException;

        @Override
        public List<E> loadInBackground() {
            try {
                return load();
            } catch (Exception e) {
                // Every exception is caught here, not only OperationFailedException, so the loader
                // always delivers a list.
                ToastUtil.show(getContext(), ErrorMessages.getErrorMessage(e));
                return items;
            }
        }

        @Override
        protected void onStartLoading() {
            // A start after a delivery reuses the cached list without a new request. restartLoader
            // creates a new loader, which has no cache, so it loads again.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public void deliverResult(List<E> data) {
            // Caching here, not in loadInBackground, covers every delivered list, including the
            // fallback items after a failure.
            result = data;
            super.deliverResult(data);
        }
    }
}
