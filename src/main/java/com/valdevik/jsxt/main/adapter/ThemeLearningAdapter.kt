/*
 * Shows theme images, each loaded with rounded corners from a URL built from the bean's image
 * name. Tapping one opens ThemeActivity with that row's name, display name and banner.
 */
package com.valdevik.jsxt.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ThemeBean
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.activity.ThemeActivity
import com.valdevik.jsxt.widget.RatioImageView

class ThemeLearningAdapter : BaseQuickAdapter<ThemeBean, BaseViewHolder>(R.layout.item_theme_learning) {
    init {
        // The row's bean is read from data at tap time, so the launched screen gets whatever bean
        // is at that position now.
        this.setOnItemClickListener { adapter, view, position ->
            ThemeActivity.start(
                context,
                data[position].topic_name,
                data[position].topic_cname,
                data[position].topic_banner
            )
        }
    }

    override fun convert(helper: BaseViewHolder, item: ThemeBean) {
        val img = helper.itemView.findViewById<RatioImageView>(R.id.theme_img)
        // The image name becomes the file name, so a topic_image of "x" yields a path ending in
        // "/mobile/x.jpg".
        val url = String.format("http://www.content-host.example/mobile/%s.jpg", item.topic_image)
        img.loadRound(url)
    }
}
