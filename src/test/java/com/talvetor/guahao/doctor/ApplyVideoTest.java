/*
 * Exercises the patient application and the video consult screens against the server's stored
 * data. Forms are built through createIntent from entities fetched with stub, or from intents that
 * other screens started. Pictures are picked by answering the system picker with a content Uri
 * registered to a stream. Each picked picture is the server's stored PNG followed by a text, so
 * files reads the uploads back by skipping the PNG's length. Outcomes are checked in the server's
 * JSON arrays, and tests log in as different sample users because each holds different contacts
 * and orders.
 */
package com.talvetor.guahao.doctor;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvetor.guahao.AppTestCase;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.stream.Collectors;

/** The patient application and the video consult, against the stub server. */
public class ApplyVideoTest extends AppTestCase {
    /**
     * A file the server holds; its bytes start every picked picture so that it decodes as an
     * image.
     */
    private static final String PICTURE = "/files/0/photo.png";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void patientApplicationWithTwoPicturesReachesTheServer() throws Exception {
        login("13900000000");
        DoctorApplyActivity chooser = chooser();
        ListView contacts = (ListView) chooser.findViewById(R.id.booking_list);
        // This user has exactly one contact.
        waitFor(() -> contacts.getCount() == 1);
        shadowOf(contacts).performItemClick(0);
        // The controller is kept so the form can be recreated below.
        ActivityController<DoctorSubmitApplyActivity> controller = Robolectric.buildActivity(
                DoctorSubmitApplyActivity.class, started(chooser)).setup();
        DoctorSubmitApplyActivity form = controller.get();
        assertEquals("申请成为张明医生的患者", text(form, R.id.textCaption));

        click(form, R.id.itemDateTime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: 0 is January, shown as 01.
        picker.updateDate(2027, 0, 15);
        picker.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> text(form, R.id.textDate).equals("2027年01月15日"));

        // Typing asks the server for names; the user takes the second suggestion.
        AutoCompleteTextView disease = (AutoCompleteTextView) form.findViewById(R.id.editDiseaseName);
        disease.setText("高");
        // The suggestions come from the server; two names come back for this prefix.
        waitFor(() -> disease.getAdapter().getCount() == 2);
        disease.setText(disease.getAdapter().getItem(1).toString());

        pickImage(form, form.findViewById(R.id.upload_img_btn), "picture one");
        // After the first picture a plus tile takes new ones; with two pictures the upload button
        // is gone.
        pickImage(form, find(form, "+"), "picture two");
        assertEquals(View.GONE, form.findViewById(R.id.upload_img_btn).getVisibility());
        assertEquals(2, thumbnails(form));

        // Recreated, the form keeps its date, disease and pictures.
        DoctorSubmitApplyActivity again = controller.recreate().get();
        assertEquals("2027年01月15日", text(again, R.id.textDate));
        assertEquals(2, thumbnails(again));
        click(again, R.id.actionbar_next_step);
        waitFor(again::isFinishing);
        assertEquals("申请已提交", toast());
        // Index 0 works because the sample data holds no applications, as the next test checks.
        JsonObject sent = stored("applications").get(0).getAsJsonObject();
        // The stored disease is the chosen suggestion, not the typed prefix.
        assertEquals("101 c3 2027-01-15 高血脂",
                fields(sent, "doctorId", "contactId", "date", "diseaseName"));
        assertEquals("picture one,picture two", files(sent.get("images").getAsString()));
    }

