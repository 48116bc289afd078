/*
 * Binds video entries. Each row passes its bean to the ControllerView through setVideoData, and
 * its LikeView gets an empty listener. The adapter starts with an empty ArrayList so items can be
 * added later.
 */
package com.valdevik.jsxt.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ZxkVideoBean
import com.valdevik.jsxt.widget.ControllerView
import com.valdevik.jsxt.widget.LikeView

class VideoAdapter : BaseQuickAdapter<ZxkVideoBean.Object, BaseViewHolder>(R.layout.item_video, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: ZxkVideoBean.Object) {
        helper.getView<ControllerView>(R.id.controller).setVideoData(item)

        // Likes need no handling here
        helper.getView<LikeView>(R.id.likeview).setOnLikeListener { }
    }
}
