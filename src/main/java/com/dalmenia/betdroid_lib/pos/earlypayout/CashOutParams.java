/*
 * A mutable bundle of the values for one cash-out request: a uuid, a bet number, the bet slip
 * summary text, an int flag for accepting changes, and the early payout amount. Every field starts
 * at its Java default until set.
 */
package com.dalmenia.betdroid_lib.pos.earlypayout;

public class CashOutParams {
    private String uuid;
    private String betNumber;
    private CharSequence betSlipSummary;
    /**
     * An int, not a boolean; its getter isAcceptAnyChanges returns the int as is despite the "is"
     * prefix.
     */
    private int isAcceptAnyChanges;
    private double earlyPayoutValue;


    public String getUUID() {
        return uuid;
    }

    public void setUUID(String UUID) {
        uuid = UUID;
    }

    public String getBetNumber() {
        return betNumber;
    }

    public void setBetNumber(String BetNumber) {
        betNumber = BetNumber;
    }

    public CharSequence getBetSlipSummary() {
        return betSlipSummary;
    }

    public void setBetSlipSummary(CharSequence betSlipSummary) {
        this.betSlipSummary = betSlipSummary;
    }

    public int isAcceptAnyChanges() {
        return isAcceptAnyChanges;
    }

    public void setAcceptAnyChanges(int acceptAnyChanges) {
        isAcceptAnyChanges = acceptAnyChanges;
    }

    public double getEarlyPayoutValue() {
        return earlyPayoutValue;
    }

    public void setEarlyPayoutValue(double earlyPayoutValue) {
        this.earlyPayoutValue = earlyPayoutValue;
    }
}
