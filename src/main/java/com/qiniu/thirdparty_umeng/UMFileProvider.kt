package com.qiniu.thirdparty_umeng

import androidx.core.content.FileProvider

class UMFileProvider : FileProvider() {
    companion object {
        /**
         * Process-wide mutable root path that stays empty until something assigns it.
         */
        var rootPath = ""

        /**
         * The authority that share targets get this provider's URIs under, set by UMengManager.init.
         */
        var authority = ""
            private set

        fun setAuthority(authority: String) {
            this.authority = authority
        }
    }

}
