/*
 * Binds a course catalog list with one row highlighted as selected. convert compares each row's
 * adapter position with selectedPosition and picks the yellow icon with the main color or the gray
 * icon with black text. setSelectedPosition moves the highlight and then rebinds every row.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CourseCatalogBean

class CourseCatalogAdapter : BaseQuickAdapter<CourseCatalogBean, BaseViewHolder>(R.layout.item_course_catalog) {
    /**
     * Starts at 0, so the first row shows as selected until a caller sets another position.
     */
    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: CourseCatalogBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name

        // Both branches set the icon and the color because a recycled holder may still show the
        // previous row's highlight.
        if (helper.adapterPosition == selectedPosition) {
            helper.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.video_play_yellow)
            helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, R.color.colorMain))
        } else {
            helper.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.ic_play_gray)
            helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, R.color.text_black))
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

}
