/*
 * Lists classification entries with summed video counts, durations and minutes, and handles taps
 * in one of two modes. By default a tap opens the list screen for the entry's album and subject.
 * After enterSelectMode, a tap instead writes the entry's album and firstSubject into AppSession
 * and finishes HomeClassicActivity.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.HomeClassicBean
import com.valdevik.jsxt.main.activity.ClassicListActivity
import com.valdevik.jsxt.main.activity.HomeClassicActivity

class HomeClassicAdapter : BaseQuickAdapter<HomeClassicBean, BaseViewHolder>(R.layout.item_classification_navigation), OnItemClickListener {

    /**
     * Starts false and is only ever set to true; nothing in this class switches it back.
     */
    private var selectMode = false

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: HomeClassicBean) {
        helper.setText(R.id.tv_type, item.firstSubject)
        // The A, B and C counts are added as numbers before being turned into text, so counts of
        // 2, 3 and 1 show as "6".
        helper.setText(R.id.tv_course_num, "${item.videoACount + item.videoBCount + item.videoCCount}")
        helper.setText(R.id.tv_course_time, "${item.videoA + item.videoB + item.videoC}")

        helper.setText(R.id.tv_ppt_num, item.ppt.toString())
        helper.setText(R.id.tv_pdf_num, item.pdf.toString())

        val min = String.format("(%s分钟)",
            (item.videoALength + item.videoBLength + item.videoCLength).toString())
        helper.setText(R.id.tv_course_min, min)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (selectMode) {
            // The same album value is stored both as the album id and as the album name.
            AppSession.setAlbumId(data[position].album)
            AppSession.setAlbumName(data[position].album)
            AppSession.setFirstSubject(data[position].firstSubject)
            ActivityUtils.finishActivity(HomeClassicActivity::class.java)

        } else {
            val album = data[position].album
            val firstSubject = data[position].firstSubject
            ClassicListActivity.launcher.start(context, album, firstSubject)
        }
    }

    /**
     * Must be called before the user taps for taps to select rather than navigate.
     */
    fun enterSelectMode() {
        selectMode = true
    }

}
