/*
 * A process-wide ready flag; setReady calls each waiting listener once.
 */
package com.qiniu.upd.base.manager

/**
 * The app is ready once its user has agreed to the privacy policy; listeners wait for that.
 */
object AppStateManager {
    private var ready = false
    private val listeners = mutableListOf<Listener>()

    interface Listener {
        fun onReady() {}
    }

    fun isReady() = ready

    fun addListener(listener: Listener) {
        listeners += listener
    }

    /**
     * The list is cleared after the calls, so a listener added after this waits for another
     * setReady.
     */
    fun setReady() {
        ready = true
        listeners.forEach { it.onReady() }
        listeners.clear()
    }
}
