package com.dalmenia.betdroid_lib;

/**
 * Told about login state changes; registered with {@code Authorize.addLoginListener}.
 */
public interface LoginListener {

    void receiveLoginMessage();

    void receiveLogoutMessage();

    void receiveLoginFailMessage();
}
