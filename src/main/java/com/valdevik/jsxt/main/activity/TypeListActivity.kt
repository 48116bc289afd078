/*
 * Shows the subject list returned by HomeApi.resourceStatisticsAsync in a vertical list under a
 * toolbar, built on BaseListActivity, which calls initViewAfterView and loadData. Refresh and
 * load-more are both switched off, and the request takes no page parameter.
 */
package com.valdevik.jsxt.main.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.HomeClassicBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.TypeListAdapter

class TypeListActivity : BaseListActivity() {

    override var openRefresh: Boolean = false

    override var openloadMore: Boolean = false

    private val homeApi: HomeApi by lazy {
        RetrofitClient.getInstance().create(HomeApi::class.java)
    }

    override val mAdapter: TypeListAdapter = TypeListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("选择科目", true)
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.line_color))
    }

    /**
     * isRefresh is not read: results are always appended to whatever mAdapter already holds.
     */
    override fun loadData(isRefresh: Boolean) {
        launchNet(homeApi.resourceStatisticsAsync(), object : ToastDialogCallback<List<HomeClassicBean>>() {
            override fun onSuccess(result: List<HomeClassicBean>) {
                mAdapter.addData(result)
                // Failures never reach this call and are left to ToastDialogCallback's own
                // handling.
                loadFinished()
            }
        }, scope)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
