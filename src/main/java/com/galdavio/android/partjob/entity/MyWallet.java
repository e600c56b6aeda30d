/*
 * Holds four Money amounts for a wallet as response data. Each is a separate Money reference that
 * is null until set. None is computed from the others, so total is never checked against the
 * parts.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

public class MyWallet extends BaseData {

    private Money total;                        //总金额
    private Money deposit;                      //保证金
    private Money spreadingBonus;               //推广提成
    private Money withdrawable;                 //可提现

    /**
     * Returns the stored Money object itself rather than a copy.
     */
    public Money getTotal() {
        return total;
    }

    public void setTotal(Money total) {
        this.total = total;
    }

    public Money getDeposit() {
        return deposit;
    }

    public void setDeposit(Money deposit) {
        this.deposit = deposit;
    }

    public Money getSpreadingBonus() {
        return spreadingBonus;
    }

    public void setSpreadingBonus(Money spreadingBonus) {
        this.spreadingBonus = spreadingBonus;
    }

    public Money getWithdrawable() {
        return withdrawable;
    }

    public void setWithdrawable(Money withdrawable) {
        this.withdrawable = withdrawable;
    }
}
