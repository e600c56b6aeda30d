/*
 * Order states, each holding an explicit int value from 0 to 17 that matches its ordinal, with int
 * constants mirroring those values so they can serve as switch case labels.
 */
package com.galdavio.android.partjob.entity.enu;

public enum OrderStatus {
    /**
     * Values are passed explicitly, so reordering the entries keeps getValue stable while
     * ordinal() would shift.
     */
    unpaid(0), cancelled(1), paid(2), processed(3), registered(4), assigned(5), went(6), completed(7), balance(8), reviewed(9), expired(10),
    snatching(11),notService(12),startService(13),endService(14), updatedArchive(15),distributedNurse(16),dispatch(17);

    private int value;

    /**
     * Constant names don't always match entry names: PAYED pairs with paid and UN_PAYED with
     * unpaid.
     */
    public static final int UN_PAYED = 0;  //待支付
    public static final int CANCELLED = 1; //已取消
    public static final int PAYED = 2;    //已支付
    public static final int PROCESSED = 3;   //已处理
    public static final int REGISTERED = 4;    //已挂号
    public static final int ASSIGNED = 5;     //已分配（接单）护士
    public static final int WENT = 6;         //已开始服务
    public static final int COMPLETED = 7;    //已完成
    public static final int BALANCE = 8;      //已结算
    public static final int REVIEWED = 9;     //已评价
    public static final int EXPIRED = 10;     //已失效
    public static final int SNATCHING =11;    //抢单中
    /**
     * From 12 on, names diverge further, e.g. notService pairs with PICC_NOT_SERVICE and
     * distributedNurse with PICC_DISTRIBUTE_ARCHIVE; only the values 12 and 16 link them.
     */
    public static final int PICC_NOT_SERVICE=12; //PICC未开始服务
    public static final int PICC_START_SERVICE=13; //PICC开始服务
    public static final int PICC_END_SERVICE = 14;  //PICC结束服务（未填写服务记录情况单）
    public static final int PICC_UPDATE_ARCHIVE = 15;  //PICC病例交接（已填写服务记录情况单）
    public static final int PICC_DISTRIBUTE_ARCHIVE = 16;   //PICC分配护士（分发到医院的医生处）
    public static final int PICC_DISPATCH = 17;    //已分发



    private OrderStatus(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
