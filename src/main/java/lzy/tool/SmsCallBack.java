package lzy.tool;

/**
 * Receives the answer of a payment: true when it was paid.
 */
public interface SmsCallBack {
    void smsReslut(boolean isSucc);
}
