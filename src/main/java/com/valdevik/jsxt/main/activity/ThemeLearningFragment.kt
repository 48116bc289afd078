/*
 * Lists topic entries fetched in a single HomeApi call, under a fixed header image and a toolbar
 * with a left logo. BaseListFragment drives it: initViewAfterView adds the toolbar, item dividers
 * and header after the base view setup, and loadData fills mAdapter. Load-more is switched off,
 * and the request takes no page parameter.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ThemeBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.ThemeLearningAdapter

class ThemeLearningFragment: BaseListFragment() {
    override var openloadMore = false


    private val api: HomeApi by lazy {
        RetrofitClient.getInstance().create(HomeApi::class.java)
    }


    override fun initViewAfterView() {
        // The base setup runs first so recyclerView and the toolbar exist before they are used
        // here.
        super.initViewAfterView()

        setToolbar("专题学习")
        setLeftLogo()

        recyclerView.divider(mContext, 10f)

        mAdapter.addHeaderView(View.inflate(mContext, R.layout.head_home_theme_img, null))

    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(api.getKeyListsAsync(), object : ToastDialogCallback<List<ThemeBean>>() {
            override fun onSuccess(result: List<ThemeBean>) {
                // On refresh the old items are removed so the full list replaces them.
                if(isRefresh) {
                    mAdapter.setList(null)
                }
                mAdapter.addData(result)
                // Only the success path is handled here; failures fall to ToastDialogCallback's
                // own handling and don't call loadFinished.
                loadFinished(false)
            }
        }, scope)
    }


    override val mAdapter: ThemeLearningAdapter = ThemeLearningAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
