/*
 * Lists exam calendar entries, each showing a subject name and four round or date fields taken
 * straight from the item.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CalendarBean

class ExamCalendarAdapter : BaseQuickAdapter<CalendarBean.Calendar,BaseViewHolder>(R.layout.item_exam_calendar){
    override fun convert(helper: BaseViewHolder, item: CalendarBean.Calendar) {
        helper.getView<TextView>(R.id.tv_title).text = item.subjectCName
        // Each "|" becomes a line break, so "a|b" shows on two lines.
        helper.getView<TextView>(R.id.tv_kszq).text = item.examround.replace("|","\n")
        helper.getView<TextView>(R.id.tv_bmzq).text = item.signupRound.replace("|","\n")
        helper.getView<TextView>(R.id.tv_ksrq).text = item.nowExamdate.replace("|","\n")
        helper.getView<TextView>(R.id.tv_bmrq).text = item.nowSginupdate.replace("|","\n")
    }

}
