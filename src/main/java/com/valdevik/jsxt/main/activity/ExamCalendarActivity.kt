/*
 * Shows the exam calendar as one list that is fetched in a single request, with load-more turned
 * off.
 */
package com.valdevik.jsxt.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.CalendarBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.ExamCalendarAdapter

class ExamCalendarActivity : BaseListActivity() {
    /**
     * Paging is disabled because the calendar endpoint takes no page argument.
     */
    override var openloadMore: Boolean = false
    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }

    override val mAdapter = ExamCalendarAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("月历", true)
    }


    override fun loadData(refresh: Boolean) {
        launchNet(
            api.getCalendarAsync(),
            object : ToastDialogCallback<List<CalendarBean.Calendar>>() {

                // The whole calendar comes in one reply, so there is never more to load.
                override fun onSuccess(result: List<CalendarBean.Calendar>) {
                    // With refresh the old entries are cleared first, so a reload replaces the
                    // list instead of adding to it.
                    if (refresh) mAdapter.setList(null)
                    mAdapter.addData(result)
                    loadFinished(false)
                }

                // After the callback's own error handling runs, the base class's showError is
                // called rather than loadFinished.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    showError()
                }

            }, scope
        )
    }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(activity)

    override fun hasToolbar(): Boolean = true
}
