/*
 * Shows the user's wrong-question records as a paged list that can be filtered by type code. At
 * setup a header is added above the list. Tapping the header opens a popup grid of filter types,
 * and two radio tabs swap that grid between a subject list and a category list, both fetched once
 * by loadFilterTypes. Every tab switch or popup pick writes filterType, updates the header text
 * and calls loadData(true), which requests the current page for that code and replaces the list.
 * Row buttons open the question detail, add the question to the collection, or delete it and drop
 * the row locally.
 */
package com.valdevik.jsxt.main.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.valdevik.jsxt.AudioPlayManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.MineApi
import com.valdevik.jsxt.bean.ErrorQuestionBean
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration
import com.valdevik.jsxt.main.adapter.ErrorQuestionAdapter
import com.valdevik.jsxt.main.adapter.PopTypeAdapter

class ErrorQuestionActivity : BaseListActivity() {
    override var openEmpty: Boolean = false
    /**
     * Retrofit service built on first use and shared by every request in this screen.
     */
    private val api: MineApi by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }
    /**
     * Inflated lazily once; the same view is added to llHeader and also serves as the spot that
     * opens the popup.
     */
    private val filterHeader: View by lazy { View.inflate(activity, R.layout.layout_error_head, null) }
    /**
     * Set inside setupPopup and null before it runs, which is why the header click uses a safe
     * call.
     */
    private var popup: QMUIPopup? = null
    /**
     * Type code sent with every list request; it starts as the subject tab's 全部 code and is then
     * replaced by tab switches and popup picks.
     */
    private var filterType = "wdjs"

    override val mAdapter: ErrorQuestionAdapter = ErrorQuestionAdapter()
    /**
     * Backs the popup grid; it holds whichever of subjectItems or categoryItems was last put in by
     * startup or a tab switch.
     */
    private val popTypeAdapter = PopTypeAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()

        setToolbar(getString(R.string.wrong_record), true)
        set12ItemDecoration()
        setGrayBackground()

        AudioPlayManager.register(this)

        llHeader.addView(filterHeader)
        setupPopup()
        loadFilterTypes()

        filterHeader.setOnClickListener { popup?.show(llHeader) }
        // Switching tabs swaps the grid to the matching list and resets to that tab's "全部" code,
        // which the header then shows. If the list request has not returned yet, the grid stays empty.
        findViewById<RadioButton>(R.id.rb_km).setOnClickListener {
            findViewById<TextView>(R.id.tv_filte).text = "当前选择：全部"
            popTypeAdapter.setList(subjectItems)
            filterType = "wdjs"
            loadData(true)
        }
        findViewById<RadioButton>(R.id.rb_zt).setOnClickListener {
            findViewById<TextView>(R.id.tv_filte).text = "当前选择：全部"
            popTypeAdapter.setList(categoryItems)
            filterType = "rcc"
            loadData(true)
        }

    }


    override fun hasToolbar(): Boolean = true

    override fun onDestroy() {
        // Undoes the register call made in initViewAfterView before the base class tears down.
        AudioPlayManager.unregister(this)
        super.onDestroy()
    }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(activity)

    override fun setListener() {
        // Only these three child view ids are reported to the listener below; taps elsewhere on a
        // row are ignored here.
        mAdapter.addChildClickViewIds(R.id.rl_collection, R.id.rl_show_answer, R.id.rl_del)

        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rl_show_answer -> {
                    val item = mAdapter.data[position]
                    QuestionDetailActivity.start(
                        activity,
                        item.exam_id,
                        item.question_code
                    )
                }
                R.id.rl_collection -> {
                    val item = mAdapter.data[position]
                    collect(item.exam_id, item.question_code)
                }
                R.id.rl_del -> {
                    val item = mAdapter.data[position]
                    // The row index goes along so the row can be removed locally once the server
                    // confirms the delete.
                    delete(position, item.question_code)
                }
            }
        }
    }


    override fun loadData(refresh: Boolean) {
        launchNet(
            api.getErrQuestionListAsync(
                type_code = filterType,
                page = currentPage
            ),
            object : ToastDialogCallback<List<ErrorQuestionBean.Data>>() {

                override fun onSuccess(result: List<ErrorQuestionBean.Data>) {
                    // With refresh the old rows are cleared first, so a new filter replaces the
                    // list; without it the fetched page is appended to the rows already shown.
                    if (refresh) mAdapter.setList(null)
                    mAdapter.addData(result)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }

            }, scope
        )
    }

    /**
     * Filled once by loadFilterTypes and then kept, so later tab switches reuse them without
     * another request.
     */
    private val subjectItems: ArrayList<ZtjsBean.Data> = arrayListOf()
    private val categoryItems: ArrayList<ZtjsBean.Data> = arrayListOf()
    private fun loadFilterTypes() {
        launchNet(
            api.getCourseTypeAsync(
                1,
                is_last = 0
            ),
            object : ToastDialogCallback<List<ZtjsBean.Data>>() {

                override fun onSuccess(result: List<ZtjsBean.Data>) {
                    subjectItems.addAll(result)
                    // Inserted at index 0 after the server items are added, so the subject tab
                    // opens with a 全部 entry whose code wdjs matches filterType's start value.
                    subjectItems.add(0, ZtjsBean.Data("", "", "", "wdjs", "全部"))
                    // Only the subject list goes straight into the grid, because the subject tab
                    // is the one in force at start.
                    popTypeAdapter.addData(subjectItems)
                    popTypeAdapter.notifyDataSetChanged()
                }

            }, scope
        )
        launchNet(
            api.getCourseTypeAsync(
                3,
                is_last = 1
            ),
            object : ToastDialogCallback<List<ZtjsBean.Data>>() {

                override fun onSuccess(result: List<ZtjsBean.Data>) {
                    categoryItems.addAll(result)
                    // The category list gets its own 全部 entry with code rcc, but it reaches the
                    // grid only when rb_zt is tapped.
                    categoryItems.add(0, ZtjsBean.Data("", "", "", "rcc", "全部"))
                }

            }, scope
        )

    }

    @SuppressLint("WrongConstant")
    private fun setupPopup() {
        val view = View.inflate(activity, R.layout.menu_classify, null)
        val builder = QMUIPopups.popup(activity)
        builder.shadow(false)
        builder.apply {
            preferredDirection(1)
            animStyle(0)
            arrow(true)
            offsetX(QMUIDisplayHelper.dp2px(activity, 0))
            dimAmount(0.2f)
            view(view)
            // The builder object is the popup itself, so it is stored for the later show and
            // dismiss calls.
            popup = this
        }
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener { popup?.dismiss() }
        val manager = GridLayoutManager(activity, 2)
        rv.layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        rv.layoutManager = manager
        rv.adapter = popTypeAdapter
        rv.addItemDecoration(GridSpacingItemDecoration(2, 10, true))

        // A pick shows the item's type_name in the header, sets filterType to its type_code,
        // reloads the list with refresh and closes the popup.
        popTypeAdapter.setOnItemClickListener { _, _, position ->
            findViewById<TextView>(R.id.tv_filte).text =
                "当前选择：%s".format(popTypeAdapter.data[position].type_name)
            filterType = popTypeAdapter.data[position].type_code
            loadData(true)
            popup!!.dismiss()
        }
    }



    private fun collect(examId: String, questionCode: String) {
        launchNet(
            api.addQCollectAsync(
                examId = examId,
                questioncode = questionCode
            ),
            object : ToastDialogCallback<String>(false,dialog("收藏中")) {

                override fun onSuccess(result: String) {
                    ToastUtils.showShort("收藏成功")
                }



            }, scope
        )
    }

    private fun delete(position: Int, questionCode: String) {
        launchNet(
            api.delErrQuestionAsync(
                questionCode = questionCode
            ),
            object : ToastDialogCallback<String>(false,dialog("删除中")) {

                override fun onSuccess(result: String) {
                    ToastUtils.showShort("删除成功")
                    // Removes the row at the index captured when the button was tapped, then
                    // redraws the whole list.
                    mAdapter.data.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }

            }, scope
        )
    }

    companion object Launcher {
        /**
         * Builds an explicit intent that carries the given type under the key "type", then starts
         * this screen from the given context.
         */
        fun start(context: Context, type: String) {
            val intent = Intent(context, ErrorQuestionActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
