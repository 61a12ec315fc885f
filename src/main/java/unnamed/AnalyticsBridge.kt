/*
 * Forwards reported events to one replaceable handler and writes its own log lines through
 * LogUtil.
 */
package unnamed

/**
 * Hands the events that the app reports to the analytics SDK's handler, set at init.
 */
object AnalyticsBridge {
    private var eventHandler: ((String, String) -> Unit)? = null

    fun setEventHandler(handler: (tag: String, jsonObj: String) -> Unit) {
        eventHandler = handler
    }

    /**
     * Events sent before a handler is set are dropped.
     */
    fun onEvent(tag: String, jsonObj: String) {
        eventHandler?.invoke(tag, jsonObj)
    }

    fun log(msg: String) {
        LogUtil.log("AnalyticsBridge", msg)
    }
}
