/*
 * Describes cash-out availability for one bet: whether early payout is possible, the bet number,
 * an error type string and the offered value. Until set, these are false, null, null and 0.0.
 */
package com.dalmenia.betdroid_lib.pos.earlypayout;

public class EarlyPayout {
    private boolean earlyPayoutPossible;

    private String betNumber;

    private String errorType;

    private double earlyPayoutValue;

    public String getBetNumber() {
        return betNumber;
    }

    public void setBetNumber(String betNumber) {
        this.betNumber = betNumber;
    }

    public boolean isEarlyPayoutPossible() {
        return earlyPayoutPossible;
    }

    /**
     * The parameter's "available" name and the field's "possible" name refer to the same flag.
     */
    public void setEarlyPayoutPossible(boolean earlyPayoutAvailable) {
        earlyPayoutPossible = earlyPayoutAvailable;
    }

    public double getEarlyPayoutValue() {
        return earlyPayoutValue;
    }

    public void setEarlyPayoutValue(double earlyPayoutValue) {
        this.earlyPayoutValue = earlyPayoutValue;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
