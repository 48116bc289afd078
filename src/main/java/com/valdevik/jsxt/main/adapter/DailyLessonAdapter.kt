/*
 * Binds daily lesson rows with a rounded cover image, the every_name title and a blank type label.
 * The title of the row at selectedPosition gets the main color and the rest get black.
 * setSelectedPosition moves the highlight and then rebinds all rows.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CourseBean

class DailyLessonAdapter : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_daily_lesson) {
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        helper.itemView.findViewById<ImageView>(R.id.img_course).loadRound(getImgUrl(item.course_image))
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.every_name
        // Cleared on every bind so a recycled row never keeps earlier text.
        helper.itemView.findViewById<TextView>(R.id.tv_type).text = ""

        if (helper.adapterPosition == selectedPosition) {
            helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, R.color.colorMain))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, R.color.text_black))
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

}
