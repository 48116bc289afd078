/*
 * Lists ZtjsBean.Data types in a popup and shows only each entry's type_name in the single
 * TextView of its row.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ZtjsBean

class PopTypeAdapter : BaseQuickAdapter<ZtjsBean.Data, BaseViewHolder>(R.layout.item_pop_type) {
    override fun convert(helper: BaseViewHolder, item: ZtjsBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv).text = item.type_name
    }
}
