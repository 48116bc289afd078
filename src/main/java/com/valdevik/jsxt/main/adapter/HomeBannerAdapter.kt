/*
 * Binds banner pages whose data is either a plain image address or a BannerBean, loads the image
 * with Glide and attaches a click listener to each page. A BannerBean builds its address from a
 * fixed server prefix plus banner_url, and its tap is routed by is_skip to one of four screens;
 * string pages ignore taps.
 */
package com.valdevik.jsxt.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.valdevik.jsxt.AppContext
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.BannerBean
import com.valdevik.jsxt.core.glide.GlideApp
import com.valdevik.jsxt.main.activity.ClassicListActivity
import com.valdevik.jsxt.main.activity.PartysHistoryActivity
import com.valdevik.jsxt.main.activity.ThemeActivity
import com.valdevik.jsxt.main.activity.WebUrlActivity

class HomeBannerAdapter : BaseBannerAdapter<Any>() {

    override fun bindData(holder: BaseViewHolder<Any>, data: Any, position: Int, pageSize: Int) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.banner_image)

        // Data of any other type keeps this initial value.
        var imageUrl = ""
        if (data is String) {
            imageUrl = data
        } else if (data is BannerBean) {
            imageUrl = "http://www.app-server.example/mobile/" + data.banner_url
        }

        LogUtils.e("url：$imageUrl")

        // DATA caching stores the downloaded source bytes on disk, so showing the page again does
        // not fetch them a second time.
        GlideApp
            .with(AppContext.instance())
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imageView)

        // A new listener replaces the old one on every bind, so a recycled page view always acts
        // on the data it currently shows.
        imageView.setOnClickListener(BannerClickListener(data))
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.banner_img
    }

    private class BannerClickListener(private val data: Any) : View.OnClickListener {

        override fun onClick(v: View) {
            if (data is String) {
                return
            }

            if (data is BannerBean) {
                // An empty is_skip becomes "0", which matches no branch, so the tap does nothing;
                // any other unlisted code behaves the same way.
                val type = if (!TextUtils.isEmpty(data.is_skip)) data.is_skip else "0"
                when (type) {
                    "3" -> { // 跳转党史
                        PartysHistoryActivity.start(v.context)
                    }
                    "4" -> {
                        WebUrlActivity.start(v.context, data.link_url)
                    }
                    "5" -> {
                        ClassicListActivity.start(v.context, "", "全部")
                    }
                    "1", "2" -> {
                        // Codes 1 and 2 lead to the same theme screen, built from topic_name,
                        // banner_title and banner_content_url.
                        ThemeActivity.start(v.context, data.topic_name, data.banner_title, data.banner_content_url)
                    }
                    else -> {

                    }
                }
            }
        }

    }

}
