/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls.
 */
package com.shephertz.app42.paas.sdk.android.user;

/**
 * A registered user of the cloud app.
 */
public class User {

    private final String userName;
    private final String email;
    private final String sessionId;

    User(String userName, String email, String sessionId) {
        this.userName = userName;
        this.email = email;
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getSessionId() {
        return sessionId;
    }
}
