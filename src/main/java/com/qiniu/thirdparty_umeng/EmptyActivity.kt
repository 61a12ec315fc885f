/*
 * A bare activity that only passes the activity result it receives on to UMShareAPI and then
 * finishes, so it closes as soon as that result arrives.
 */
package com.qiniu.thirdparty_umeng

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.umeng.socialize.UMShareAPI

class EmptyActivity : AppCompatActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
