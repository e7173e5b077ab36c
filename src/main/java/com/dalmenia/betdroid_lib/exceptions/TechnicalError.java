package com.dalmenia.betdroid_lib.exceptions;

/**
 * The service answered, but reported a technical failure on its side.
 */
public class TechnicalError extends RuntimeException {
}
