/*
 * Lists address entries in a popup and shows only each entry's province name in the
 * item_pop_address row layout.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.AddressBean

class PopAddressAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_pop_address) {
    override fun convert(holder: BaseViewHolder, item: AddressBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_keyword).text = item.province
    }
}
