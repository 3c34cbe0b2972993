/*
 * Loads the area list through mStub.getAreas() into a ListView and closes on the first tap. The
 * tapped CityEntity is put in the result intent. If the KEY_SYNC extra is true or absent, the area
 * is first saved with mStub.setCurrentArea. A caller that only needs a one-off choice, without
 * changing the stored area, calls createIntent with sync set to false.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择地区: lists the areas; a pick is returned under KEY_CITY and, when syncing, becomes the
 * current area.
 */
@ContentView(R.layout.gh_booking_list)
public class CurrentAreaChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Public so callers can read the picked CityEntity from the result intent.
     */
    public static final String KEY_CITY = "CurrentAreaChooseActivity_KEY_CITY";
    /**
     * Private: only createIntent sets it, and onItemClick reads it with a default of true.
     */
    private static final String KEY_SYNC = "CurrentAreaChooseActivity_KEY_SYNC";

    @Inject
    private ApiStub mStub;

    @InjectView(R.id.booking_list)
    private ListView listView;

    @InjectView(R.id.booking_empty)
    private TextView emptyText;

    /**
     * Kept in the same order as the rows; onItemClick reads it by position.
     */
    private final List<CityEntity> areas = new ArrayList<CityEntity>();

    /**
     * With sync the picked area is stored as the current area; a plain Intent to this activity
     * syncs.
     */
    public static Intent createIntent(Context context, boolean sync) {
        return new Intent(context, CurrentAreaChooseActivity.class).putExtra(KEY_SYNC, sync);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_area_choose_title);
        listView.setOnItemClickListener(this);
        new ListLoadTask<CityEntity>(this, listView, emptyText, areas) {
            @Override
            public List<CityEntity> call() throws Exception {
                return mStub.getAreas();
            }

            @Override
            protected String label(CityEntity area) {
                return area.getAreaName();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityEntity area = areas.get(position);
        // The default is true, so an intent without KEY_SYNC, such as one not made by
        // createIntent, updates the stored area.
        if (getIntent().getBooleanExtra(KEY_SYNC, true)) {
            mStub.setCurrentArea(area);
        }
        // The result is set before finish so that the caller receives it; backing out without a
        // tap leaves the default canceled result.
        setResult(RESULT_OK, new Intent().putExtra(KEY_CITY, area));
        finish();
    }
}
