/*
 * Adapts a Firebase instance-ID success result into a plain string callback, passing along only
 * the token.
 */
package com.evvorio.android.smooz_app.util

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult

internal class TokenSuccessListener(val callback: ((String) -> Unit)) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        val token = instanceIdResult.token
        callback(token)
    }
}
