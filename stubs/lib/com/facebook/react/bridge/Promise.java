// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.bridge;

/** The answer to a JS call: resolved with a value or rejected with a code and message. */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    /** A rejection with no code of its own: the throwable's message is passed as the code. */
    default void reject(Throwable throwable) {
        reject(throwable.getMessage(), throwable);
    }
}
