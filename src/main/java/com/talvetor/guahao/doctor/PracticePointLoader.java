package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtil;

import java.util.List;

/**
 * The practice points of DoctorPracticePointFragment's doctor; a failed load shows its message
 * and keeps the items there were.
 */
class PracticePointLoader extends AsyncTaskLoader<List<DoctPracticePointEntity>> {

    private final DoctorPracticePointFragment fragment;
    private final List<DoctPracticePointEntity> items;
    private List<DoctPracticePointEntity> result;

    PracticePointLoader(DoctorPracticePointFragment fragment, Activity activity,
            List<DoctPracticePointEntity> items) {
        super(activity);
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public List<DoctPracticePointEntity> loadInBackground() {
        try {
            return fragment.mStub.getPracticePoints(fragment.mDoctorUserId);
        } catch (Exception e) {
            ToastUtil.show(getContext(), ErrorMessages.getErrorMessage(e));
            return items;
        }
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
    public void deliverResult(List<DoctPracticePointEntity> data) {
        result = data;
        super.deliverResult(data);
    }
}
