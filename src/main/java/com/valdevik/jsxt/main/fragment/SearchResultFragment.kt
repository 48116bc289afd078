/*
 * Shows search results for a keyword and type code one page at a time, fetched through SearchApi
 * and added to a SearchResultAdapter. The base list class drives loading through loadData, which
 * sends the keyword, the type code and the base class's currentPage. On success the callback
 * clears the adapter when refreshing, appends the page and reports back through loadFinished. The
 * arguments come from the bundle built in newInstance and are read lazily on first use.
 */
package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.SearchApi
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.SearchBean
import com.valdevik.jsxt.bean.SearchTopBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.SearchResultAdapter

class SearchResultFragment : BaseListFragment() {

    private val api by lazy { RetrofitClient.getInstance().create(SearchApi::class.java) }

    private val type by lazy { arguments?.getString("type") ?: "" }

    private val typeCode by lazy { arguments?.getString("type_code") ?: "" }

    /**
     * The key must match the one written in newInstance; if it is missing, an empty keyword is
     * sent.
     */
    private val key by lazy { arguments?.getString("key") ?: "" }

    private val adapter = SearchResultAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        requestSearch(refresh)
    }

    private fun requestSearch(refresh: Boolean) {
        launchNet(
            api.searchVideoAsync(
                key,
                type_code = typeCode,
                page = currentPage
            ),
            object : ToastDialogCallback<SearchTopBean>() {

                override fun onSuccess(result: SearchTopBean) {
                    // The list is cleared only after a successful response, so a failed refresh
                    // leaves the old items on screen.
                    if (refresh) {
                        mAdapter.setList(null)
                    }
                    result.list.forEachIndexed { _, any ->
                        val bean = SearchBean(8, courseListBean = any as CourseListBean.Data)
                        mAdapter.addData(bean)
                    }
                    // Passes true only when this page held at least one item, so an empty page is
                    // reported with false, the same as an error.
                    loadFinished(!result.list.isEmpty())
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }

            },
            scope
        )
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override val mAdapter: SearchResultAdapter
        get() = adapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        fun newInstance(type: String, typeCode: String, key: String): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = bundleOf(
                "type" to type,
                "type_code" to typeCode,
                "key" to key
            )
            fragment.arguments = args
            return fragment
        }

    }
}
