/*
 * Shows exam types as images named by their type code. Tapping a row opens ZtjsExamActivity with
 * that row's code and name. The layout holds two image views, and convert shows the first one only
 * on row 0 and the second on every other row.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.activity.ZtjsExamActivity
import com.valdevik.jsxt.widget.RatioImageView

class ZtjsAdapter : BaseQuickAdapter<ZtjsBean.Data, BaseViewHolder>(R.layout.item_ztjs) {
    init {
        this.setOnItemClickListener { adapter, view, position ->
            ZtjsExamActivity.start(
                context,
                data[position].type_code,
                data[position].type_name
            )
        }
    }

    override fun convert(helper: BaseViewHolder, item: ZtjsBean.Data) {
        // The type code becomes the file name, so code "x" gives "/mobile/images/x.jpg".
        val img_postion = String.format("/mobile/images/%s.jpg", item.type_code)
        val img_url = "http://www.content-host.example" + img_postion

        // Both visibilities are set in each branch because recycled holders keep the previous
        // row's state, and setting only one could leave both views visible.
        if (helper.adapterPosition == 0) {
            helper.itemView.findViewById<RatioImageView>(R.id.img_ztjs).visibility = View.VISIBLE
            helper.itemView.findViewById<RatioImageView>(R.id.img_ztjs2).visibility = View.GONE
        } else {
            helper.itemView.findViewById<RatioImageView>(R.id.img_ztjs).visibility = View.GONE
            helper.itemView.findViewById<RatioImageView>(R.id.img_ztjs2).visibility = View.VISIBLE
        }
        // Both views load the same URL, so whichever one is visible already shows the image.
        helper.itemView.findViewById<RatioImageView>(R.id.img_ztjs).loadRound(img_url)
        helper.itemView.findViewById<RatioImageView>(R.id.img_ztjs2).loadRound(img_url)
    }
}
