package com.dalmenia.betdroid_lib.exceptions;

/**
 * A server response could not be parsed.
 */
public class ParserException extends Exception {
}
