/*
 * Holds a nurse's profile and certification record as response data: contact and identity strings,
 * certificate details, education, an employment flag, the service types offered and the selected
 * level. Every member is a field with a plain accessor pair that stores and returns values as
 * given. No field is validated or derived from another. Strings and the list start null, id starts
 * at 0 and onjob at false until set.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.List;

public class Identification extends BaseData {

    /**
     * Primitive long, so it reads 0 until setId runs and can never be null.
     */
    private long id;                    //Part Nurse的唯一索引
    private String phone;
    private String identification;      //个人唯一标识
    private String certificateType;
    private String nurseCertificateNo;
    private String headImage;
    private String name;
    private String authStatus;          //认证状态
    /**
     * Independent of authStatus: nothing here clears or sets failedReason when authStatus changes,
     * so callers must update the two together.
     */
    private String failedReason;        //认证失败原因
    private String gender;
    private String graSchool;           //毕业院校
    private String degree;              //最高学历
    /**
     * Primitive boolean, so a missing value reads as false rather than null.
     */
    private boolean onjob;              //是否全职，是->true;否->false
    /**
     * Offered types are a list of ServiceType objects, while the selection below is a single
     * String. Nothing here keeps the two in agreement.
     */
    private List<ServiceType> partNurseServiceTypes;    //可提供的护理服务类型
    private String partNurseServiceTypesSelected;   //已选的护理级别
    private String nurseGrade;
    private String institutionType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getNurseCertificateNo() {
        return nurseCertificateNo;
    }

    public void setNurseCertificateNo(String nurseCertificateNo) {
        this.nurseCertificateNo = nurseCertificateNo;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGraSchool() {
        return graSchool;
    }

    public void setGraSchool(String graSchool) {
        this.graSchool = graSchool;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean.
     */
    public boolean isOnjob() {
        return onjob;
    }

    public void setOnjob(boolean onjob) {
        this.onjob = onjob;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object.
     */
    public List<ServiceType> getPartNurseServiceTypes() {
        return partNurseServiceTypes;
    }

    /**
     * Keeps the caller's list reference as is; null is accepted and later returned by the getter.
     */
    public void setPartNurseServiceTypes(List<ServiceType> partNurseServiceTypes) {
        this.partNurseServiceTypes = partNurseServiceTypes;
    }

    public String getPartNurseServiceTypesSelected() {
        return partNurseServiceTypesSelected;
    }

    public void setPartNurseServiceTypesSelected(String partNurseServiceTypesSelected) {
        this.partNurseServiceTypesSelected = partNurseServiceTypesSelected;
    }

    public String getNurseGrade() {
        return nurseGrade;
    }

    public void setNurseGrade(String nurseGrade) {
        this.nurseGrade = nurseGrade;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }
}
