/*
 * Shows each RedPavilionBean as an image, province and name. The adapter is also its own
 * item-click listener, so tapping a row opens RedPavilionDetailActivity with that entry.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.RedPavilionBean
import com.valdevik.jsxt.load
import com.valdevik.jsxt.main.activity.RedPavilionDetailActivity
import com.valdevik.jsxt.widget.RatioImageView

class RedPavilionAdapter: BaseQuickAdapter<RedPavilionBean, BaseViewHolder>(R.layout.item_red_pavilion),OnItemClickListener {
    init {
        // The adapter registers itself in init, so every instance handles its own row clicks
        // without outside setup.
        setOnItemClickListener(this)
    }
    override fun convert(holder: BaseViewHolder, item: RedPavilionBean) {
        // The image address is built by placing red_image into a fixed URL pattern as the file
        // name, with a .jpg ending.
        holder.itemView.findViewById<RatioImageView>(R.id.img).load(String.format("http://img.example/%s.jpg", item.red_image))
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.province
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.red_pavilionname
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The entry is read from the adapter's current data at the clicked position. The name,
        // image and contents are passed as separate values.
        RedPavilionDetailActivity.start(context, data[position].red_pavilionname, data[position].red_image, data[position].red_contents)
    }
}
