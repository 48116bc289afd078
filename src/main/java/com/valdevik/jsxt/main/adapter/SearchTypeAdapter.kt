/*
 * Shows a list of checkable type names and keeps each ZtjsBean.Data's is_sel in step with its
 * CheckBox, so the chosen types can be read back from data.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ZtjsBean

class SearchTypeAdapter :
    BaseQuickAdapter<ZtjsBean.Data, BaseViewHolder>(R.layout.item_search_classify),
    OnItemClickListener {


    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ZtjsBean.Data) {
        helper.itemView.findViewById<CheckBox>(R.id.cb).text = item.type_name
        helper.itemView.findViewById<CheckBox>(R.id.cb).isChecked = item.is_sel

        // Writing is_sel back on every click keeps the choice when the row is recycled, because
        // convert resets isChecked from the bean on each bind.
        helper.itemView.findViewById<CheckBox>(R.id.cb).setOnClickListener {
            data[helper.adapterPosition].is_sel = (it as CheckBox).isChecked
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
