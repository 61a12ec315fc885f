// Stand-in for the UMeng share SDK's platforms (not served here), each with its app's package.
package com.umeng.socialize.bean

/**
 * This stub lists only three platforms, unlike the UMeng share SDK's SHARE_MEDIA, which lists many
 * more.
 */
enum class SHARE_MEDIA(val packageName: String) {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
}
