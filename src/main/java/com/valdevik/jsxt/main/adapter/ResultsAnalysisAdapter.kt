/*
 * Binds each ResultsAnalysisBean to an item_results_analysis row. The row shows the exam name and
 * the test date, which is placed into the answer_date string resource.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ResultsAnalysisBean
import com.valdevik.jsxt.core.extension.getStringRes

class ResultsAnalysisAdapter :BaseQuickAdapter<ResultsAnalysisBean, BaseViewHolder>(R.layout.item_results_analysis) {

    override fun convert(helper: BaseViewHolder, item: ResultsAnalysisBean) {

        helper.itemView.findViewById<TextView>(R.id.tv_title).text=item.examName
        // Only the text before the first space of testDate is shown, so a value "A B" becomes "A".
        // With no space, the whole string is kept.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text=String.format(getStringRes(R.string
            .answer_date),item.testDate.split(" ")[0])
    }


}
