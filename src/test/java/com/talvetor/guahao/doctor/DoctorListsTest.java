/*
 * Opens a doctor's articles, reviews and practice points, and the trends list, through their own
 * intents and checks the rows against the stub server's data. The rows helper is the common path:
 * it drags the list up until the wanted number of rows, headers not counted, is in, and then
 * requires exactly that number. Three of the lists are also opened for doctor 103 to check their
 * empty text.
 */
package com.talvetor.guahao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talvetor.guahao.AppTestCase;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor lists opened as the app opens them: rows page in as the list is dragged to its end,
 * and a doctor with nothing shows the no-data text.
 */
public class DoctorListsTest extends AppTestCase {

    @Test
    public void articlesPageInAndAnImageOpensItsPreview() {
        DoctorPublishActivity activity = start(DoctorPublishActivity.class,
                DoctorPublishActivity.createIntent(app(), "101"));
        ListView list = rows(activity, 10);
        assertEquals("医生发表（10）", text(activity, R.id.title));

        // The rows helper may have dragged the list away from its start, so it is reset before
        // looking for an image.
        list.setSelection(0);
        List<ImageView> images = new ArrayList<ImageView>();
        // Each round collects the image views under the list; if there are none, the list is
        // dragged up and the next round looks again.
        waitFor(() -> {
            images.addAll(views(list, ImageView.class));
            if (images.isEmpty()) {
                drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            }
            return !images.isEmpty();
        });
        images.get(0).performClick();
        ImagePreviewActivity preview = start(ImagePreviewActivity.class, started(activity));
        assertEquals("查看图片（1/1）", preview.getTitle().toString());
        ImageView shown = views(preview.findViewById(android.R.id.content), ImageView.class).get(0);
        waitFor(() -> shown.getDrawable() != null);

        waitForText(start(DoctorPublishActivity.class, DoctorPublishActivity.createIntent(app(), "103")),
                "暂无数据");
    }

    @Test
    public void reviewsTabPagesInUnderItsSummary() {
        // The second doctor, 102, gets twelve comments in the server data, each rated 4 on all
        // four counts, before the page is fetched.
        JsonArray comments = server.data().getAsJsonArray("doctors").get(1).getAsJsonObject()
                .getAsJsonArray("comments");
        for (int i = 1; i <= 12; i++) {
            comments.add(JsonParser.parseString("{userName: '患者" + i + "', content: '评价', labelName: '态度好',"
                    + " date: '2026-10-" + (10 + i) + "', attitude: 4, effect: 4, guide: 4, waiting: 4}"));
        }
        Activity home = reviews("102");
        List<String> texts = texts(rows(home, 10));
        // The header's texts come first: index 1 is the count and index 2 the satisfaction
        // summary, so the first comment's name is at index 3.
        assertEquals("12条", texts.get(1));
        assertEquals("患者评价：80%满意", texts.get(2));
        assertEquals("患者1", texts.get(3));
        // Twelve rows is two more than the first wait stopped at, so another page must come in as
        // the list is dragged.
        rows(home, 12);

        waitForText(reviews("103"), "该医生暂无评价");
    }

    @Test
    public void practicePointsOfADoctor() {
        List<String> texts = texts(rows(start(DoctorPracticePointActivity.class,
                DoctorPracticePointActivity.createIntent(app(), "101")), 2));
        assertEquals("黔中示范医院", texts.get(0));
        assertEquals("遵义市红花岗区20号", texts.get(4));

        waitForText(start(DoctorPracticePointActivity.class,
                DoctorPracticePointActivity.createIntent(app(), "103")), "暂时无数据");
    }

    @Test
    public void trendsListEveryDoctorsArticlesPageByPage() {
        // Eleven rows, more than doctor 101's ten articles, because the trends gather the articles
        // of every doctor.
        ListView list = rows(start(DoctorTrendsActivity.class, new Intent(app(), DoctorTrendsActivity.class)), 11);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((PublishAdapter) list.getAdapter()).getItem(i).getTitle());
        }
        assertTrue(titles.contains("心律失常的早期信号"));
        assertTrue(titles.contains("心血管健康小贴士1"));
        // The rows are light, so their dark titles read on the dark theme.
        assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
    }

    /** The doctor's home opened on its reviews tab. */
    private static Activity reviews(String doctorId) {
        DoctorHomeActivity home = start(DoctorHomeActivity.class, DoctorHomeActivity.createIntent(doctorId));
        // The click waits until doctorEntity is set; the fourth child of the title strip is the
        // reviews tab.
        waitFor(() -> home.doctorEntity != null);
        ((ViewGroup) home.findViewById(R.id.doctor_fragment_title)).getChildAt(3).performClick();
        return home;
    }

    /** Waits for the rows, dragging the list up as a user would to page in more. */
    private static ListView rows(Activity activity, int rows) {
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            if (list != null && list.getCount() - list.getHeaderViewsCount() < rows) {
                drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            }
            return list != null && list.getCount() - list.getHeaderViewsCount() >= rows;
        });
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(rows, list.getCount() - list.getHeaderViewsCount());
        return list;
    }
}
