package com.alipay.sdk.pay.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Alipay payment helper (no Alipay service here): a payment is answered "not
 * paid" unless a test calls setPaid; the answer is shown as Alipay's result toast.
 */
public class AliPay {
    private static boolean paid;
    private static String lastOrder;
    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static String getLastOrder() {
        return lastOrder;
    }

    public boolean pay(String sn, String name, String desc, String price, String notifyUrl) {
        lastOrder = sn + "," + price;
        Toast.makeText(activity, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
        return paid;
    }
}
