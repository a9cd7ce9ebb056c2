// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
