package com.valdevik.jsxt.main.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.StudyPlanBean

/**
 * The days of one month, seven to a row; a blank cell (date null) fills the week before the 1st.
 * A day with a plan shows the plan's title under its number.
 */
class StudyPlanCalendarAdapter : BaseQuickAdapter<StudyPlanCalendarAdapter.Day, BaseViewHolder>(R.layout.item_study_plan_day) {

    /** date is "yyyy-MM-dd". */
    data class Day(val date: String?, val day: Int, val plan: StudyPlanBean?)

    /** The chosen day, "yyyy-MM-dd". */
    var selected = ""

    /**
     * Every field is set on every bind, since a recycled row keeps the last day's colours.
     */
    override fun convert(holder: BaseViewHolder, item: Day) {
        // Blank cells are never selected; a day matches only when its whole "yyyy-MM-dd" equals
        // selected.
        val isSelected = item.date != null && item.date == selected
        holder.getView<TextView>(R.id.tv_day).apply {
            // A blank cell shows no number, whatever its day holds.
            text = if (item.date == null) "" else item.day.toString()
            setTextColor(if (isSelected) Color.WHITE else Color.parseColor("#333333"))
        }
        holder.getView<TextView>(R.id.tv_day_plan).apply {
            text = item.plan?.title ?: ""
            setTextColor(if (isSelected) Color.WHITE else Color.parseColor("#C62828"))
        }
        holder.itemView.setBackgroundColor(
            when {
                isSelected -> Color.parseColor("#C62828")
                item.plan != null -> Color.parseColor("#FFEBEE")
                else -> Color.WHITE
            }
        )
    }
}
