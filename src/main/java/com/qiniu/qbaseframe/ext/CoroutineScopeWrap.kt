package com.qiniu.qbaseframe.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The steps of a job that backGround runs: doWork, catchError on any Throwable, then doFinally.
 */
class CoroutineScopeWrap {
    internal var work: (suspend () -> Unit)? = null
    internal var error: ((Throwable) -> Unit)? = null
    internal var finally: (() -> Unit)? = null

    fun doWork(block: suspend () -> Unit) {
        work = block
    }

    fun catchError(block: (Throwable) -> Unit) {
        error = block
    }

    fun doFinally(block: () -> Unit) {
        finally = block
    }
}

fun CoroutineScope.backGround(block: CoroutineScopeWrap.() -> Unit) = CoroutineScopeWrap().apply(block).let {
    launch {
        try {
            it.work?.invoke()
        } catch (e: Throwable) {
            it.error?.invoke(e)
        } finally {
            it.finally?.invoke()
        }
    }
}
