/*
 * Holds one order as response data and as client-side state: identifiers, timing, patient and
 * hospital details, prices and payments, status strings, service-progress counts, archive and
 * teacher flags, address, and several image-info strings. Every member is a field with a plain
 * accessor pair; nothing is computed, validated or cross-checked. Values such as totalOrderAmount
 * versus productPrice plus exceedTimeFee are therefore only as consistent as whoever set them.
 * Strings default to null, numbers to 0 and booleans to false until set. Fields such as
 * scrollPosition go through the same accessors as the rest, so the class does not record where a
 * value came from.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

public class Order extends BaseData {
    /**
     * id and orderId are separate longs; setting one never updates the other, so callers must read
     * the one their request expects.
     */
    private long id;
    /**
     * A String identifier kept apart from both numeric ids.
     */
    private String sn;
    private long orderId;
    private String timeType;
    /**
     * startTime and endTime are raw longs with no unit or ordering check here; an endTime earlier
     * than startTime is stored unchanged.
     */
    private long startTime;
    private long endTime;
    /**
     * Independent of scrollPosition; both start at 0 and neither is bounded or checked against a
     * list size.
     */
    private int position;
    private long createDate;
    private String productName;

    /**
     * 订单状态
     */
    private String orderStatus;
    /**
     * 支付状态
     */
    private String paymentStatus;
    /**
     * Patient and hospital strings are stored as given and may each be null, so display code must
     * null-check them separately.
     */
    private String patientName;
    private String patientGender;
    private String hospitalName;
    private String hospitalThumbnailImage;
    private String payType;
    /**
     * Prices are doubles, so sums built from them carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double productPrice;
    private double exceedTimeFee;       //超时费用
    private String phone;
    ////////////////////产品类型
    private String orderType;
    /**
     * Nullable string; no value set is enforced here.
     */
    private String clinicalDepartment;
    //////////////////其他详情
    private String serviceDetail;
    private String shuttleDetail;       //接送服务详情
    /**
     * kakeDeliveryDetail, shuttleDetail and serviceDetail are independent nullable strings; none
     * is required here, so readers must null-check each.
     */
    private String kakeDeliveryDetail;
    private String registerType;        //代挂号类型
    private String expert;
    private String memo;                //备注信息
    /**
     * Primitive int, so an unset age reads as 0, the same as an explicitly set 0.
     */
    private int patientAge;             //就诊者年龄
    private String returnReason;        //退单原因

    //////////////////陪诊详情
    private long totalServiceTime;      //总陪诊时间
    private double totalOrderAmount;    //订单总金额
    /**
     * Stored apart from totalOrderAmount; the two are never compared or derived from each other
     * here.
     */
    private double totalPayalbeCash;    //订单总金额

    private boolean hasArchive;         //当前订单是否已归档，true：已归档，false：未归档
    ////////////////

    ///////////////陪诊订单可用开始
    private boolean hasTeacher;         //是否有带教老师
    /**
     * Independent of hasTeacher: it can read true while hasTeacher is false, because neither
     * setter checks the other.
     */
    private boolean hasReviewForTeacher;    //是否已评论过带教老师
    ///////////////陪诊订单可用结束

    private boolean isTimeOverToBeginVNurseOrder;   //护士是否已到开始陪诊时间
    ////////////////对应用户(就诊人)信息
    private String identificationCard;
    /**
     * medicalCard, medicalInsuranceCard and identificationCard are separate nullable strings, each
     * stored without format checks.
     */
    private String medicalCard;
    private String medicalInsuranceCard;        //医保卡
    /**
     * A second gender string separate from patientGender; the two setters never copy values
     * between them.
     */
    private String gender;
    private String returnStatus;            //退单状态
    /**
     * Double like the other amounts, kept separately from totalOrderAmount and totalPayalbeCash
     * with no link enforced.
     */
    private double lastRealPaid;            //最终实付款
    ////////////////////////////
    private boolean canBeginningOfVNurseOrder;  //护士是否可以开始陪诊

    /**
     * county and addressDetail are separate strings; any joined address text must be built by the
     * caller.
     */
    private String county;
    private String addressDetail;
    /**
     * servicedTimes and totalServiceTimes are unchecked ints, so servicedTimes may exceed
     * totalServiceTimes. A reading such as 3 of 5 must be built by the caller from the two values.
     */
    private int servicedTimes;                  //已完成服务次数
    private int totalServiceTimes;              //总服务次数
    /**
     * Primitive long, 0 until set, and separate from id, orderId and healthOrderId.
     */
    private long homecareId;

    /**
     * Nullable string whose contents are neither parsed nor checked here.
     */
    private String imgInfo;

    private String nurseName;
    /////////////////订单滚动到的位置
    private int scrollPosition;

    /**
     * Independent of hasArchive: an archived or unarchived order may read either value here, since
     * nothing links the two flags.
     */
    private boolean canModifyArchive;

    /**
     * Like the other image-info strings, stored as given with no format checks.
     */
    private String afterServiceImgInfo; //售后图片，用于未完成售后单的持久化

    private String locationImgInfo; //到达现场图片，用于未完成到达现场单的持久化

    private String traceRecordImgInfo;  //特殊情况记录，用于未完成特殊情况单的持久化

    /////////////////////投保
    private String policyUrl;

    /**
     * Another long identifier, separate from id, orderId and homecareId, and 0 until set.
     */
    private long healthOrderId;

    /**
     * Returns the raw long with no conversion, so any formatting is up to the caller.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getClinicalDepartment() {
        return clinicalDepartment;
    }

    public void setClinicalDepartment(String clinicalDepartment) {
        this.clinicalDepartment = clinicalDepartment;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getShuttleDetail() {
        return shuttleDetail;
    }

    public void setShuttleDetail(String shuttleDetail) {
        this.shuttleDetail = shuttleDetail;
    }

    public String getKakeDeliveryDetail() {
        return kakeDeliveryDetail;
    }

    public void setKakeDeliveryDetail(String kakeDeliveryDetail) {
        this.kakeDeliveryDetail = kakeDeliveryDetail;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Reads productServiceHour, whose field is declared below these accessors. Java allows this,
     * and the int defaults to 0.
     */
    public int getProductServiceHour() {
        return productServiceHour;
    }

    public void setProductServiceHour(int productServiceHour) {
        this.productServiceHour = productServiceHour;
    }

    /**
     * Declared after its getter and setter; where a field sits in the class body does not change
     * how it behaves.
     */
    private int productServiceHour;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getHospitalThumbnailImage() {
        return hospitalThumbnailImage;
    }

    public void setHospitalThumbnailImage(String hospitalThumbnailImage) {
        this.hospitalThumbnailImage = hospitalThumbnailImage;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isHasArchive() {
        return hasArchive;
    }

    public void setHasArchive(boolean hasArchive) {
        this.hasArchive = hasArchive;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getExceedTimeFee() {
        return exceedTimeFee;
    }

    public void setExceedTimeFee(double exceedTimeFee) {
        this.exceedTimeFee = exceedTimeFee;
    }

    public double getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(double totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public long getTotalServiceTime() {
        return totalServiceTime;
    }

    public void setTotalServiceTime(long totalServiceTime) {
        this.totalServiceTime = totalServiceTime;
    }

    /**
     * Returns the stored double as set, independent of totalOrderAmount.
     */
    public double getTotalPayalbeCash() {
        return totalPayalbeCash;
    }

    public void setTotalPayalbeCash(double totalPayalbeCash) {
        this.totalPayalbeCash = totalPayalbeCash;
    }

    /**
     * Independent of the isTimeOverToBeginVNurseOrder flag; the two can disagree because neither
     * setter checks the other.
     */
    public boolean isCanBeginningOfVNurseOrder() {
        return canBeginningOfVNurseOrder;
    }

    public void setCanBeginningOfVNurseOrder(boolean canBeginningOfVNurseOrder) {
        this.canBeginningOfVNurseOrder = canBeginningOfVNurseOrder;
    }

    /**
     * The getter has exactly the field's name, while the setter is named
     * setIsTimeOverToBeginVNurseOrder. Renaming the field or either accessor changes the names
     * every caller uses.
     */
    public boolean isTimeOverToBeginVNurseOrder() {
        return isTimeOverToBeginVNurseOrder;
    }

    public void setIsTimeOverToBeginVNurseOrder(boolean isTimeOverToBeginVNurseOrder) {
        this.isTimeOverToBeginVNurseOrder = isTimeOverToBeginVNurseOrder;
    }

    public String getIdentificationCard() {
        return identificationCard;
    }

    public void setIdentificationCard(String identificationCard) {
        this.identificationCard = identificationCard;
    }

    public String getMedicalCard() {
        return medicalCard;
    }

    public void setMedicalCard(String medicalCard) {
        this.medicalCard = medicalCard;
    }

    public String getMedicalInsuranceCard() {
        return medicalInsuranceCard;
    }

    public void setMedicalInsuranceCard(String medicalInsuranceCard) {
        this.medicalInsuranceCard = medicalInsuranceCard;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public double getLastRealPaid() {
        return lastRealPaid;
    }

    public void setLastRealPaid(double lastRealPaid) {
        this.lastRealPaid = lastRealPaid;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getServicedTimes() {
        return servicedTimes;
    }

    public void setServicedTimes(int servicedTimes) {
        this.servicedTimes = servicedTimes;
    }

    public int getTotalServiceTimes() {
        return totalServiceTimes;
    }

    public void setTotalServiceTimes(int totalServiceTimes) {
        this.totalServiceTimes = totalServiceTimes;
    }

    public long getHomecareId() {
        return homecareId;
    }

    public void setHomecareId(long homecareId) {
        this.homecareId = homecareId;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(String serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    /**
     * Plain int accessors: a negative or out-of-range position is stored without checks.
     */
    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public boolean isCanModifyArchive() {
        return canModifyArchive;
    }

    public void setCanModifyArchive(boolean canModifyArchive) {
        this.canModifyArchive = canModifyArchive;
    }

    public String getAfterServiceImgInfo() {
        return afterServiceImgInfo;
    }

    public void setAfterServiceImgInfo(String afterServiceImgInfo) {
        this.afterServiceImgInfo = afterServiceImgInfo;
    }

    public String getLocationImgInfo() {
        return locationImgInfo;
    }

    public void setLocationImgInfo(String locationImgInfo) {
        this.locationImgInfo = locationImgInfo;
    }

    public String getTraceRecordImgInfo() {
        return traceRecordImgInfo;
    }

    public void setTraceRecordImgInfo(String traceRecordImgInfo) {
        this.traceRecordImgInfo = traceRecordImgInfo;
    }


    /**
     * Nullable string stored without any URL validation.
     */
    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public long getHealthOrderId() {
        return healthOrderId;
    }

    public void setHealthOrderId(long healthOrderId) {
        this.healthOrderId = healthOrderId;
    }

    public boolean isHasTeacher() {
        return hasTeacher;
    }

    public void setHasTeacher(boolean hasTeacher) {
        this.hasTeacher = hasTeacher;
    }

    public boolean isHasReviewForTeacher() {
        return hasReviewForTeacher;
    }

    public void setHasReviewForTeacher(boolean hasReviewForTeacher) {
        this.hasReviewForTeacher = hasReviewForTeacher;
    }
}
