/*
 * Passes every intent it receives, both at creation and when an existing instance gets a new one,
 * to SchemeParser.parse together with itself.
 */
package com.qiniu.thirdparty_umeng

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import unnamed.SchemeParser

class SchemeParseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SchemeParser.parse(this, intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SchemeParser.parse(this, intent)
    }
}
