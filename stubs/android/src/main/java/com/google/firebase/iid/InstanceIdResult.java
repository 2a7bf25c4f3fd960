// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the real library needs
// Google Play services and Firebase servers, which are not available in a form that runs here.
package com.google.firebase.iid;

/** The instance id and its messaging token, as handed out by {@link FirebaseInstanceId#getInstanceId()}. */
public interface InstanceIdResult {

    /** The instance id of this app install. */
    String getId();

    /** The messaging token of this app install. */
    String getToken();
}
