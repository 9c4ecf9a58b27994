/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls. The users live in memory for the life of the process, shared by every service
 * object and guarded by one lock.
 */
package com.shephertz.app42.paas.sdk.android.user;

import com.shephertz.app42.paas.sdk.android.App42CallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The cloud app's users, by unique name, in the order they were created.
 */
public class UserService {

    private static final Map<String, User> USERS = new LinkedHashMap<>();

    public void createUser(String userName, String pwd, String emailId, App42CallBack callBack) {
        User user = new User(userName, emailId, UUID.randomUUID().toString());
        boolean created;
        synchronized (USERS) {
            created = USERS.putIfAbsent(userName, user) == null;
        }
        if (created) {
            callBack.onSuccess(user);
        } else {
            callBack.onException(new IllegalArgumentException("User " + userName + " already exists"));
        }
    }

    public ArrayList<User> getAllUsers() {
        synchronized (USERS) {
            return new ArrayList<>(USERS.values());
        }
    }

    public void getAllUsers(App42CallBack callBack) {
        callBack.onSuccess(getAllUsers());
    }
}
