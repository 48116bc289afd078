/*
 * Lists course documents. An item counts as a PPT when cwppt_url is non-empty and as a PDF
 * otherwise, and that choice sets its title, icon and file address. The adapter handles its own
 * item clicks, opening the document viewer with the built address and a title.
 */
package com.valdevik.jsxt.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.PDFBean
import com.valdevik.jsxt.main.activity.PDFViewActivity

class PDFAdapter : BaseQuickAdapter<PDFBean, BaseViewHolder>(R.layout.item_course_pdf), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: PDFBean) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the PDF branch.
        if (TextUtils.isEmpty(item.cwppt_url)) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.pdf_name
            holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.ic_pdf)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.ppt_name
            holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.ic_ppt)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // PDF addresses come from cpdf_url with a .pdf suffix under the PDF folder. PPT addresses
        // come from cwppt_url with a .pptx suffix under the PPT folder.
        val url = if (TextUtils.isEmpty(data[position].cwppt_url)) {
            "http://res.example/dmt/PDF/%s.pdf".format(data[position].cpdf_url)
        } else {
            "http://res.example/dmt/PPT/%s.pptx".format(data[position].cwppt_url)
        }
        // The title uses pdf_name whenever it is non-empty, even for a PPT item, and falls back to
        // ppt_name otherwise. This is checked separately from the URL choice above.
        var title = if (!TextUtils.isEmpty(data[position].pdf_name)) data[position].pdf_name else data[position].ppt_name
        PDFViewActivity.start(context, url, title)
    }
}
