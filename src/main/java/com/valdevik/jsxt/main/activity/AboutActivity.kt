/*
 * Shows the about page, showing or hiding two organizer views by the session's user type and
 * making the service-agreement text open UserAgreementActivity.
 */
package com.valdevik.jsxt.main.activity

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity

import org.jetbrains.anko.startActivity

class AboutActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        setToolbar("关于我们",true)
        // Type 0 hides both views and every other value shows them; setting both states explicitly
        // keeps the result independent of the layout's defaults.
        if (AppSession.UserSession.userType == 0) {
            val layoutZbdw = findViewById<LinearLayout>(R.id.layout_zbdw)//主办单位
            layoutZbdw.visibility = View.GONE
            val cbdw = findViewById<TextView>(R.id.tv_cbdw)//承办单位
            cbdw.visibility = View.GONE
        } else {
            val layoutZbdw = findViewById<LinearLayout>(R.id.layout_zbdw)
            layoutZbdw.visibility = View.VISIBLE
            val cbdw = findViewById<TextView>(R.id.tv_cbdw)//承办单位
            cbdw.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            startActivity<UserAgreementActivity>()
        }
        var tv_service:TextView = findViewById(R.id.tv_service)
        // Assigning flags replaces every existing paint flag with only the underline, so
        // anti-aliasing must be switched back on after this line, not before.
        tv_service.paint.flags= Paint.UNDERLINE_TEXT_FLAG
        tv_service.paint.isAntiAlias=true
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
