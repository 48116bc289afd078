/*
 * Shows one pavilion entirely from the extras that start packs; no request is made. The name is
 * both the toolbar title and tv_name. image is placed into a fixed picture address. contents is
 * parsed as HTML into tv_content.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.load

/**
 * One pavilion as the list passed it: name, picture and its HTML description.
 */
class RedPavilionDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, name: String, image: String, contents: String) {
            val intent = Intent(context, RedPavilionDetailActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("image", image)
            intent.putExtra("contents", contents)
            context.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.activity_red_pavilion_detail

    override fun hasToolbar() = true

    override fun initView() {
        // A missing name becomes an empty title and label.
        val name = intent.getStringExtra("name") ?: ""
        setToolbar(name, true)
        findViewById<TextView>(R.id.tv_name).text = name
        // The same picture address as the list row's.
        findViewById<ImageView>(R.id.img).load(String.format("http://img.example/%s.jpg", intent.getStringExtra("image")))
        // A missing contents extra is parsed as an empty string, which gives empty text.
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(intent.getStringExtra("contents") ?: "")
    }
}
