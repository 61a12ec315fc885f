/*
 * Reports app start to the Umeng push agent. UMengManager.initSdk hands it to backGround once the
 * SDK has been initialized.
 */
package com.qiniu.thirdparty_umeng

import android.content.Context
import com.qiniu.qbaseframe.ext.CoroutineScopeWrap
import com.umeng.message.PushAgent

/**
 * push start action
 */
internal class PushStartAction(private val appContext: Context) :
    Function1<CoroutineScopeWrap, Unit> {
    override fun invoke(scope: CoroutineScopeWrap) {
        PushAgent.getInstance(appContext).onAppStart()

    }
}
