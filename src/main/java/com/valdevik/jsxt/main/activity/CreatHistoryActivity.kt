/*
 * Lists the user's past mock exams page by page, choosing the endpoint from the "type" extra.
 * loadData is the only request path. Both of its branches clear the adapter on refresh, append the
 * returned page and report success or failure through loadFinished. Callers open the screen
 * through start, which puts the type into the intent that the lazy type property later reads.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.CreatExamBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.main.adapter.CreatHistoryAdapter

class CreatHistoryActivity : BaseListActivity() {


    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    /**
     * A missing extra falls back to 2, so the custom-exam history is shown unless the caller
     * passes another value. Because the value is read lazily, it stays fixed once first used.
     */
    private val type by lazy { intent.getIntExtra("type", 2) }//2 自定义模考   其余随机模考


    override fun initViewAfterView() {
        super.initViewAfterView()
        recyclerView.divider(this, 1f) //统一设置分割线材料
        setToolbar("历史记录",true)
    }

    override fun loadData(isRefresh: Boolean) {
        // Any value other than 2, for example 0 or 1, takes the random-exam branch. Both endpoints
        // receive currentPage from the base class, and their callbacks differ in nothing but the
        // request made.
        if (type == 2) {
            launchNet(api.showExamAsync(page = currentPage), object :ToastDialogCallback<List<CreatExamBean.Data>>(){
                override fun onSuccess(data: List<CreatExamBean.Data>) {
                    if(isRefresh){
                        mAdapter.setList(null)
                    }
                    mAdapter.addData(data)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },scope)

        } else {
            launchNet(api.showRandomExamAsync(page = currentPage), object :ToastDialogCallback<List<CreatExamBean.Data>>(){
                override fun onSuccess(data: List<CreatExamBean.Data>) {
                    if(isRefresh){
                        mAdapter.setList(null)
                    }
                    mAdapter.addData(data)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },scope)
        }
    }

    /**
     * Both request branches and the base list setup share this one adapter instance, so a refresh
     * clears the same rows that earlier pages appended.
     */
    override val mAdapter = CreatHistoryAdapter()

    override fun layoutManager() = LinearLayoutManager(this)
    override fun hasToolbar() =true


    companion object {
        /**
         * This is the way to open the screen with a chosen type. The extra name must match the one
         * read by the lazy type property.
         */
        fun start(context: Context,type: Int) {
            Intent(context, CreatHistoryActivity::class.java).apply {
                this.putExtra("type",type)
            }.also(context::startActivity)
        }
    }

}
