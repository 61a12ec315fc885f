package com.qiniu.thirdparty_umeng

import androidx.core.content.FileProvider

class UMFileProvider : FileProvider() {
    companion object {
        /**
         * Process-wide mutable root path that stays empty until something assigns it.
         */
        var rootPath = ""
    }

}
