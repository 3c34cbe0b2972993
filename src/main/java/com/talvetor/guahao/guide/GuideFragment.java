/*
 * Renders one guide page. newInstance packs the picture ids and the show-home flag into arguments,
 * and onViewCreated reads them back and shows the content picture. A tap on the page layout closes
 * the guide, but only on the page showing gh_guide_03, which is the last page the adapter
 * supplies.
 */
package com.talvetor.guahao.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetor.guahao.HomeActivity;
import com.talvetor.plat.guizhou.R;

public class GuideFragment extends Fragment implements View.OnClickListener {

    private boolean showHome = true;
    private int imgRes, contentRes;

    /**
     * The values go into the arguments Bundle rather than into fields, so a fragment the system
     * recreates still receives them.
     */
    public static GuideFragment newInstance(int imgId, int contentId,
            boolean showHome) {
        GuideFragment f = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("img", imgId);
        args.putInt("imgContent", contentId);
        args.putBoolean("isShow", showHome);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_fragment_guide, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the values back from the Bundle that newInstance set.
        imgRes = getArguments().getInt("img");
        contentRes = getArguments().getInt("imgContent");
        showHome = getArguments().getBoolean("isShow");
        ImageView img = (ImageView) view.findViewById(R.id.img_content);
        View contentLayout = view.findViewById(R.id.img_layout);
        contentLayout.setOnClickListener(this);
        img.setImageResource(contentRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_layout:
            // Taps on the other two pages do nothing.
            if (contentRes == R.drawable.gh_guide_03) {
                Activity activity = getActivity();
                if (showHome) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    // An enter animation of 0 means none for the home screen; only the guide's
                    // exit is animated.
                    activity.overridePendingTransition(0,
                            R.anim.guide_out_anim);
                }
                // Finishes the host activity whether or not home was opened, which matches the
                // Back handling in GuideActivity.
                activity.finish();
            }
            break;

        default:
            break;
        }
    }
}
