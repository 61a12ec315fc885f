// Stand-in for the node SDK (not served here): this node's id, made once per process.
package com.qiniu.upd.sdk

import java.util.UUID

object Jarvis {
    private val nodeId = UUID.randomUUID().toString()

    fun getNodeID() = nodeId
}
