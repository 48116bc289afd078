/*
 * Binds one history category per row. The row shows an optional highlighted intro, the category
 * name and a grid of up to four course cards. Each card opens its course in VideoActivity, and the
 * "more" link opens MorePartsHistoryActivity for the category's type_code. Every view state is set
 * on each bind, because BaseQuickAdapter reuses row views for other items.
 */
package com.valdevik.jsxt.main.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.PartsHistoryBean
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.activity.MorePartsHistoryActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.widget.RatioImageView

class PartsHistoryAdapter : BaseQuickAdapter<PartsHistoryBean.Data, BaseViewHolder>(R.layout.item_parts_history) {

    override fun convert(helper: BaseViewHolder, item: PartsHistoryBean.Data) {
        // An empty or null intro hides the whole info block. Otherwise it is rendered as HTML.
        if(TextUtils.isEmpty(item.type_into)){
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_info).visibility = View.GONE
        }else {
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_info).visibility = View.VISIBLE
            // italic parts of the intro are shown in yellow
            val content = item.type_into.replace("<i>", "<i><font color=\"#FCFF00\">").replace("</i>", "</font></i>")
            // Html.fromHtml turns the tags, including the added font colour, into styled text.
            helper.itemView.findViewById<TextView>(R.id.tv_title).text = Html.fromHtml(content)
        }
        helper.setText(R.id.tv_type_name, item.type_name)

        // Both card rows are hidden first and then re-shown by size. Without this, a reused row
        // could keep a second row from a longer list.
        helper.itemView.findViewById<LinearLayout>(R.id.layout1).visibility = View.GONE
        helper.itemView.findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE
        // layout1 holds cards 1–2 and layout2 holds cards 3–4. A list of 3 shows both rows, with
        // cards 1–3 visible and card 4 invisible.
        if(item.list.isNotEmpty()){
            helper.itemView.findViewById<LinearLayout>(R.id.layout1).visibility = View.VISIBLE
        }
        if(item.list.size > 2) {
            helper.itemView.findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
        }
        // The three arrays line up by index, so slot i shows list[i]. Courses past the fourth are
        // never shown on this row.
        val cardViews = arrayOf<RelativeLayout>(helper.itemView.findViewById(R.id.cardView1), helper.itemView.findViewById(R.id.cardView2), helper.itemView.findViewById(R.id.cardView3), helper.itemView.findViewById(R.id.cardView4))
        val courseImgs = arrayOf<RatioImageView>(helper.itemView.findViewById(R.id.img_course1), helper.itemView.findViewById(R.id.img_course2), helper.itemView.findViewById(R.id.img_course3), helper.itemView.findViewById(R.id.img_course4))
        val courseTitles = arrayOf<TextView>(helper.itemView.findViewById(R.id.tv_course_img_title1), helper.itemView.findViewById(R.id.tv_course_img_title2), helper.itemView.findViewById(R.id.tv_course_img_title3), helper.itemView.findViewById(R.id.tv_course_img_title4))
        // Slots beyond the list size are hidden, so a recycled row shows none of its last courses.
        cardViews.forEachIndexed { index, view -> view.visibility = if (index < item.list.size) View.VISIBLE else View.INVISIBLE }
        // Images and titles are set only for slots that have data. An unused slot keeps stale
        // content, but it is INVISIBLE, which still keeps its space so the grid stays aligned.
        courseImgs.forEachIndexed { index, ri ->
            if (index < item.list.size) {
                ri.loadRound(getImgUrl(item.list[index].course_image))
            }
        }
        courseTitles.forEachIndexed { index, tv ->
            if (index < item.list.size) {
                tv.text = item.list[index].course_name
            }
        }
        cardViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                if (index < item.list.size) {
                    VideoActivity.launch(context, item.list[index].course_id, item.list[index].course_image)
                }
            }
        }
        helper.itemView.findViewById<LinearLayout>(R.id.ll_more).setOnClickListener {
            MorePartsHistoryActivity.launch(context, item.type_code, item.type_name)
        }
    }
}
