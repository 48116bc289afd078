/*
 * Shows the user privacy agreement as a web page inside a toolbar screen. It loads a fixed page
 * into a QMUIWebView and attaches a chrome client that passes progress and title events to the
 * default handling and refuses fullscreen views.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity

class UserAgreementActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_user_agreement
    }

    override fun initView() {
        setToolbar("用户隐私协议", true)
        findViewById<WebView>(R.id.webView).webChromeClient =
            AgreementChromeClient()

        findViewById<QMUIWebView>(R.id.webView).requestFocus(View.FOCUS_DOWN)
        findViewById<QMUIWebView>(R.id.webView).loadUrl("http://www.training-portal.example/jtstatic/wdjsxt.html")
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    class AgreementChromeClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        //开始播放全屏时
        override fun onShowCustomView(
            view: View,
            callback: CustomViewCallback
        ) {
            // Reports the custom view as hidden at once, so any fullscreen request from page
            // content is closed straight away.
            callback.onCustomViewHidden()
        }

        //退出全屏时
        override fun onHideCustomView() {

        }
    }
}
