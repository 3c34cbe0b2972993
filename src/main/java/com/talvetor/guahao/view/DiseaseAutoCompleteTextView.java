/*
 * Autocomplete box whose suggestions come from ApiStub. setStub installs an adapter with a custom
 * Filter, which fetches names for the typed text and then replaces the adapter's contents with
 * them.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.talvetor.guahao.server.api.ApiStub;

import java.util.ArrayList;
import java.util.List;

/**
 * A disease name box that suggests, from the first typed character on, the disease names the
 * server finds for the text.
 */
public class DiseaseAutoCompleteTextView extends AutoCompleteTextView {

    public DiseaseAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of 1 starts filtering after a single character instead of the default two.
        setThreshold(1);
    }

    /**
     * Each call installs a fresh adapter with an empty list, replacing any earlier one.
     */
    public void setStub(ApiStub stub) {
        setAdapter(new DiseaseAdapter(getContext(), stub));
    }

    /**
     * Its filter asks the server on the filter's background thread.
     */
    private static class DiseaseAdapter extends ArrayAdapter<String> {
        private final ApiStub stub;

        DiseaseAdapter(Context context, ApiStub stub) {
            // Starts from an empty, modifiable ArrayList, which clear and addAll later change in
            // place.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
            this.stub = stub;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        /**
         * This initializer runs before the constructor body, but stub is read only when filtering
         * runs, and by then the constructor has set it.
         */
        private final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> names = new ArrayList<String>();
                // A null constraint skips the server call and yields zero results.
                if (constraint != null) {
                    try {
                        names = stub.getDiseaseNames(constraint.toString());
                    } catch (Exception e) {
                        // no suggestions when the server cannot answer
                    }
                }
                results.values = names;
                // A null list from the stub counts as zero, so publishResults never casts or adds
                // it.
                results.count = names == null ? 0 : names.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Notification is paused while the list is cleared and refilled, so the list sees
                // one change instead of one per call. notifyDataSetChanged then sends that change
                // and turns notifying back on.
                setNotifyOnChange(false);
                clear();
                // With no results the adapter stays empty, so the drop-down shows nothing.
                if (results.count > 0) {
                    addAll((List<String>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
