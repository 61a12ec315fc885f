/*
 * An internal Throwable that only carries the given message.
 */
package com.qiniu.thirdparty_umeng

internal class OptionCancelException(msg: String) :
    Throwable(msg)
