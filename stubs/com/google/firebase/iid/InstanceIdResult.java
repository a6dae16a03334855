package com.google.firebase.iid;

/**
 * Stand-in for Firebase's answer to an instance id request.
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    /**
     * Only getToken here; Firebase's result also offers getId.
     */
    public String getToken() {
        return token;
    }
}
