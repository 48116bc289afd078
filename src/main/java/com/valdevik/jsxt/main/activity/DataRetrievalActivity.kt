/*
 * Collects search criteria and opens SearchResultActivity with the "courseSearch" kind. A tag flow
 * picks one search field. A three-column grid lists the subjects loaded from
 * resourceStatisticsAsync. When 检索 is tapped, the keyword, field code, selected subjects, date
 * mode, the three date boxes and the exact flag are read from the views at that moment and passed
 * on.
 */
package com.valdevik.jsxt.main.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.HomeClassicBean
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.SearchTypeAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_data_retrieval.*

/**
 * 数据检索: keyword, the field it is matched in, exact or fuzzy matching, a date range and the subjects, handed to
 * SearchResultActivity.
 */
class DataRetrievalActivity : BaseActivity() {

    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    // 检索字段: shown name to the course field it searches in
    private val fields = listOf("全部字段" to "all", "课程名称" to "course_name", "主讲专家" to "course_speakname")
    // Index into fields of the chosen 检索字段. It is 0, which is 全部字段 sent as "all", until a tag is
    // tapped.
    private var field = 0

    private val typeAdapter = SearchTypeAdapter()

    override fun getContentView() = R.layout.activity_data_retrieval

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar("数据检索", true)
        // Each tag's colours are computed from field, so the highlight follows the index whenever
        // notifyDataChanged redraws the tags.
        mFlowLayout.adapter = object : TagAdapter<Pair<String, String>>(fields) {
            override fun getView(parent: FlowLayout, position: Int, t: Pair<String, String>): View =
                (LayoutInflater.from(this@DataRetrievalActivity).inflate(R.layout.item_history, parent, false) as TextView).apply {
                    text = t.first
                    setTextColor(if (position == field) Color.WHITE else Color.DKGRAY)
                    setBackgroundColor(if (position == field) getColor(R.color.colorPrimary) else Color.parseColor("#EEEEEE"))
                }
        }
        mFlowLayout.setOnTagClickListener { _, position, _ ->
            field = position
            // The index is set before this redraw, so getView already sees the new choice.
            mFlowLayout.adapter.notifyDataChanged()
            true
        }
        rv_type.layoutManager = GridLayoutManager(this, 3)
        rv_type.adapter = typeAdapter
    }

    override fun initData() {
        // 科目: the course categories
        launchNet(api.resourceStatisticsAsync(), object : ToastDialogCallback<List<HomeClassicBean>>() {
            override fun onSuccess(t: List<HomeClassicBean>) {
                // Each category becomes a ZtjsBean.Data row built from its album and firstSubject,
                // with the other three fields empty.
                typeAdapter.setList(t.map { ZtjsBean.Data("", "", "", it.album, it.firstSubject) })
            }
        }, scope)
    }

    override fun setListener() {
        tv_retrieval.setOnClickListener {
            // rb_month gives "1" and rb_range gives "2". Any other id, including no checked
            // button, gives "0". All three date boxes are sent whatever the mode.
            val dateType = when (rg_date.checkedRadioButtonId) {
                R.id.rb_month -> "1"
                R.id.rb_range -> "2"
                else -> "0"
            }
            // Subjects are the type_code values of the selected rows, joined by commas. Two
            // selected codes a and b give "a,b", and no selection gives an empty string. Exact
            // matching is sent as "1" when cb_exact is checked, else "0".
            SearchResultActivity.start(
                this, "courseSearch", et_key.text.toString().trim(), fields[field].second,
                typeAdapter.data.filter { it.is_sel }.joinToString(",") { it.type_code },
                dateType, et_month.text.toString().trim(), et_start.text.toString().trim(), et_end.text.toString().trim(),
                if (cb_exact.isChecked) "1" else "0"
            )
        }
    }
}
