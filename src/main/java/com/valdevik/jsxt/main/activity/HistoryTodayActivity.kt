/*
 * Lists party-history entries for the device's current month and day, one page at a time, under a
 * header that shows that date. The date is fixed when the activity object is built, so every page
 * and refresh asks for the same day. BaseListActivity supplies currentPage, llHeader and
 * loadFinished. loadData requests the current page and appends its rows.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.HistoryDayBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.main.adapter.HistoryTodayAdapter
import java.util.Calendar

/**
 * 党史今天: what happened in party history on today's month and day, page by page; a tap plays the entry's video
 * (HistoryTodayAdapter).
 */
class HistoryTodayActivity : BaseListActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    override val mAdapter = HistoryTodayAdapter()
    private val calendar = Calendar.getInstance()
    /**
     * Calendar.MONTH counts from 0, so 1 is added: January gives "1". Neither value is
     * zero-padded, so 5 March is sent as month "3" and day "5", and the header reads 3月5日.
     */
    private val month = (calendar.get(Calendar.MONTH) + 1).toString()
    private val day = calendar.get(Calendar.DAY_OF_MONTH).toString()

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("党史今天", true)
        val headView = View.inflate(activity, R.layout.head_history_today, null)
        headView.findViewById<TextView>(R.id.tv_date).text = String.format("%s月%s日", month, day)
        llHeader.addView(headView)
        recyclerView.divider(activity, 1f)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.historyTodayAsync(page = currentPage, month = month, day = day), object : ToastDialogCallback<HistoryDayBean>() {
            override fun onSuccess(t: HistoryDayBean) {
                // On a refresh, old rows are cleared only after the new page has arrived. A failed
                // refresh therefore keeps the rows already shown.
                if (refresh) {
                    mAdapter.setList(null)
                }
                mAdapter.addData(t.list)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager() = LinearLayoutManager(activity)
}
