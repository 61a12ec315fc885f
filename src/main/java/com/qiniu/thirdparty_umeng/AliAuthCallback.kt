/*
 * Runs Alipay authorization on the calling thread, then resumes the waiting coroutine with Unit.
 * UMengManager.aliAuth starts it on a new thread.
 */
package com.qiniu.thirdparty_umeng

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * auth callback
 */
internal class AliAuthCallback(private val activity: Activity,
                               private val continuation: Continuation<Unit>) :
    Function0<Unit> {
    override fun invoke() {
        AuthTask(activity).authV2("", true)
        continuation.resume(Unit)
    }

}
