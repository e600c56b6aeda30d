/*
 * Kinds of balance entries, each with a display label, plus a lookup from a label back to its
 * entry.
 */
package com.galdavio.android.partjob.entity.enu;

public enum BalanceType {


    askWithdraw("提现申请"),//钱
    withdrawFail("提现失败"), //钱
    orderRevenue("订单收入"), //钱
    rechargeDeposit("信息费"), //钱
    forfeit("罚款"), //钱
    rechargeCash("现金充值信息费"), //钱
    deductBrokerage("扣除佣金");//钱



    private BalanceType(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Compares labels in declaration order; null or any unmatched text falls through to
     * deductBrokerage, so it can't be told apart from a real deductBrokerage label.
     */
    public static BalanceType getType(String value) {
        return askWithdraw.value.equals(value) ? askWithdraw : withdrawFail.value.equals(value) ? withdrawFail : orderRevenue.value.equals(value) ? orderRevenue : rechargeDeposit.value.equals(value) ? rechargeDeposit
                : forfeit.value.equals(value) ? forfeit : rechargeCash.value.equals(value) ? rechargeCash : deductBrokerage;
    }

}
