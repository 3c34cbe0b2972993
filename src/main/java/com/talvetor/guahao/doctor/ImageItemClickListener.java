/*
 * Callback for a tap on one article image; PublishAdapter passes the article, the image's index in
 * its list and the publishing doctor's id.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;

/**
 * Told which image of an article row was tapped: its index in entity.getImages() and the
 * doctor who published it.
 */
public interface ImageItemClickListener {

    void onImageItemClick(DoctorPublishEntity entity, int index, String userId);
}
