// Stand-in for the UMeng share SDK's web link (not served here).
package com.umeng.socialize.media

class UMWeb(val url: String) {
    var title = ""
    var description = ""
}
