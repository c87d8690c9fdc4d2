package com.fw.stickers.utils;

/**
 * Checked exception that carries an IabResult. Each constructor builds a result or takes one, uses
 * its message as the exception message, and accepts an optional cause. The error passed in must
 * not be null, because its message is read first.
 */
public class ErrorCodeException extends Exception {
    IabResult error;

    public ErrorCodeException(IabResult error) {
        this(error, null);
    }

    public ErrorCodeException(int responseCode, String message) {
        this(new IabResult(responseCode, message));
    }

    public ErrorCodeException(IabResult error, Exception e) {
        super(error.getMessage(), e);
        this.error = error;
    }

    public ErrorCodeException(int responseCode, String message, Exception e) {
        this(new IabResult(responseCode, message), e);
    }

    public IabResult getError() {
        return error;
    }
}
