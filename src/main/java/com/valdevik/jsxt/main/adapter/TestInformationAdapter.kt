/*
 * Feeds a QMUI sticky-section list in which each section has one header bean and a list of content
 * beans. Header rows show the title and an arrow whose angle follows the section's fold state.
 * Tapping the title asks the library to toggle that section's fold. Item rows show one content
 * string per bean.
 */
package com.valdevik.jsxt.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.TestInformationHeadBean
import com.valdevik.jsxt.bean.TestInformationSectionBean

class TestInformationAdapter : QMUIDefaultStickySectionAdapter<TestInformationHeadBean, TestInformationSectionBean>() {
    /**
     * Each create call overwrites these fields with the newest inflated view, so binding looks its
     * views up from the holder instead.
     */
    private lateinit var headView: View
    private lateinit var contentView: View
    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup): QMUIStickySectionAdapter.ViewHolder {
        headView = LayoutInflater.from(parent.context).inflate(R.layout.item_test_infomation_head, parent, false)
        return QMUIStickySectionAdapter.ViewHolder(headView)
    }

    override fun onCreateSectionItemViewHolder(parent: ViewGroup): QMUIStickySectionAdapter.ViewHolder {
        contentView = LayoutInflater.from(parent.context).inflate(R.layout.item_test_infomation_content, parent, false)
        return QMUIStickySectionAdapter.ViewHolder(contentView)
    }

    override fun onBindSectionHeader(holder: QMUIStickySectionAdapter.ViewHolder, position: Int, section: QMUISection<TestInformationHeadBean, TestInformationSectionBean>) {
        val tv_title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val mArrowView = holder.itemView.findViewById<ImageView>(R.id.mArrowView)
        tv_title.text = section.header.title
        // Folded sections show the arrow at 0 degrees and open ones at 90. The rotation is set on
        // every bind because recycled holders keep the previous angle.
        mArrowView.rotation = if (section.isFold) 0f else 90f
        tv_title.setOnClickListener {
            // A sticky header holder floats outside the list, so its own adapter position is not
            // the section's row, and the bound position is used instead. Otherwise the position is
            // read at click time, so it reflects moves made since binding.
            val adapterPosition = if (holder.isForStickyHeader) position else holder.adapterPosition
            this.toggleFold(adapterPosition, false)
        }
    }

    override fun onBindSectionItem(holder: QMUIStickySectionAdapter.ViewHolder, position: Int, section: QMUISection<TestInformationHeadBean, TestInformationSectionBean>, itemPosition: Int) {
        val tv_content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        // itemPosition counts within this section's items, not across the whole list.
        tv_content.setText(section.getItemAt(itemPosition).content)
    }
}
