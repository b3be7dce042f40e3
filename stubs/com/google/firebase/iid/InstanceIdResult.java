// Stand-in for the Firebase Instance ID result: the token the stand-in FirebaseInstanceId made.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