    @Test
    public void emptyDiseaseAndMissingContactAreRefused() throws Exception {
        login("13900000000");
        DoctorSubmitApplyActivity form = start(DoctorSubmitApplyActivity.class,
                DoctorSubmitApplyActivity.createIntent(app(), stub().getDoctorHomePage("1", "101"),
                        stub().getContacts().get(0)));
        // Spaces alone count as empty.
        type(form, R.id.editDiseaseName, "  ");
        click(form, R.id.actionbar_next_step);
        assertEquals("疾病不可以为空", toast());
        // Closing the form stores nothing.
        click(form, R.id.actionbar_home_btn);
        assertTrue(form.isFinishing());
        assertEquals(0, stored("applications").size());

        // Without contacts there is no one to apply for.
        stored("users").get(1).getAsJsonObject().add("contacts", new JsonArray());
        DoctorApplyActivity chooser = chooser();
        waitFor(() -> chooser.findViewById(R.id.booking_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无就诊人", text(chooser, R.id.booking_empty));
        DoctorApplyVideoActivity video = videoForm("101");
        // Waits for the loading dialog to close before submitting.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(video, R.id.btnApplyVideoSubmit);
        assertEquals("请先添加就诊人", toast());
        // Only the sample order remains.
        assertEquals(1, stored("orders").size());
    }

    @Test
    public void videoApplicationOpensItsOrder() throws Exception {
        login("13900000000");
        // The first session is full: the apply books the next one with places.
        stored("doctors").get(0).getAsJsonObject().getAsJsonArray("sessions").get(0).getAsJsonObject()
                .addProperty("remain", 0);
        DoctorApplyVideoActivity form = videoForm("101");
        // The contact is filled in from the server.
        waitFor(() -> text(form, R.id.textApplyVideoContact).equals("李四"));
        type(form, R.id.editApplyVideoPhone, "13900000009");
        type(form, R.id.editApplyVideoDescription, "头晕");
        pickImage(form, find(form, "+"), "report");
        click(form, R.id.btnApplyVideoSubmit);
        waitFor(form::isFinishing);

        // The finished form started the new order's detail screen.
        VideoOrderDetailActivity detail = start(VideoOrderDetailActivity.class, started(form));
        // The time is the next session that still has places.
        assertEquals("订单号：V00000002 医生：张明 视频时间：2027-01-07 上午", text(detail,
                R.id.textVideoOrderNo) + " " + text(detail, R.id.textVideoOrderDoctor) + " "
                + text(detail, R.id.textVideoOrderTime));
        // Index 1 is the new order, after the sample one.
        JsonObject request = stored("orders").get(1).getAsJsonObject().getAsJsonObject("request");
        assertEquals("13900000009", request.get("contactPhone").getAsString());
        assertEquals("report", files(request.get("images").getAsString()));
    }

    @Test
    public void refusedVideoCheckShowsItsMessageAndCloses() throws Exception {
        // This user's order with doctor 102 is unfinished.
        login("13800000000");
        DoctorApplyVideoActivity form = videoForm("102");
        waitFor(() -> text(form, R.id.textApplyVideoContact).equals("张三"));
        click(form, R.id.btnApplyVideoSubmit);
        // The refusal comes as a dialog, not a toast; accepting it closes the form.
        waitFor(() -> "您与该医生还有未完成的视频问诊订单".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals(1, stored("orders").size());
    }

    @Test
    public void invitedOrderSessionIsTaken() throws Exception {
        login("13800000000");
        VideoOrderDetailActivity detail = start(VideoOrderDetailActivity.class,
                VideoOrderDetailActivity.createIntent(stub().getVideoInvite(), true));
        assertEquals("状态：邀请中", text(detail, R.id.textVideoOrderStatus));
        click(detail, R.id.btnVideoOrderChooseSession);
        DoctorVideoApplyActivity sessions = start(DoctorVideoApplyActivity.class, started(detail));
        ListView list = (ListView) sessions.findViewById(R.id.booking_list);
        // Two sessions are listed, each with its remaining places appended.
        waitFor(() -> list.getCount() == 2);
        assertEquals("2027-01-03 下午  余3", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        // Picking a session takes one place from it.
        waitFor(() -> "2027-01-03 下午  余2".equals(list.getItemAtPosition(0)));
        assertEquals(2, list.getCount());
        // Another pick gives the first session's place back.
        shadowOf(list).performItemClick(1);
        waitFor(() -> "2027-01-03 下午  余3".equals(list.getItemAtPosition(0)));
        JsonObject order = stored("orders").get(0).getAsJsonObject();
        // The order keeps the second pick's session.
        assertEquals("已预约 2027-01-10 上午", fields(order, "statusText", "sessionTime"));
    }

    /** The contact chooser, as the doctor's home screen opens it for an application. */
    private static DoctorApplyActivity chooser() throws Exception {
        return start(DoctorApplyActivity.class,
                DoctorApplyActivity.createIntent(app(), stub().getDoctorHomePage("1", "101")));
    }

    /** The video consult form, as the doctor's consult tab opens it. */
    private static DoctorApplyVideoActivity videoForm(String doctorId) throws Exception {
        return start(DoctorApplyVideoActivity.class,
                DoctorApplyVideoActivity.createIntent(app(), stub().getVideoSchedule(doctorId)));
    }

    /** Taps the button and answers the system picker with a content Uri: a picture, then the text. */
    private void pickImage(Activity activity, View button, String content) {
        button.performClick();
        // The hashCode gives each content its own Uri, so two pictures never share a registered
        // stream.
        Uri uri = Uri.parse("content://media/external/images/" + content.hashCode());
        // The PNG bytes come first and then the text; a stream can be read only once, so each pick
        // registers a new one.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new SequenceInputStream(
                new ByteArrayInputStream(server.file(PICTURE)), new ByteArrayInputStream(content.getBytes())));
        // Answers the picker request that the click just started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String fields(JsonObject object, String... keys) {
        // Values are joined with spaces; a missing key throws.
        return Arrays.stream(keys).map(k -> object.get(k).getAsString()).collect(Collectors.joining(" "));
    }

    /** The texts after the picture in the uploaded files the comma-separated URLs name. */
    private String files(String urls) {
        // Every upload starts with the same PNG, so its length is where the text begins.
        int skip = server.file(PICTURE).length;
        // Each URL's file is fetched from the server twice, once for the bytes and once for their
        // length.
        return Arrays.stream(urls.split(",")).map(u -> new String(server.file(u), skip, server.file(u).length - skip))
                .collect(Collectors.joining(","));
    }

    /** The picture thumbnails the form shows. */
    private static long thumbnails(Activity form) {
        // Counts only image views drawn from a BitmapDrawable, which is what the decoded pictures
        // are.
        return views(form.findViewById(R.id.framePictureContainer), ImageView.class).stream()
                .filter(v -> v.getDrawable() instanceof BitmapDrawable).count();
    }

    private JsonArray stored(String key) {
        // The live array, so edits made before a screen loads change what the server answers.
        return server.data().getAsJsonArray(key);
    }
}
