/*
 * Carries the result of a cash-out call: a type string, a list of errors, and the actual and
 * expected payout amounts, both 0.0 until set.
 */
package com.dalmenia.betdroid_lib.pos.earlypayout;

import java.util.ArrayList;
import java.util.List;

public class CashOutResponse {
    /**
     * Starts as an empty list, so getErrors is non-null unless setErrors(null) is called.
     */
    private List<CashOutResponseError> errors = new ArrayList<>();
    private String type;

    private double actualPayout;

    private double expectedPayout;

    public CashOutResponse(String type) {
        this.type = type;
    }

    /**
     * Replaces the default list with a new one holding just the given error; a null error is added
     * as a null element.
     */
    public CashOutResponse(String type, CashOutResponseError error) {
        this.type = type;
        errors = new ArrayList<>();
        errors.add(error);
    }

    public List<CashOutResponseError> getErrors() {
        return errors;
    }

    public void setErrors(List<CashOutResponseError> errors) {
        this.errors = errors;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getActualPayout() {
        return actualPayout;
    }

    public void setActualPayout(double actualPayout) {
        this.actualPayout = actualPayout;
    }

    public double getExpectedPayout() {
        return expectedPayout;
    }

    public void setExpectedPayout(double expectedPayout) {
        this.expectedPayout = expectedPayout;
    }
}
