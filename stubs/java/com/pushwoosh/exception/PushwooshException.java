package com.pushwoosh.exception;

/** Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt. */
public class PushwooshException extends Exception {
    public PushwooshException(String message) {
        super(message);
    }
}
