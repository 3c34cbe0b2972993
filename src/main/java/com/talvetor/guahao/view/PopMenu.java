/*
 * PopupWindow whose content is a ListView built here from the given adapter. Item clicks are
 * handled by whatever listener is set on getListView.
 */
package com.talvetor.guahao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down menu: a popup window holding a list of the adapter's rows. Show it with
 * showAsDropDown(anchor); a touch outside or dismiss() closes it.
 */
public class PopMenu extends PopupWindow {

    private final ListView listView;

    public PopMenu(Activity activity, ListAdapter adapter) {
        super(activity);
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        setContentView(listView);
        // A fixed 150dp width converted to pixels, so 300 px at density 2.0; the height wraps the
        // rows.
        setWidth((int) (150 * activity.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events and the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets a touch outside close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ListView getListView() {
        return listView;
    }
}
