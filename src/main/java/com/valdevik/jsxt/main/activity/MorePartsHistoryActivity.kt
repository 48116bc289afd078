/*
 * Shows a paged list of courses for one type code, with a themed header image above the list.
 * launch stores the type code and title as intent extras, and the lazy properties read them back
 * on first use. initViewAfterView sets up the toolbar and header. loadData fetches the base
 * class's current page through HomeApi and appends each course to the shared adapter, reporting
 * success or failure through loadFinished.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ClassicListBean
import com.valdevik.jsxt.bean.MorePartsHistoryBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.main.adapter.ClassicListAdapter
import kotlinx.android.synthetic.main.head_theme.view.*

class MorePartsHistoryActivity : BaseListActivity() {
    private val api by lazy {
        RetrofitClient.getInstance().create(HomeApi::class.java)
    }
    override val mAdapter = ClassicListAdapter()
    private val headView by lazy { View.inflate(activity, R.layout.head_theme, null) }
    // Null when the activity was started without this extra; then initViewAfterView skips the
    // divider and header, and loadData sends an empty type code.
    private val typeCode by lazy { intent.getStringExtra("typeCode") }
    private val title by lazy { intent.getStringExtra("title") }

    companion object {
        fun launch(context: Context, typeCode: String, title: String) {
            val intent = Intent(context, MorePartsHistoryActivity::class.java)
            intent.putExtra("typeCode", typeCode)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Falls back to the generic more-courses string when no title extra was passed.
        setToolbar(title ?: getString(R.string.more_courses), true)
        headView.img_big.setImageResource(R.mipmap.ic_more_dsjy)
        headView.img_big.setDimensionRatio(690, 260)
        // The header image is always prepared, but the divider and header are attached only when a
        // type code is present.
        if (typeCode==null) return
        recyclerView.divider(activity, 1f)
        mAdapter.addHeaderView(headView)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.getDsCourseByTypeAsync(typecode = typeCode ?: "", page = currentPage),
            object : ToastDialogCallback<MorePartsHistoryBean>() {
                override fun onSuccess(result: MorePartsHistoryBean) {
                    // On a refresh, the existing rows are dropped before the new page is added;
                    // otherwise the page is appended after earlier pages.
                    if (refresh) {
                        mAdapter.setList(null)
                    }
                    result.list.forEach {
                        // Each course is wrapped in a ClassicListBean with the fixed value 99 and
                        // appended one at a time.
                        mAdapter.addData(ClassicListBean(99, it))
                    }
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    // Runs the base callback's error handling first, then tells the list that the
                    // load failed.
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    override fun layoutManager() = LinearLayoutManager(activity)
}
