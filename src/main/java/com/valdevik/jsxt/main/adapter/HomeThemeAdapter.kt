/*
 * Renders each theme as a header plus four course cards. Each card's image, title and release-date
 * line are filled from the matching entry of the theme's course list. The four views of each kind
 * are gathered into parallel lists, so one index lines up a card, its views and item.list. Every
 * card gets a listener that opens the video screen for its course, and the "more" row opens the
 * full theme screen.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.bean.HomeThemeListBean
import com.valdevik.jsxt.main.activity.ThemeActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.widget.RatioImageView

class HomeThemeAdapter :
    BaseQuickAdapter<HomeThemeListBean.Theme, BaseViewHolder>(R.layout.item_home_theme) {

    private val imgList = arrayListOf(R.mipmap.big_banner1, R.mipmap.big_banner2)

    override fun convert(helper: BaseViewHolder, item: HomeThemeListBean.Theme) {
        helper.setText(R.id.tv_type_name, item.topic_cname)

        val view = helper.itemView
        // The order matters: index i in this list and in the three lists below pairs with
        // item.list[i].
        val cardList = listOf<RelativeLayout>(
            view.findViewById(R.id.cardView1),
            view.findViewById(R.id.cardView2),
            view.findViewById(R.id.cardView3),
            view.findViewById(R.id.cardView4))

        val imageViewList = listOf<RatioImageView>(
            view.findViewById(R.id.img_course1),
            view.findViewById(R.id.img_course2),
            view.findViewById(R.id.img_course3),
            view.findViewById(R.id.img_course4))

        val imgTitles = listOf<TextView>(
            view.findViewById(R.id.tv_course_img_title1),
            view.findViewById(R.id.tv_course_img_title2),
            view.findViewById(R.id.tv_course_img_title3),
            view.findViewById(R.id.tv_course_img_title4))

        val dates = listOf<TextView>(
            view.findViewById(R.id.tv_course_title1),
            view.findViewById(R.id.tv_course_title2),
            view.findViewById(R.id.tv_course_title3),
            view.findViewById(R.id.tv_course_title4))

        // item.list needs at least four entries, because binding reads indices 0 to 3 and fewer
        // entries make the indexing throw.
        for (i in imageViewList.indices) {
            imageViewList[i].loadRound(getImgUrl(item.list[i].course_image))
        }
        for (i in imgTitles.indices) {
            imgTitles[i].text = item.list[i].course_name
        }
        for (i in dates.indices) {
            dates[i].text = String.format("上线日期：%s", item.list[i].update_time)
        }

        for (i in cardList.indices) {
            // The index and theme are captured on every bind, so a recycled row's cards point at
            // the theme it shows now.
            cardList[i].setOnClickListener(ThemeCardClickListener(i, this, item))
        }

        val moreLayout = view.findViewById<LinearLayout>(R.id.ll_more)
        moreLayout.setOnClickListener {
            // Any exception from starting the screen is caught and ignored, so the tap then has no
            // effect.
            try {
                ThemeActivity.start(context, item.topic_name, item.topic_cname, item.topic_banner)
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Each instance holds the adapter only to reach its context when the card is tapped.
     */
    private class ThemeCardClickListener(
        private val index: Int,
        private val adapter: HomeThemeAdapter,
        private val theme: HomeThemeListBean.Theme
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Both course_id and course_image are read from the captured theme at tap time and
            // passed to VideoActivity.
            VideoActivity.launch(adapter.context, theme.list[index].course_id, theme.list[index].course_image)
        }

    }

}
