package com.dalmenia.betdroid_lib.util;

/**
 * Content of an e-mail that the account backend sends for the user (PosManager.sendEmail).
 */
public class EmailData {
}
