/*
 * Parcelable text and optional link for one share, passed in dialog arguments.
 */
package com.qiniu.thirdparty_umeng

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ShareEntity(val shareText: String, val shareURL: String = "") : Parcelable
