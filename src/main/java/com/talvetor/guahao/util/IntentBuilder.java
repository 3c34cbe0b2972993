/*
 * Builds an Intent through chained calls. A constructor sets the action or target class, and each
 * with-method stores one or more extras under keys starting "com.talvetor.plat.guizhou.extra." and
 * returns this builder. getIntent hands over the result. Strings go through putStringExtra and
 * everything else through putSerializableExtra, so ints and booleans are boxed and passed as
 * Serializable. Screens that read these extras must use the same key strings.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.SubmitOrderResult;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentBuilder {

    /**
     * One Intent per builder: every with-call writes into it, and storing the same key again
     * replaces the earlier value.
     */
    private final Intent intent;

    /**
     * The action gets the package prefix, so "VIEW" becomes "com.talvetor.plat.guizhou.VIEW".
     */
    public IntentBuilder(String action) {
        intent = new Intent("com.talvetor.plat.guizhou" + "." + action);
    }

    /**
     * Sets no action or target, so the caller sets them on the returned Intent.
     */
    public IntentBuilder() {
        intent = new Intent();
    }

    /**
     * Makes an explicit intent for the given class, and the Context overload below does the same
     * for callers that are not activities.
     */
    public IntentBuilder(Activity activity, Class<?> activityCls) {
        intent = new Intent(activity, activityCls);
    }

    public IntentBuilder(Context context, Class<?> cls) {
        intent = new Intent(context, cls);
    }

    /**
     * Uses a different key from withConsultContact, so a screen reading one key will not see a
     * contact stored under the other.
     */
    public IntentBuilder withContact(ContactEntity contact) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.CONTACT_ENTITY",
                contact);
    }

    public IntentBuilder withContactId(String contactId) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.CONTACT_ID", contactId);
    }

    /**
     * The int is boxed to Integer before it is stored.
     */
    public IntentBuilder withVerifyState(int verifyState) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.VERIFY_STATE",
                verifyState);
    }

    /**
     * Writes two extras: the entity, and under a separate key the show-URL flag boxed to Boolean.
     */
    public IntentBuilder withHospitalBrief(
            HospitalBriefEntity hospitalBriefEntity,
            boolean hospBriefShowUrl) {
        return putSerializableExtra(
                "com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY", hospitalBriefEntity)
                .putSerializableExtra(
                        "com.talvetor.plat.guizhou.extra.EXTRA_HOSPITAL_BRIEF_SHOW",
                        hospBriefShowUrl);
    }

    public IntentBuilder withMobile(String mobile) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.MOBILE", mobile);
    }

    public IntentBuilder withCheckCode(String checkCode) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.CHECK_CODE", checkCode);
    }

    public IntentBuilder withOrder(AppointmentOrder order) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.ORDER_ENTITY", order);
    }

    public IntentBuilder withHospital(HospitalEntity hospital) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.MAP_HOSPITAL_DETAIL",
                hospital);
    }

    public IntentBuilder withDepartment(Department department) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY",
                department);
    }

    public IntentBuilder withDoctor(DoctorBriefEntity doctor) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.DOCT_BRIEF_ENTITY",
                doctor);
    }

    public IntentBuilder withShiftTable(ShiftTable shiftTable) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.SHIFT_TABLE",
                shiftTable);
    }

    public IntentBuilder withOrderSubmit(OrderSubmitEntity orderSubmit) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.ORDER_SUBMIT_ENTITY",
                orderSubmit);
    }

    public IntentBuilder withSubmitResult(SubmitOrderResult result) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.SUBMIT_ORDER_RESULT",
                result);
    }

    public IntentBuilder withOrderInfo(OrderInfo orderInfo) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.ORDER_INFO", orderInfo);
    }

    public IntentBuilder withSearchKeyword(String keyword) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.SEARCH_KEYWORD", keyword);
    }

    public IntentBuilder withSearchHospResult(SearchDoctHospResEntity hospResult) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.SEARCH_HOSP_RES_ENTITY", hospResult);
    }

    public IntentBuilder withSearchDeptResult(SearchDoctDeptResEntity deptResult) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.SEARCH_DEPT_RES_ENTITY", deptResult);
    }

    /**
     * The whole list is stored as one Serializable value.
     */
    public IntentBuilder withCityPath(ArrayList<CityEntity> cityPath) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.ADDRESS_CITY_PATH", cityPath);
    }

    public IntentBuilder withAddressDetail(String detail) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.ADDRESS_DETAIL", detail);
    }

    /**
     * This flag and the next two are boxed to Boolean and stored under separate keys.
     */
    public IntentBuilder withNewContact(boolean newContact) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.IS_NEW_CONTACT", newContact);
    }

    public IntentBuilder withChoosePatient(boolean choosePatient) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.IS_CHOOSE_PATIENT", choosePatient);
    }

    public IntentBuilder withRequestOrder(boolean requestOrder) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.IS_REQUEST_ORDER", requestOrder);
    }

    public IntentBuilder withDownloadLink(String link) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.DOWNLOAD_LINK", link);
    }

    /**
     * Writes two extras: the update type as a boxed int and the contact being edited.
     */
    public IntentBuilder withPersonalInfoUpdate(int updateType, ContactEntity contactEntity) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.UPDATE_PERSONAL_INFO_TYPE",
                updateType)
                .putSerializableExtra("com.talvetor.plat.guizhou.extra.UPDATE_PERSONAL_INFO_DETAIL",
                        contactEntity);
    }

    /**
     * Stores the user name and password as two string extras.
     */
    public IntentBuilder withLoginCredentials(String userName, String password) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.LOGIN_USER_NAME", userName)
                .putStringExtra("com.talvetor.plat.guizhou.extra.LOGIN_PASSWORD", password);
    }

    public IntentBuilder withHospitalSync(boolean needSync) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.HOSPITAL_SYNC", needSync);
    }

    public IntentBuilder withConsultMessage(ConsultMessage consultMsg) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.CONSULT_MESSAGE", consultMsg);
    }

    public IntentBuilder withConsultDoctorId(String doctorId) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.CONSULT_DOCTORID", doctorId);
    }

    public IntentBuilder withConsultDoctorName(String doctorName) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.CONSULT_DOCTORNAME", doctorName);
    }

    /**
     * The number is boxed to Integer like the other int extras.
     */
    public IntentBuilder withConsultDoctorNumber(int doctorNumber) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.CONSULT_DOCTORNUMBER", doctorNumber);
    }

    public IntentBuilder withConsultContact(ContactEntity contactEntity) {
        return putSerializableExtra("com.talvetor.plat.guizhou.extra.CONSULT_CONTACTENTITY", contactEntity);
    }

    /**
     * Writes four extras in one call, under keys carrying an EXTRA_ part after the shared prefix.
     * The state is boxed to Integer and the entity is stored as Serializable.
     */
    public IntentBuilder withConsultHistory(String doctorName, String consultId,
                                            int state, BeforeConsultHistoryEntity entity) {
        return putStringExtra("com.talvetor.plat.guizhou.extra.EXTRA_CONSULTID", consultId)
                .putStringExtra("com.talvetor.plat.guizhou.extra.EXTRA_CONSULT_DOCTORNAME", doctorName)
                .putSerializableExtra("com.talvetor.plat.guizhou.extra.EXTRA_STATE", state)
                .putSerializableExtra("com.talvetor.plat.guizhou.extra.EXTRA_REFER", entity);
    }

    private IntentBuilder putStringExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    /**
     * Uses the Serializable overload of putExtra, which also receives the boxed ints and booleans
     * from the with-methods.
     */
    private IntentBuilder putSerializableExtra(String name, Serializable value) {
        intent.putExtra(name, value);
        return this;
    }

    /**
     * Returns the builder's own Intent, not a copy, so any later with-call still changes it.
     */
    public Intent getIntent() {
        return intent;
    }
}
