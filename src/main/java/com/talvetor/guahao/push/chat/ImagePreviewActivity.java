/*
 * Reads an image list and an index from the intent, titles the screen with the 1-based position
 * and the count, and fills a black, fit-centred ImageView. When remote is set, the entry is first
 * passed through ImageUrlUtil.getImageUrl. The resulting string then goes, with the view, to
 * com.a.a.i.a(this).a.
 */
package com.talvetor.guahao.push.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.talvetor.guahao.util.ImageUrlUtil;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;

/**
 * Shows one image of a list full screen.
 */
public class ImagePreviewActivity extends Activity {
    private static final String KEY_IMAGES = "images";
    private static final String KEY_INDEX = "index";
    private static final String KEY_REMOTE = "remote";

    /**
     * remote: the images are paths on the server rather than local files. The last flag is not
     * used by this screen.
     */
    public static Intent createIntent(Context context, ArrayList images, int index,
            boolean remote, boolean editable) {
        return new Intent(context, ImagePreviewActivity.class)
                .putExtra(KEY_IMAGES, images)
                .putExtra(KEY_INDEX, index)
                .putExtra(KEY_REMOTE, remote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read back as strings, so createIntent must be given an ArrayList of String
        // entries.
        ArrayList<String> images = getIntent().getStringArrayListExtra(KEY_IMAGES);
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // The index must lie within the list; 0 is used when the extra is missing.
        String image = images.get(index);
        // For example, index 2 in a list of 5 passes 3 and 5 to the format string.
        setTitle(getString(R.string.image_preview_title_fmt, index + 1, images.size()));

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        com.a.a.i.a(this).a(getIntent().getBooleanExtra(KEY_REMOTE, false)
                ? ImageUrlUtil.getImageUrl(image) : image, imageView);
    }
}
