/*
 * STAND-IN, not Firebase: a plain replacement for the Firebase Instance ID service, which no
 * registry here serves. Nothing is registered with a push service, so there is no token and
 * getToken() answers null, as it does before Firebase has issued one.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
