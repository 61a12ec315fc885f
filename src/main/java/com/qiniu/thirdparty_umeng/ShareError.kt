/*
 * A public Throwable that only carries the given message.
 */
package com.qiniu.thirdparty_umeng

class ShareError(msg: String) : Throwable(msg)
