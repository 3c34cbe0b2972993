/*
 * Adapter for ShareComment rows. getView inflates gh_doctor_share_item only when no recycled view
 * is given, then fills its user, label, content and date TextViews from the item at that position.
 * The list passed in becomes the backing store of the inherited ArrayAdapter.
 */
package com.talvetor.guahao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.ShareComment;
import com.talvetor.plat.guizhou.R;

import java.util.List;

/**
 * Patient share rows: who wrote it, the label voted for, the text and the date.
 */
public class ShareListAdapter extends BaseArrayAdapter<ShareComment> {

    public ShareListAdapter(Context context, List<ShareComment> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the texts of an earlier comment, so all four fields are set on
        // every call to avoid showing stale values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.gh_doctor_share_item, parent, false);
        }
        // getItem is ArrayAdapter's lookup in the list given to the constructor.
        ShareComment comment = getItem(position);
        ((TextView) convertView.findViewById(R.id.share_item_user))
                .setText(comment.getUserName());
        ((TextView) convertView.findViewById(R.id.share_item_label))
                .setText(comment.getLabelName());
        ((TextView) convertView.findViewById(R.id.share_item_content))
                .setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.share_item_date)).setText(comment.getDate());
        return convertView;
    }
}
