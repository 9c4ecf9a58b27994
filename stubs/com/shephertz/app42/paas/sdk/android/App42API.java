/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls. Its cloud data lives in memory for the life of the process.
 */
package com.shephertz.app42.paas.sdk.android;

import android.content.Context;

import com.shephertz.app42.paas.sdk.android.storage.StorageService;
import com.shephertz.app42.paas.sdk.android.user.UserService;

/**
 * Entry point of the SDK. No service can be built before initialize has been given the keys.
 */
public class App42API {

    /**
     * Set by initialize; the app reads it as "already initialised".
     */
    public static volatile boolean isInAppEnabled = false;

    public static void initialize(Context context, String apiKey, String secretKey) {
        isInAppEnabled = true;
    }

    public static StorageService buildStorageService() {
        checkInitialized();
        return new StorageService();
    }

    public static UserService buildUserService() {
        checkInitialized();
        return new UserService();
    }

    private static void checkInitialized() {
        if (!isInAppEnabled) {
            throw new IllegalStateException("App42API.initialize has not been called");
        }
    }
}
