package com.valdevik.jsxt.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.LearningProgressApi
import com.valdevik.jsxt.bean.EventProgressBean
import com.valdevik.jsxt.bean.LearningProgressBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.LearningExamRecordAdapter

/**
 * 自测/竞赛答卷记录: the papers the user took, paged; reloads from page 1 on EventProgressBean.
 */
class LearningExamRecordFragment : BaseListFragment() {

    private val api by lazy { RetrofitClient.getInstance().create(LearningProgressApi::class.java) }

    override val mAdapter = LearningExamRecordAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        smartRefreshView.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.learningProgressAsync(type = "exam", page = currentPage), object : ToastDialogCallback<LearningProgressBean>() {
            override fun onSuccess(result: LearningProgressBean) {
                if (refresh) mAdapter.data.clear()
                mAdapter.addData(result.list)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override fun setListener() {
        Bus.observe<EventProgressBean>().subscribe {
            currentPage = 1
            initData()
        }.registerInBus(this)
    }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)
}
