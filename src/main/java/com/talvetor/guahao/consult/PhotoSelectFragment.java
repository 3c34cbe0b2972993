/*
 * Shows picked pictures as a horizontally scrolling row of thumbnails, with a "+" button first
 * unless the row is view-only. A tap on the button opens the system image picker. onActivityResult
 * copies the chosen content into the app's cache folder, appends the copy's path to imgs, adds a
 * thumbnail and tells the submit screen to swap its upload button for the row. imgs is the one
 * list that both the row and getImgs() use, so callers see every added path.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetor.guahao.doctor.DoctorSubmitApplyActivity;
import com.talvetor.guahao.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A row of picked pictures with an add button. Each picture chosen in the system picker is copied
 * to the cache folder; getImgs() gives those files' paths.
 */
public class PhotoSelectFragment extends Fragment implements View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Either the list passed in or a new empty one; a list that is passed in is kept as the same
     * reference, so picks are added to the caller's list.
     */
    private final ArrayList<String> imgs;
    /** True shows the pictures without the add button. */
    private final boolean viewOnly;
    private LinearLayout imgsLayout;

    public PhotoSelectFragment() {
        this(null, false);
    }

    public PhotoSelectFragment(ArrayList<String> files, boolean viewOnly) {
        this.imgs = files != null ? files : new ArrayList<String>();
        this.viewOnly = viewOnly;
    }

    /**
     * Returns the live list, not a copy: later picks keep appearing in it.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        imgsLayout = new LinearLayout(getActivity());
        imgsLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(imgsLayout);
        if (!viewOnly) {
            Button addBtn = new Button(getActivity());
            addBtn.setText("+");
            addBtn.setOnClickListener(this);
            imgsLayout.addView(addBtn, thumbnailSize(), thumbnailSize());
        }
        for (String path : imgs) {
            addThumbnail(path);
        }
        // Runs once at creation, so the submit screen matches any pictures passed to the
        // constructor.
        updatePictureArea();
        return scrollView;
    }

    @Override
    public void onClick(View v) {
        startLoadImg();
    }

    /**
     * Opens the system picker for one image; the result comes back to onActivityResult.
     */
    public void startLoadImg() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, a cancelled picker and a result with no content Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        try {
            String path = copyToCache(data.getData());
            // Only a successful copy gets here; a failed read leaves imgs unchanged and shows a
            // toast instead.
            imgs.add(path);
            addThumbnail(path);
            updatePictureArea();
        } catch (IOException e) {
            ToastUtil.showToast(getActivity(), "图片读取失败");
        }
    }

    private String copyToCache(Uri uri) throws IOException {
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content: " + uri);
        }
        // The name joins the time in milliseconds with the current count, so two picks in one
        // millisecond still differ, e.g. photo_<ms>_0.jpg and then photo_<ms>_1.jpg.
        File file = new File(getActivity().getCacheDir(), "photo_"
                + System.currentTimeMillis() + "_" + imgs.size() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is written as it is read.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    private void addThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes a quarter of the width and height, one sixteenth of the pixels.
        // decodeFile returns null for an unreadable file, which leaves the view empty.
        options.inSampleSize = 4;
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        imgsLayout.addView(imageView, thumbnailSize(), thumbnailSize());
    }

    private int thumbnailSize() {
        // 72 dp in pixels, used for both sides of every thumbnail and of the button; at density
        // 1.5 this is 108.
        return (int) (72 * getResources().getDisplayMetrics().density);
    }

    /**
     * The submit screen shows its own upload button while there is no picture, and this row once
     * there is one.
     */
    private void updatePictureArea() {
        if (getActivity() instanceof DoctorSubmitApplyActivity) {
            DoctorSubmitApplyActivity activity = (DoctorSubmitApplyActivity) getActivity();
            if (imgs.isEmpty()) {
                activity.showPictureArea();
            } else {
                activity.hidePictureArea();
            }
        }
    }
}
