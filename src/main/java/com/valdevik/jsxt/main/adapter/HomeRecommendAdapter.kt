/*
 * Shows hot-recommend course cards with a cover image, title and click count, and sizes each image
 * from the screen width.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.GlideImageLoader
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.HomeHotRecommendBean

class HomeRecommendAdapter :
    BaseQuickAdapter<HomeHotRecommendBean, BaseViewHolder>(R.layout.sub_item_home_recommend) {

    override fun convert(helper: BaseViewHolder, item: HomeHotRecommendBean) {
        val imageView = helper.itemView.findViewById<ImageView>(R.id.img_home_recommend)
        val imgUrl = GlideImageLoader.getImgUrl(this, item.courseImage)

        val screenWidth = ScreenUtils.getScreenWidth().toDouble()
        val margin = ConvertUtils.dp2px(20f)
        val imgWidth = screenWidth - margin
        // The height is 0.6 of the screen width minus 20dp of margin. On a 1080px screen at
        // density 3 the margin is 60px, so the height is 1020 × 0.6 = 612px.
        val imgHeight = (imgWidth * 0.6).toInt()
        GlideImageLoader.loadScale(imageView, imgUrl, imgHeight)

        helper.setText(R.id.tv_title, item.courseName)
        helper.setText(R.id.ll_dtk, item.clickCount.toString())
    }

}
