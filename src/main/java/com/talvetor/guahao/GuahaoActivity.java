package com.talvetor.guahao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_guahao_choose)
public class GuahaoActivity extends BaseActionBarActivity implements View.OnClickListener {

  public static Intent createIntent(Context context, HospitalBriefEntity hospitalBrief) {
    final Intent intent = createIntent(context);
    // This key must match the @InjectExtra key below and the key read back in onActivityResult
    // case 0.
    intent.putExtra("com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY", hospitalBrief);
    return intent;
  }

  public static Intent createIntent(final Context context) {
    return new Intent(context, GuahaoActivity.class);
  }
  
  @InjectView(R.id.textArea)
  private TextView areaText;
  
  @InjectView(R.id.textDept)
  private TextView deptText;
  
  @InjectView(R.id.textHospital)
  private TextView hospitalText;
  
  @InjectExtra(value = "com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY", optional = true)
  private HospitalBriefEntity hospitalBrief;
  
  private Department department;
  
  @InjectView(R.id.itemArea)
  private View areaItemView;
  
  @InjectView(R.id.itemDept)
  private View deptItemView;
  
  @InjectView(R.id.btnGuahao)
  private View bookButton;
  
  @Inject
  private ApiStub mStub;
  
  @Inject
  private Application mApp;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which sets the content view and fills the injected fields.
    // bindListeners also calls refreshSelections, so an injected hospital shows at once.
    bindListeners();
    setupActionBar();
  }
  
  private void bindListeners() {
    areaItemView.setOnClickListener(this);
    deptItemView.setOnClickListener(this);
    bookButton.setOnClickListener(this);
    refreshSelections();
  }
  
  private void setupActionBar() {
    final ActionBar ab = ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.yuyue);
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setIcon(R.drawable.ic_back);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.itemArea:
      openAreaChooser();
      break;
    case R.id.itemHospital:
      openHospitalList();
      break;
    case R.id.itemDept:
      openDeptChooser();
      break;
    case R.id.btnGuahao:
      openDoctorList();
      break;
    }
  }
  
  private void openDeptChooser() {
    // The department list belongs to a hospital. Without one, only a hint toast is shown.
    if (hospitalBrief == null) {
      ToastUtil.show(this, R.string.home_firstly_choose_hospital_hint);
    } else {
      startActivityForResult(
          DeptListActivity.createIntent(hospitalBrief, true), 1);
    }
  }
  
  private void openHospitalList() {
    startActivityForResult(HospListActivity.createHospListIntent(true), 0);
  }
  
  private void openAreaChooser() {
    final Intent intent = new Intent(this, CurrentAreaChooseActivity.class);
    startActivityForResult(intent, 2);
  }
  
  /**
   * Keeps this screen's hospital and the application-wide current hospital in step.
   */
  private void setHospital(HospitalBriefEntity hospital) {
    final GuahaoApplication appData = (GuahaoApplication) mApp;
    hospitalBrief = hospital;
    appData.setCurrentHospital(hospitalBrief);
  }
  
  private void setDepartment(Department dept) {
    final GuahaoApplication appData = (GuahaoApplication) mApp;
    department = dept;
    appData.setCurrentDepartment(dept);
  }
  
  private void openDoctorList() {
    if (hospitalBrief == null || department == null) {
      ToastUtil.show(this, R.string.home_firstly_choose_hospital_hint);
    } else {
      startActivity(DoctListActivity.createIntent(hospitalBrief, department));
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled chooser leaves every selection unchanged.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
    case 0:
      setHospital((HospitalBriefEntity) data
          .getSerializableExtra("com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY"));
      // A new hospital clears the department, which belonged to the previous hospital. The
      // department chooser then opens straight away.
      setDepartment(null);
      refreshSelections();
      openDeptChooser();
      break;
    case 1:
      setDepartment((Department) data
          .getSerializableExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY"));
      refreshSelections();
      // Chains on: picking a department goes directly to the doctor list.
      openDoctorList();
      break;
    case 2:
      // The area label still shows the area from before the chooser. If the names differ, the area
      // changed, so hospital and department are cleared. If they match, the selections are kept.
      if(!mStub.getCurrentArea().getAreaName().equals(areaText.getText().toString().trim())) {
        setHospital(null);
        setDepartment(null);
        refreshSelections();
      }
      openHospitalList();
      break;
    }
  }
  
  /**
   * Chosen values are drawn in deep gray, and hint texts in light gray.
   */
  private void refreshSelections() {
    /*
     * hospital
     */
    final int grayLightColor = getResources().getColor(R.color.text_color_gray_light);
    final int grayDeepColor = getResources().getColor(R.color.text_color_gray_deep);
    if (hospitalBrief != null) {
      hospitalText.setTextColor(grayDeepColor);
      hospitalText.setText(hospitalBrief.getHospitalName());
    } else {
      hospitalText.setTextColor(grayLightColor);
      hospitalText.setText(R.string.home_choose_hospital_hint);
    }
    /*
     * dept
     */
    if (department != null) {
      deptText.setTextColor(grayDeepColor);
      deptText.setText(department.getDepartmentName());
    } else {
      deptText.setTextColor(grayLightColor);
      deptText.setText(R.string.home_choose_department_hint);
    }
    // The area is read from mStub rather than a field, so it reflects any change the area chooser
    // stored.
    if(mStub.getCurrentArea() != null) {
      areaText.setTextColor(grayDeepColor);
      areaText.setText(mStub.getCurrentArea().getAreaName());
    }else {
      areaText.setTextColor(grayLightColor);
      areaText.setText(R.string.guahao_item_area_hint);
    }
  }


}
