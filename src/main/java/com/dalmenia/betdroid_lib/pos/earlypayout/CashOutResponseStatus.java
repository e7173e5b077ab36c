/*
 * Status values of a cash-out response: pending, succeeded or failed.
 */
package com.dalmenia.betdroid_lib.pos.earlypayout;

public enum CashOutResponseStatus {
    pending,
    succeeded,
    failed
}
