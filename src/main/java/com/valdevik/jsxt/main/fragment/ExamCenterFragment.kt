/*
 * Builds the exam centre screen: a header of shortcut entries above a list of hot exams. initView
 * calls registerLoadingLoadsir, then gives the RecyclerView a linear layout, the adapter, the
 * header and a divider. initData fetches hot exams through TestCenterApi and calls showSuccess
 * once they are in the adapter. setListener wires each header entry to its own screen. headView
 * and mAdapter are lazy fields held by the fragment, so the same header and adapter serve each
 * view made again.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.DailyPracticeActivity
import com.valdevik.jsxt.main.activity.ErrorExamNumActivity
import com.valdevik.jsxt.main.activity.ErrorQuestionActivity
import com.valdevik.jsxt.main.activity.MyExamActivity
import com.valdevik.jsxt.main.activity.RandomExamActivity
import com.valdevik.jsxt.main.activity.ZclxActivity
import com.valdevik.jsxt.main.activity.ZtjsActivity
import com.valdevik.jsxt.main.adapter.TestCenterAdapter
import org.jetbrains.anko.startActivity

/**
 * 考试中心
 */
class ExamCenterFragment : BaseFragment() {

    /**
     * Lazy, so TestCenterApi is created only when initData first runs.
     */
    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    /**
     * Inflated once with no parent so it can be attached as the adapter header; the click
     * listeners from setListener stay on this one view.
     */
    private val headView by lazy {
        View.inflate(context, R.layout.head_test_center, null)
    }
    private val mAdapter by lazy { TestCenterAdapter() }

    override fun initData() {
        // Only success is handled here; on error the callback's own handling runs and showSuccess
        // is not called.
        launchNet(api.hotExamAsync(), object : ToastDialogCallback<List<ExamListBean>>() {
            override fun onSuccess(t: List<ExamListBean>) {
                // Hot exams replace the list, as initData runs again on the same adapter when the view is made again.
                mAdapter.setList(t)
                showSuccess()
            }

        }, scope)
    }

    override fun initView() {
        registerLoadingLoadsir()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // Setting the header after the adapter is set means every list row sits below the shortcut
        // entries; a view made again sets the same header in its place.
        mAdapter.setHeaderView(headView)
        // The divider goes on the RecyclerView found in the current view, after its layout manager
        // and adapter are set.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).divider(mContext, 1f)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_test_center
    }

    override fun setListener() {
        // Each header entry opens its own screen. The entry at ll_ctjl passes "1" to
        // ErrorQuestionActivity.start; the others start their activity with no extras.
        headView.findViewById<LinearLayout>(R.id.ll_zclx).setOnClickListener {
            requireActivity().startActivity<ZclxActivity>()
        }

        headView.findViewById<LinearLayout>(R.id.ll_mryl).setOnClickListener {
            requireActivity().startActivity<DailyPracticeActivity>()
        }

        headView.findViewById<LinearLayout>(R.id.ll_ctjl).setOnClickListener {
            ErrorQuestionActivity.start(mContext, "1")
        }

        headView.findViewById<LinearLayout>(R.id.ll_ctzj).setOnClickListener {
            requireActivity().startActivity<ErrorExamNumActivity>()
        }

        headView.findViewById<LinearLayout>(R.id.ll_ztjs).setOnClickListener {
            requireActivity().startActivity<ZtjsActivity>()
        }

        headView.findViewById<LinearLayout>(R.id.ll_sjzj).setOnClickListener {
            requireActivity().startActivity<RandomExamActivity>()
        }

        headView.findViewById<LinearLayout>(R.id.ll_zxlx).setOnClickListener {
            requireActivity().startActivity<MyExamActivity>()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
