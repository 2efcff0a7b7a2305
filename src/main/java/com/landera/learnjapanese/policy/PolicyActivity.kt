/*
 * Shows a page whose title and body text come from the "title" and "content" string extras of the
 * launching intent, with a back button that closes it.
 */
package com.landera.learnjapanese.policy

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.landera.learnjapanese.R
import com.dordevio.android.lib.base.activity.BaseActivity

class PolicyActivity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity)
        initialView()
    }

    private fun initialView(){
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.top_bar_title).apply {
            // A missing extra gives null, which leaves the TextView empty.
            text=intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.contentText).apply {
            text=intent.getStringExtra("content")
        }
    }
}
