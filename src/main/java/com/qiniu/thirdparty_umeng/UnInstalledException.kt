/*
 * Error that UMengManager.shareToQq raises when QQ is not installed on the device.
 */
package com.qiniu.thirdparty_umeng

class UnInstalledException(msg: String) : Throwable(msg)
