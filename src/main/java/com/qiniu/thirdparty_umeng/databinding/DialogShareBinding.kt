/*
 * Holds the share dialog's views, looked up once by id: a title, a description and three share
 * buttons under a LinearLayout root.
 */
package com.qiniu.thirdparty_umeng.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.qiniu.thirdparty_umeng.R

/**
 * The binding of res/layout/dialog_share.xml, as view binding makes it.
 */
class DialogShareBinding private constructor(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val tvDesc: TextView,
    val btn2wx: Button,
    val btn2WXSceneTimeline: Button,
    val btn2QQ: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Static because BaseBindingDialog calls inflate by reflection with a null receiver.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogShareBinding {
            // parent only supplies layout params here; with a null parent the view stays detached
            // even if attachToParent is true.
            val root = inflater.inflate(R.layout.dialog_share, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that isn't a LinearLayout throws ClassCastException, and a missing id throws
         * NullPointerException.
         */
        @JvmStatic
        fun bind(rootView: View) = DialogShareBinding(rootView as LinearLayout,
            rootView.findViewById(R.id.tvTitle)!!,
            rootView.findViewById(R.id.tvDesc)!!,
            rootView.findViewById(R.id.btn2wx)!!,
            rootView.findViewById(R.id.btn2WXSceneTimeline)!!,
            rootView.findViewById(R.id.btn2QQ)!!)
    }
}
