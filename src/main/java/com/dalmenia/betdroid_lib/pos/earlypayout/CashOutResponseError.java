package com.dalmenia.betdroid_lib.pos.earlypayout;

/**
 * One error of a failed payout as the server reports it.
 */
public class CashOutResponseError {
    private final int code;
    private final String message;

    public CashOutResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
