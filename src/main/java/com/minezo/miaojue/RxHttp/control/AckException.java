/*
 * An unchecked exception that adds an ackId to its message; JsCallback copies that ackId into its
 * failure JSON as msgId.
 */
package com.minezo.miaojue.RxHttp.control;

public class AckException extends RuntimeException {

    private String ackId;

    public AckException(String message,String ackId) {
        super(message);
        this.ackId=ackId;
    }

    public String getAckId() {
        return ackId;
    }
}
