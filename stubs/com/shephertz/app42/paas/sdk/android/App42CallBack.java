/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls.
 */
package com.shephertz.app42.paas.sdk.android;

/**
 * Receives the result of a service call, or the exception that ended it.
 */
public interface App42CallBack {

    void onSuccess(Object response);

    void onException(Exception ex);
}
