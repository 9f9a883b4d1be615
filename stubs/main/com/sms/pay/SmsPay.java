package com.sms.pay;

import android.content.Context;
import lzy.tool.SmsCallBack;

/**
 * Stand-in for the operator's SMS payment SDK (none can be had here): every payment is answered
 * unpaid; only a test may set paidForTests to have it answered paid.
 */
public class SmsPay {
    /** Set by tests only. */
    public static boolean paidForTests;

    public static void pay(Context context, String item, SmsCallBack callback) {
        System.out.println("billing: " + item + (paidForTests ? " paid" : " unpaid"));
        callback.smsReslut(paidForTests);
    }
}
