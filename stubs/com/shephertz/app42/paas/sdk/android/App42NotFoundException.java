/*
 * Stand-in for the App42 SDK, which no registry here serves: the failure that the stand-in's cloud
 * gives for a document that it does not hold.
 */
package com.shephertz.app42.paas.sdk.android;

public class App42NotFoundException extends RuntimeException {

    public App42NotFoundException(String message) {
        super(message);
    }
}
