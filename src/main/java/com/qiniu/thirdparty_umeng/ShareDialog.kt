/*
 * Shows a bottom-anchored share dialog driven by fragment arguments: onViewCreated reads a
 * ShareEntity and an int style, fills in the texts and wires up three buttons. The two WeChat
 * buttons go through shareToWx, while the QQ button runs the same flow inline and uses
 * UMengManager.shareToQq for plain text. Each share sends text when shareURL is empty and a UMWeb
 * link otherwise, then shows a toast, notifies callback and dismisses the dialog.
 */
package com.qiniu.thirdparty_umeng

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View

import com.qiniu.qbaseframe.ext.backGround
import com.qiniu.thirdparty_umeng.databinding.DialogShareBinding
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import unnamed.BaseBindingDialog
import unnamed.LifecycleScopes
import unnamed.ToastUtil

class ShareDialog : BaseBindingDialog<DialogShareBinding>() {

    /**
     * Assigned only in onViewCreated; the click handlers that read it are registered after that
     * assignment, and reading it earlier throws.
     */
    private lateinit var shareEntity: ShareEntity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and above use the typed getParcelable and older versions use the untyped form;
        // missing arguments or a missing entry throw at the !! check.
        shareEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("shareEntity", ShareEntity::class.java)!!
        } else {
            arguments?.getParcelable<ShareEntity>("shareEntity")!!
        }

        // getInt yields 0 when the key is absent, so a missing style takes the first branch. Null
        // arguments give null, which matches no branch, and values such as 2 also leave the
        // layout's text unchanged.
        val style = arguments?.getInt("style")
        when (style) {
            0 -> {
                binding.tvTitle.text = Html.fromHtml("确定将 <font color= #02A2FF>1000金币</font> 选定为上游设备?", Html.FROM_HTML_MODE_LEGACY)
                binding.tvDesc.text = Html.fromHtml("确定将 <font color= #02A2FF>1000金币</font> 选定为上游设备?", Html.FROM_HTML_MODE_LEGACY)
            }
            1 -> {
                binding.tvTitle.text = Html.fromHtml("确定将 <font color= #02A2FF>1000金币</font> 选定为上游设备?", Html.FROM_HTML_MODE_LEGACY)
                binding.tvDesc.text = Html.fromHtml("确定将 <font color= #02A2FF>1000金币</font> 选定为上游设备?", Html.FROM_HTML_MODE_LEGACY)
            }
            3 -> {
                binding.tvTitle.text = Html.fromHtml("确定将 <font color= #02A2FF>1000金币</font> 选定为上游设备?", Html.FROM_HTML_MODE_LEGACY)
                binding.tvDesc.text = Html.fromHtml("确定将 <font color= #02A2FF>1000金币</font> 选定为上游设备?", Html.FROM_HTML_MODE_LEGACY)
            }
        }

        binding.btn2wx.setOnClickListener { shareToWx(SHARE_MEDIA.WEIXIN) }
        binding.btn2WXSceneTimeline.setOnClickListener { shareToWx(SHARE_MEDIA.WEIXIN_CIRCLE) }
        binding.btn2QQ.setOnClickListener {
            // The success toast and onSuccess run only if the share call returns without throwing;
            // a thrown error goes to catchError, and doFinally dismisses the dialog in both cases.
            LifecycleScopes.of(this).backGround {
                doWork {
                    if (shareEntity.shareURL.isEmpty()) {
                        UMengManager.shareToQq(requireActivity(), shareEntity.shareText)
                    } else {
                        //web分享
                        val web = UMWeb(shareEntity.shareURL)
                        web.title = "This is music title"
                        web.description = "my description"
                        UMengManager.shareWeb(requireActivity(), web, SHARE_MEDIA.QQ)
                    }
                    ToastUtil.show("分享成功")
                    callback?.onSuccess(this@ShareDialog)
                }
                catchError {
                    val msg = it.message
                    if (msg != null) {
                        ToastUtil.show(msg)
                    }
                    callback?.onFail(this@ShareDialog)
                }
                doFinally {
                    dismiss()
                }
            }
        }
    }

    /**
     * Runs at construction, so the bottom gravity is set before the dialog is shown.
     */
    init {
        setGravity(Gravity.BOTTOM)
    }

    /**
     * Shares shareEntity to the given WeChat target: an empty shareURL sends shareText, and
     * anything else sends a UMWeb link with a fixed title and description.
     */
    fun shareToWx(media: SHARE_MEDIA) {
        LifecycleScopes.of(this).backGround {
            doWork {
                if (shareEntity.shareURL.isEmpty()) {
                    UMengManager.shareText(requireActivity(), shareEntity.shareText, media)
                } else {
                    //web分享
                    val web = UMWeb(shareEntity.shareURL)
                    web.title = "This is music title"
                    web.description = "my description"
                    UMengManager.shareWeb(requireActivity(), web, media)
                }
                ToastUtil.show("分享成功")
                callback?.onSuccess(this@ShareDialog)
            }
            catchError {
                val msg = it.message
                if (msg != null) {
                    ToastUtil.show(msg)
                }
                callback?.onFail(this@ShareDialog)
            }
            doFinally { dismiss() }
        }
    }


    companion object {
    }
}
