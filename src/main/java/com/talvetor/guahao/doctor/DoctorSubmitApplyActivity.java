/*
 * Form for applying to become a patient of a doctor. It captions the screen with the doctor's name
 * and collects a disease name, a date from a picker and photos through PhotoSelectFragment. The
 * done button runs buildRequest, which validates the input. A valid request is sent with the
 * selected images by SubmitApplyTask, and a failure only shows a toast. The photo list, calendar
 * and disease text are saved in onSaveInstanceState and restored in initView after recreation.
 */
package com.talvetor.guahao.doctor;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorFavriteReq;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.plat.guizhou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 此Activity为申请成为患者界面类
 */
@ContentView(R.layout.doctor_submit_apply)
public class DoctorSubmitApplyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * May be null. buildRequest then refuses to submit and asks the user to choose a patient.
	 */
	@InjectExtra(value = "contact_information")
	protected ContactEntity contactEntity;

	@InjectExtra(value = "doctor_information")
	private DoctorHomePageEntity doctorEntity;

	@InjectView(R.id.textDate)
	private TextView dateText;

	@InjectView(R.id.editDiseaseName)
	private DiseaseAutoCompleteTextView diseaseNameEdit;

	@InjectView(R.id.itemDateTime)
	private View dateItemView;

	@InjectView(R.id.textCaption)
	private TextView captionText;

	@InjectView(R.id.upload_img_btn)
	private View uploadImgBtn;

	@InjectView(R.id.framePictureContainer)
	private View pictureContainer;

	private PhotoSelectFragment photoSelectFragment;

	@Inject
	ApiStub mStub;

	/**
	 * Starts at the current time and is replaced by the saved calendar on restore. The displayed
	 * date and the request date are both derived from it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private static final String PHOTOS_SEL = "photo-select-imgs";

	/**
	 * 构造Intent
	 * 
	 * @param context
	 *            context
	 * @return 可以直接执行的Intent
	 */
	public static Intent createIntent(Context context,
			DoctorHomePageEntity doctorHomePageEntity, ContactEntity contact) {
		return new Intent(context, DoctorSubmitApplyActivity.class)
				.putExtra("doctor_information", doctorHomePageEntity)
				.putExtra("contact_information", contact);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView(savedInstanceState);
	}

	protected void initActionBar() {
		// Custom action bar with back and done actions. onClick handles their actionbar_home_btn
		// and actionbar_next_step ids.
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		ActionBarUtils.setCustomActionBar(this, getSupportActionBar(),
				drawable, "申请成为患者", "完成", null);
	}

	protected void initView(Bundle savedInstanceState) {
		// On restore, the photo fragment is rebuilt with the saved file list and the calendar and
		// disease text come back. The date text is refreshed only on this path.
		if (savedInstanceState != null) {
			ArrayList files = (ArrayList) savedInstanceState
					.getSerializable(PHOTOS_SEL);
			photoSelectFragment = new PhotoSelectFragment(files, false);
			calendar = (Calendar) savedInstanceState.getSerializable("Calendar");
			diseaseNameEdit.setText(savedInstanceState.getString("Disease"));
			updateDateText();
		} else {
			photoSelectFragment = new PhotoSelectFragment();
		}

		// Replacing, not adding, keeps a single photo fragment in the container each time the
		// activity is created.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.framePictureContainer,
						photoSelectFragment).commit();
		String caption = getResources().getString(
				R.string.doctor_favrite_apply_caption_fmt,
				doctorEntity.getDoctorName());
		captionText.setText(caption);
		diseaseNameEdit.setStub(mStub);
		dateItemView.setOnClickListener(this);
		uploadImgBtn.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	final void updateDateText() {
		// Display format with year, month and day written with Chinese unit characters. formatDate
		// uses the dash-separated form for the request.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		dateText.setText(format.format(calendar.getTime()));
	}

	private void showDatePicker() {
		// The listener gets this same calendar instance. The dialog opens on the calendar's
		// current day, and Calendar.MONTH is zero-based, as DatePickerDialog expects.
		DateSetListener listener = new DateSetListener(this, calendar);
		DatePickerDialog dialog = new DatePickerDialog(this, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Validation problems arrive as OperationFailedException, whose message is toasted; nothing is
	 * sent in that case.
	 */
	private void submitApply() {
		try {
			DoctorFavriteReq req = buildRequest();
			new SubmitApplyTask(this, this, photoSelectFragment.getImgs(), req).execute();
		} catch (OperationFailedException e) {
			ToastUtil.showToast(this, e.getMessage());
		}
	}

	/**
	 * Checks the contact first, then the trimmed disease name, so a name made only of spaces is
	 * rejected as empty.
	 */
	private DoctorFavriteReq buildRequest() throws OperationFailedException {
		if (contactEntity == null) {
			throw new OperationFailedException("请选择就诊人");
		}
		String diseaseName = diseaseNameEdit.getEditableText().toString()
				.trim();
		if (diseaseName.length() <= 0) {
			throw new OperationFailedException("疾病不可以为空");
		}
		DoctorFavriteReq req = new DoctorFavriteReq();
		req.setDate(formatDate());
		req.setDiseaseName(diseaseName);
		req.setDoctorId(doctorEntity.getDoctorId());
		req.setContactId(contactEntity.getContactId());
		return req;
	}

	private String formatDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(calendar.getTime());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.itemDateTime:
			showDatePicker();
			break;
		case R.id.actionbar_next_step:
			submitApply();
			break;
		case R.id.upload_img_btn:
			// Guards against clicks that arrive before initView has created the fragment.
			if (null != photoSelectFragment) {
				photoSelectFragment.startLoadImg();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These keys must match the ones initView reads on restore: PHOTOS_SEL, "Calendar" and
	 * "Disease".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 把上传的图片状态保存收集
		outState.putSerializable(PHOTOS_SEL,
				photoSelectFragment.getImgs());
		outState.putSerializable("Calendar", calendar);
		outState.putString("Disease", diseaseNameEdit.getEditableText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * 显示图片上传全貌
	 */
	public void showPictureArea() {
		// Makes the upload button visible and hides the picture container. hidePictureArea does
		// the opposite.
		uploadImgBtn.setVisibility(View.VISIBLE);
		pictureContainer.setVisibility(View.GONE);
	}

	/**
	 * 隐藏图片上传的全貌
	 */
	public void hidePictureArea() {
		uploadImgBtn.setVisibility(View.GONE);
		pictureContainer.setVisibility(View.VISIBLE);
	}
}
