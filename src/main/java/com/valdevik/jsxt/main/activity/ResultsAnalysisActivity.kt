/*
 * Shows a paged list of results-analysis entries fetched from HomeApi, built on BaseListActivity,
 * which supplies the recycler view, the paging state and the loadData hook. Each load requests the
 * page in currentPage and keeps only entries whose examStyle parses to a number above 2. It then
 * reports completion to the base class through loadFinished. Tapping a row opens
 * ResultsAnalysisDetailActivity with that entry.
 */
package com.valdevik.jsxt.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ResultsAnalysisBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.ResultsAnalysisAdapter

class ResultsAnalysisActivity :BaseListActivity(){

    /**
     * Creates HomeApi once, on first use through getHomeApi.
     */
    private val apiLazy = lazy { RetrofitClient.getInstance().create(HomeApi::class.java)}

    private val adapter = ResultsAnalysisAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(getString(R.string.results_analysis), true)
        // Adds a thin 1f divider between rows.
        recyclerView.divider(getActivity(), 1f)
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as ResultsAnalysisBean
            ResultsAnalysisDetailActivity.start(
                getActivity(),
                info
            )
        }
    }

    /**
     * Exposes the single adapter instance, so the base class and the click listener work on the
     * same data.
     */
    override val mAdapter: ResultsAnalysisAdapter
        get() = adapter

    /**
     * The page comes from currentPage, which the base class resets on refresh; a refresh replaces the rows.
     */
    override fun loadData(refresh: Boolean) {
        requestResults(refresh)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(getActivity())
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    private fun requestResults(refresh: Boolean){
        // The request runs in the scope from getScope, and its page number is whatever currentPage
        // holds when the call is built.
        launchNet(getHomeApi().resultsAnalysisAsync(page = currentPage),object: ToastDialogCallback<List<ResultsAnalysisBean>>(){
            override fun onSuccess(result: List<ResultsAnalysisBean>) {
                // 只显示 大于二级的结果
                val newList = mutableListOf<ResultsAnalysisBean>()

                result.forEach {
                    try {
                        // examStyle is a string, so "3" is kept while "2" or "1" is dropped. A
                        // value that is not a number throws and that entry is skipped.
                        if (it.examStyle.toInt()>2){
                            newList.add(it)
                        }
                    }catch (e:Exception){

                    }

                }
                // A refresh replaces the rows; a load-more appends them, so a page whose entries are all
                // filtered out adds nothing but still counts as a finished load.
                if (refresh) mAdapter.setList(null)
                mAdapter.addData(newList)
                loadFinished(true)
            }

            // A failure still calls loadFinished(false), so the base class can end its loading
            // state after the error toast.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        },getScope())
    }

    private fun getHomeApi():HomeApi {
        return apiLazy.value
    }

}
