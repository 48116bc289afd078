/*
 * Shows each points task's title and today's progress as num over limit. For example, num 3 and
 * limit 5 render "今日获得（3/5）".
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.IntegralBean

class MyIntegralAdapter : BaseQuickAdapter<IntegralBean, BaseViewHolder>(R.layout.item_integral) {

    override fun convert(holder: BaseViewHolder, item: IntegralBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = "今日获得（%s/%s）".format(item.num,item.limit)
    }
}
