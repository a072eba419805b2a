package com.pushwoosh.function;

import com.pushwoosh.exception.PushwooshException;

/**
 * Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt.
 * The handler of an asynchronous operation, called on the main thread.
 */
public interface Callback<T, E extends PushwooshException> {
    void process(Result<T, E> result);
}
