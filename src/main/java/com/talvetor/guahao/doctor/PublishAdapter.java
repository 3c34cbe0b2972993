/*
 * Builds article rows from DoctorPublishEntity: text fields plus a horizontal strip of image
 * views, one per image URL. Each image gets its own click handler that captures the article and
 * the image's index and reports them to the optional ImageItemClickListener. Rows are recycled, so
 * the strip is rebuilt on every getView.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.util.ImageUrlUtil;
import com.talvetor.plat.guizhou.R;

import java.util.List;

/**
 * Article rows: title, date, content and a strip of the article's images; a tap on an image goes
 * to the ImageItemClickListener.
 */
public class PublishAdapter extends BaseArrayAdapter<DoctorPublishEntity> {

    /**
     * Optional; while it is null, image taps do nothing. It is set through the chaining setter so
     * the adapter can be created in one expression.
     */
    private ImageItemClickListener imageItemClickListener;

    public PublishAdapter(Context context, List<DoctorPublishEntity> items) {
        super(context, items);
    }

    public PublishAdapter setImageItemClickListener(ImageItemClickListener listener) {
        this.imageItemClickListener = listener;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.gh_doctor_publish_item, parent, false);
        }
        final DoctorPublishEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.publish_item_title)).setText(entity.getTitle());
        ((TextView) convertView.findViewById(R.id.publish_item_date)).setText(entity.getDate());
        ((TextView) convertView.findViewById(R.id.publish_item_content))
                .setText(entity.getContent());

        LinearLayout imageLayout = (LinearLayout) convertView
                .findViewById(R.id.publish_item_images);
        // Cleared every time, because a recycled row still holds the previous article's images.
        imageLayout.removeAllViews();
        List<String> images = entity.getImages();
        // A null image list counts as no images, and the strip is then hidden.
        int count = images == null ? 0 : images.size();
        imageLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // 72 dp in pixels, for example 144 px at density 2; the right margin is a ninth of that,
        // 16 px.
        int size = (int) (72 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 9;
            imageLayout.addView(imageView, params);
            com.a.a.i.a(getContext()).a(ImageUrlUtil.getImageUrl(images.get(i)), imageView);
            // Fixed copy of i for the click handler, so that each image reports its own position
            // in entity.getImages().
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageItemClickListener != null) {
                        // The doctor id is passed as the userId argument.
                        imageItemClickListener.onImageItemClick(entity, index,
                                entity.getDoctorId());
                    }
                }
            });
        }
        return convertView;
    }
}
