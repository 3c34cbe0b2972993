/*
 * A ShareLoader bound to one DoctorExperienceShareFragment; the constructor takes the stub and
 * entity from that fragment, so both must be set before the loader is built.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.server.entity.ShareComment;

import java.util.List;

/**
 * The next page of the shares of DoctorExperienceShareFragment's doctor.
 */
class ExperienceShareLoader extends ShareLoader {

    ExperienceShareLoader(DoctorExperienceShareFragment fragment, Activity activity,
            List<ShareComment> items) {
        super(fragment, activity, items, fragment.mStub, fragment.entity);
    }
}
