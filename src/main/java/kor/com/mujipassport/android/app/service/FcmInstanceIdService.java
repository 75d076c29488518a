/*
 * Empty subclass of Firebase's instance-id service that adds no behavior of its own.
 */
package kor.com.mujipassport.android.app.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {
}
