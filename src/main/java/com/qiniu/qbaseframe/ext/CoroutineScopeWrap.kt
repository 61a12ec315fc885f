/*
 * Builds a coroutine job from three lambdas set in a builder block and launches it, sending
 * failures to one handler and running cleanup last.
 */
package com.qiniu.qbaseframe.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The steps of a job that backGround runs: doWork, catchError on any Throwable, then doFinally.
 */
class CoroutineScopeWrap {
    internal var work: suspend () -> Unit = {}
    internal var error: (Throwable) -> Unit = {}
    internal var finally: () -> Unit = {}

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

/**
 * apply runs the whole builder before launch, so later calls replace earlier ones and unset steps
 * do nothing; the result is launch's Job.
 */
fun CoroutineScope.backGround(block: CoroutineScopeWrap.() -> Unit) = CoroutineScopeWrap().apply(block).let {
    launch {
        try {
            it.work()
        } catch (e: Throwable) {
            it.error(e)
        } finally {
            it.finally()
        }
    }
}
