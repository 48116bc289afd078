/*
 * Lists entries by redhistory_name and, on tap, opens HistoryTodayPlayActivity for the tapped
 * entry.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.HistoryDayBean
import com.valdevik.jsxt.main.HistoryTodayPlayActivity

class HistoryTodayAdapter :BaseQuickAdapter<HistoryDayBean.Data, BaseViewHolder>(R.layout.item_history_today),
    OnItemClickListener {

    override fun convert(holder: BaseViewHolder, item: HistoryDayBean.Data) {
        holder.setText(R.id.tv_title,item.redhistory_name)
    }

    init {
        setOnItemClickListener(this)
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The name, rid as a string, red_image and redplay_url of the tapped row are passed in
        // that order.
        HistoryTodayPlayActivity.start(context,data[position].redhistory_name,data[position].rid.toString(),data[position].red_image,data[position].redplay_url)
    }
}
