/*
 * Shows a paged list of exams for a single type code that arrives through the Intent. start writes
 * the extras, and the lazy typeCode and title properties read them back on first use. Each
 * loadData call requests page currentPage from the base list activity, clears the adapter when
 * refreshing and appends the results to TestCenterAdapter. Success calls loadFinished(true), and
 * failure runs the callback's default error handling before calling loadFinished(false).
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.TestCenterAdapter

class ZtjsExamActivity : BaseListActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones the typeCode and title properties read.
         */
        fun start(context: Context, typeCode: String, title: String) {
            val intent = Intent(context, ZtjsExamActivity::class.java)
            intent.putExtra("typeCode", typeCode)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    /**
     * This is null if the Intent lacks the extra, and it goes into the request unchanged.
     */
    private val typeCode by lazy { intent.getStringExtra("typeCode") }
    /**
     * Without a title extra, the toolbar falls back to the fixed default title.
     */
    private val title by lazy { intent.getStringExtra("title")?:"专题竞赛" }
    override val mAdapter: TestCenterAdapter = TestCenterAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(title)
        recyclerView.divider(getActivity(), 1F)
    }

    override fun loadData(refresh: Boolean) {
        //专题竞赛
        launchNet(api.getExamListByTypeCodeAsync(exam_type_code = typeCode, page = currentPage), object : ToastDialogCallback<List<ExamListBean>>() {
            override fun onSuccess(result: List<ExamListBean>) {
                // On refresh the old rows are dropped first, so the first page replaces the list
                // instead of extending it.
                if (refresh) {
                    mAdapter.setList(null)
                }
                mAdapter.addData(result)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                // The base handling runs first, then loadFinished(false) closes out the load even
                // when the request failed.
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager() = LinearLayoutManager(getActivity())
    override fun hasToolbar(): Boolean = true

}
