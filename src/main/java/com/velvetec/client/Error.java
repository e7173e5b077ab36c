package com.velvetec.client;

/**
 * Error codes that the client's services report with their results.
 */
public enum Error {
    NONE(0),
    SERVER_COMMUNICATION(201),
    UNEXPECTED(202);

    private final int code;

    Error(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
