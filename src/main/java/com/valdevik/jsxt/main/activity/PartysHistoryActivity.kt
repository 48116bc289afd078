/*
 * Lists every party-history course type in one request, with no paging. openloadMore is false, and
 * loadFinished gets false on success as well as on failure. getDsCourseAsync(4) asks for four
 * courses per type. Each load, including a pull refresh, replaces the whole list.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.PartsHistoryBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.PartsHistoryAdapter

/**
 * 党史概览: each party-history course type with its intro and first four courses (the adapter's card slots);
 * "more" opens the type's whole list.
 */
class PartysHistoryActivity : BaseListActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    override val mAdapter = PartsHistoryAdapter()
    /**
     * Turns off loading more, because the whole overview comes from a single call.
     */
    override var openloadMore: Boolean = false

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PartysHistoryActivity::class.java))
        }
    }

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("党史概览", true)
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        // The 4 must stay in step with the four card slots in PartsHistoryAdapter. refresh is not
        // read, because setList always replaces the rows.
        launchNet(api.getDsCourseAsync(4), object : ToastDialogCallback<PartsHistoryBean>() {
            override fun onSuccess(t: PartsHistoryBean) {
                mAdapter.setList(t.list)
                loadFinished(false)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager() = LinearLayoutManager(activity)
}
