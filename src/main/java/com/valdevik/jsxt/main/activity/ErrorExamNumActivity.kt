/*
 * Builds an exam from questions the user previously got wrong, letting them choose how many to
 * draw from each category. The string typeCode is the shared state: the two radio buttons and the
 * popup grid write it, and loadErrorNums reads it to fetch per-category error counts into the
 * list. Both groups' subtype lists are fetched once by loadTypes and cached, and the popup adapter
 * is refilled from those caches on each group switch. The start button reads the numbers typed
 * into the rows, checks them, and sends them as one string to request a random exam, which then
 * opens in ExamActivity.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.ErrorExamBean
import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.adapter.ErrorExamNumAdapter
import com.valdevik.jsxt.main.adapter.PopTypeAdapter

import kotlinx.android.synthetic.main.activity_error_exam_num.*

class ErrorExamNumActivity : BaseActivity() {


    private val apiLazy by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    private val adapterLazy by lazy { ErrorExamNumAdapter() }
    private val headViewLazy by lazy { View.inflate(getActivity(), R.layout.layout_error_head, null) }
    private var popup: QMUIPopup? = null
    // Starts on the "wdjs" group, so the first load from onResume uses it before any button is
    // pressed.
    private var typeCode = "wdjs"
    private val typeAdapter = PopTypeAdapter()
    // Cached subtype lists for each group, filled once by loadTypes; index 0 holds a "全部" entry
    // whose type_code is the group code itself, so picking it shows the whole group.
    private val wdjsTypes = arrayListOf<ZtjsBean.Data>()
    private val rccTypes = arrayListOf<ZtjsBean.Data>()

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.activity_error_exam_num
    }

    override fun initView() {
        setToolbar("错题组卷", true)
        registerLoadingLoadsir()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = getAdapter()
        ll_contain.addView(getHeadView())
        initPopup()
        loadTypes()

        // The header opens the subtype popup, anchored to ll_contain.
        getHeadView().setOnClickListener {
            popup?.show(ll_contain)
        }
        rb_km.setOnClickListener {
            // Switching groups clears the popup list and fills it from the cached group list, and
            // the header shows "全部" again. If that group's load has not finished yet, the list stays empty.
            tv_filte.text = "当前选择：全部"
            typeAdapter.setList(wdjsTypes)
            typeCode = "wdjs"
            loadErrorNums()
        }
        rb_zt.setOnClickListener {
            tv_filte.text = "当前选择：全部"
            typeAdapter.setList(rccTypes)
            typeCode = "rcc"
            loadErrorNums()
        }
    }

    // Reloads the counts each time the screen comes back to the front, such as after returning
    // from an exam.
    override fun onResume() {
        super.onResume()
        loadErrorNums()
    }

    override fun setListener() {
        bt_start.setOnClickListener {
            startExamWithCounts()
        }
    }

    private fun loadErrorNums() {
        launchNet(
            getApi().getErrQuestionNumAsync(typeCode = typeCode),
            object : ToastDialogCallback<List<ErrorExamBean.Data>>() {
                override fun onSuccess(result: List<ErrorExamBean.Data>) {
                    getAdapter().setList(result)
                    // Header total is the sum of num over all rows, e.g. rows with 3 and 5 show 8.
                    var num = 0
                    result.forEach {
                        num += it.num
                    }
                    tv_error_num.text = num.toString()
                    showSuccess()
                }

            },
            scope
        )
    }

    private fun loadTypes() {
        launchNet(getApi().getCourseTypeAsync(1, 0), object : ToastDialogCallback<List<ZtjsBean.Data>>() {
            override fun onSuccess(result: List<ZtjsBean.Data>) {
                // The server list is appended first and the "全部" entry is then inserted in front
                // of it. Only this group is pushed into the popup adapter, because "wdjs" is the
                // group selected at start.
                wdjsTypes.addAll(result)
                wdjsTypes.add(0, ZtjsBean.Data("", "", "", "wdjs", "全部"))
                typeAdapter.addData(wdjsTypes)
                typeAdapter.notifyDataSetChanged()
            }

        }, scope)

        // This group is only cached here and reaches the popup when rb_zt is clicked.
        launchNet(getApi().getCourseTypeAsync(3, 1), object : ToastDialogCallback<List<ZtjsBean.Data>>() {
            override fun onSuccess(result: List<ZtjsBean.Data>) {
                rccTypes.addAll(result)
                rccTypes.add(0, ZtjsBean.Data("", "", "", "rcc", "全部"))
            }

        }, scope)
    }

    private fun initPopup() {
        val popContentView = View.inflate(getActivity(), R.layout.menu_classify, null)
        popup = QMUIPopups.popup(getActivity())
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .arrow(false)
            .edgeProtection(QMUIDisplayHelper.dp2px(getActivity(), 0))
            .offsetX(QMUIDisplayHelper.dp2px(getActivity(), 0))
            .offsetYIfBottom(QMUIDisplayHelper.dp2px(getActivity(), 0))
            .dimAmount(0.2f)
            .view(popContentView)

        val recyclerView = popContentView.findViewById<RecyclerView>(R.id.rv)
        popContentView.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            popup?.dismiss()
        }
        val gridLayoutManager = GridLayoutManager(getActivity(), 2)
        recyclerView.layoutManager = object : GridLayoutManager(getActivity(), 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = typeAdapter
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 10, true))

        // position indexes typeAdapter.data, which holds whichever group is currently shown, so
        // the index-0 entry sets typeCode back to the group code.
        typeAdapter.setOnItemClickListener { _, _, position ->
            tv_filte.text = String.format("当前选择：%s", typeAdapter.data[position].type_name)
            typeCode = typeAdapter.data[position].type_code
            loadErrorNums()
            popup!!.dismiss()
        }
    }


    // Walks every row: a blank input is written back to the row as "0", each count must parse and
    // be no larger than that row's num, and any failure shows a toast and aborts with no request.
    // Example: rows A (num 4, input "2") and B (num 3, blank) give rankSum "A_2,B_0,", trueCount 2
    // and allCount 7.
    private fun startExamWithCounts() {
        var trueCount = 0
        var allCount = 0
        // Selection sent to the server as "name_count," pairs
        var rankSum = ""
        getAdapter().data.forEach {
            if (TextUtils.isEmpty(it.input_content)) {
                it.input_content = "0"
            }
            try {
                val count = Integer.parseInt(it.input_content)
                if (count > it.num) {
                    ToastUtils.showShort("请输入正确的题目数量")
                    return
                }
                trueCount += count
                allCount += it.num
                rankSum = rankSum + it.e_name + "_" + count + ","
            } catch (e: Exception) {
                ToastUtils.showShort("请输入正确的题目数量")
                return
            }
        }
        // At least one question must be requested in total.
        if (trueCount == 0) {
            ToastUtils.showShort("请输入题目数量")
            return
        }
        if (trueCount > allCount) {
            ToastUtils.showShort("请输入正确的题目数量")
            return
        }

        LogUtils.e("选择题的数量：$rankSum")

        // Sends the logged-in account together with the count string while the "创建中" dialog is
        // shown; on success the returned exam is handed to ExamActivity.
        launchNet(getApi().randomExamAsync(AppSession.UserSession.account, rankSum), object : ToastDialogCallback<ExamBean>(
            dialog = dialog("创建中")
        ) {
            override fun onSuccess(result: ExamBean) {
                ExamActivity.startWithResult(getActivity(), result, 1, 1)

            }

        }, scope)
    }


    private fun getAdapter(): ErrorExamNumAdapter {
        return adapterLazy
    }

    private fun getApi(): TestCenterApi {
        return apiLazy
    }

    // The header is inflated once, so the view added in initView is the same one that gets the
    // click listener.
    private fun getHeadView(): View {
        return headViewLazy
    }

    companion object Launcher {
        /**
         * Builds the intent with the given typeCode stored under the "typeCode" key, then starts
         * this activity from the supplied context.
         */
        fun start(context: Context, typeCode: String) {
            Intent(context, ErrorExamNumActivity::class.java).apply {
                putExtra("typeCode", typeCode)
                context.startActivity(this)
            }
        }
    }
}
