/*
 * Holds a cash-out outcome: a message, a status value and the actual payout, which is 0.0 until
 * set.
 */
package com.dalmenia.betdroid_lib.pos.earlypayout;

public class CashOutResponseResult {

    private String resultMessage;

    private CashOutResponseStatus resultStatus;

    private double actualPayout;

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * The getter is named getStatus while the setter is setResultStatus, so code that pairs
     * accessors by name sees two different properties.
     */
    public CashOutResponseStatus getStatus() {
        return resultStatus;
    }

    public void setResultStatus(CashOutResponseStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public double getActualPayout() {
        return actualPayout;
    }

    public void setActualPayout(double actualPayout) {
        this.actualPayout = actualPayout;
    }
}
