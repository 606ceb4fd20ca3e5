/*
 * Loads a page into a WebView that fills the screen, with the title and url taken from the extras
 * that start puts on the intent.
 */
package com.belvalix.novel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

// Shows one web page, such as an agreement, under its title.
class WebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val webView = WebView(this)
        setContentView(webView)
        // The !! throws if the url extra is missing.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }

    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }
}
