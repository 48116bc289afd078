package com.valdevik.jsxt.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity

/**
 * Shows a web page (help, about, legal pages, banner links) under the toolbar, titled with the page's title.
 */
class WebUrlActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_web_url

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        // Blank title until the page reports its own.
        setToolbar("", true)
        val webView = findViewById<WebView>(R.id.webView)
        webView.webChromeClient = object : WebChromeClient() {
            // Called on every title the page reports, so the toolbar follows navigation inside the
            // WebView.
            override fun onReceivedTitle(view: WebView, title: String) {
                setToolbar(title, true)
            }
        }
        // A missing extra loads an empty address instead of failing on null.
        webView.loadUrl(intent.getStringExtra(URL).orEmpty())
    }

    companion object {
        private const val URL = "url"

        fun start(ctx: Context, url: String) {
            val intent = Intent(ctx, WebUrlActivity::class.java).putExtra(URL, url)
            // Some callers pass the application context.
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }
}
