/*
 * Pairs a FreeBet with its freebet state and bet placement state. Ordering, equality and hashing
 * all delegate to the wrapped FreeBet, so wrappers sort by list position and two wrappers with the
 * same freebet id are equal whatever their states. A null freeBet makes these delegations throw
 * NullPointerException.
 */
package com.dalmenia.betdroid_lib.freebet;

import androidx.annotation.NonNull;

class FreeBetWrapper implements Comparable<FreeBetWrapper> {
    private FreeBet freeBet;
    private FreeBetState freebetState;
    private BetplacementState betplacementState;

    FreeBet getFreeBet() {
        return freeBet;
    }

    void setFreeBet(FreeBet freeBet) {
        this.freeBet = freeBet;
    }

    public FreeBetState getFreebetState() {
        return freebetState;
    }

    public void setFreebetState(FreeBetState freebetState) {
        this.freebetState = freebetState;
    }

    public BetplacementState getBetplacementState() {
        return betplacementState;
    }

    public void setBetplacementState(BetplacementState betplacementState) {
        this.betplacementState = betplacementState;
    }

    @Override
    public int compareTo(@NonNull FreeBetWrapper another) {
        // Orders by the wrapped freebets' list positions.
        return this.freeBet.compareTo(another.freeBet);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof FreeBetWrapper))
            return false;
        FreeBetWrapper freeBetWrapper = (FreeBetWrapper) o;
        // States are ignored; only the wrapped freebet's id decides equality.
        return freeBet.equals(freeBetWrapper.freeBet);
    }

    @Override
    public int hashCode() {
        return freeBet.hashCode();
    }

    public FreeBetWrapper(FreeBet freeBet, FreeBetState freebetState, BetplacementState betplacementState) {
        this.freeBet = freeBet;
        this.freebetState = freebetState;
        this.betplacementState = betplacementState;
    }
}
