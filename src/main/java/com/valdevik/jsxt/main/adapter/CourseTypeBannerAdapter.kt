/*
 * Binds banner pages that hold either a plain image URL string or a BannerBean, and loads each
 * image with Glide. For BannerBean pages, it routes taps to a screen chosen by is_skip. Per page,
 * bindData resolves the URL, sets the view ratio, starts the load and attaches the click listener.
 * getLayoutId returns the same page layout for every view type.
 */
package com.valdevik.jsxt.main.adapter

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
import com.valdevik.jsxt.widget.RatioImageView

class CourseTypeBannerAdapter : BaseBannerAdapter<Any>() {
    override fun bindData(holder: BaseViewHolder<Any>, data: Any, position: Int, pageSize: Int) {
        val bannerView = holder.itemView.findViewById<RatioImageView>(R.id.banner_image)
        // A String is used as is, a BannerBean's banner_url is appended to a fixed server prefix,
        // and any other type gets an empty URL.
        val url = when (data) {
            is String -> data
            is BannerBean -> "http://www.app-server.example/mobile/${data.banner_url}"
            else -> ""
        }
        bannerView.setDimensionRatio(502, 160)
        GlideApp.with(AppContext.getInstance())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(bannerView)

        bannerView.setOnClickListener {
            if (data !is String && data is BannerBean) {
                // Codes other than 1 to 4 leave the tap with no effect, and every launch uses the
                // application context.
                when (data.is_skip) {
                    "1" -> {
                        //专题
                        ThemeActivity.start(AppContext.getInstance(), data.type, data.banner_title, data.banner_content_url)
                    }
                    "2" -> {
                        //经典诵读
                        ClassicListActivity.launcher(AppContext.getInstance(), "", "全部")
                    }
                    "3" -> {
                        //党史概览
                        PartysHistoryActivity.start(AppContext.getInstance())
                    }
                    "4" -> {
                        //网页连接
                        WebUrlActivity.start(AppContext.getInstance(), data.line_url)
                    }
                }
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.banner_img
    }
}
