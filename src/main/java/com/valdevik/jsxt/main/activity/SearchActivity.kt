/*
 * Runs course searches from a typed or tapped keyword and keeps a most-recent-first keyword
 * history in UserSession as a JSON list. mVals is the one list shared by the history tag adapter,
 * the session storage and the tag click handler. Every change to it is followed by
 * notifyDataChanged on the flow layout's adapter, so the tags stay in step with the list. initView
 * opens one results page with an empty keyword. Each later search empties the pager adapter and
 * adds a single fresh SearchResultFragment for the new keyword.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.eightbitlab.rxbus.Bus
import com.google.gson.Gson
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.valdevik.jsxt.R
import com.valdevik.jsxt.AppSession.UserSession
import com.valdevik.jsxt.bean.EventSearchBean
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.core.extension.*
import com.valdevik.jsxt.main.fragment.SearchResultFragment

class SearchActivity : BaseActivity() {
    override fun getContentView() = R.layout.activity_search
    /**
     * This falls back to an empty string when the extra is absent, and it is passed to every
     * results fragment.
     */
    private val typeCode :String by lazy {
        intent.getStringExtra("typeCode")?:""
    }
    private val type :String by lazy {
        intent.getStringExtra("type")?:"courseSearch"
    }

    private val mAdapter: CommonPagerAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    /**
     * The list is built on first access from the stored JSON. It becomes an empty list whenever
     * Gson returns null, so later add, remove and clear calls have a list to work on.
     */
    private val mVals: MutableList<String> by lazy {
        Gson().fromJson(UserSession.history, ArrayList<String>().javaClass) ?: arrayListOf()
    }

    companion object {
        fun start(context: Context, type: String, typeCode:String) {
            var intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("typeCode", typeCode)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(getActivity(), findViewById<LinearLayout>(R.id.layout_search))
        // 初始化搜索结果ViewPager
        findViewById<ViewPager>(R.id.mViewPager).apply {
            adapter = mAdapter
        }
        // 搜索结果ViewPager与Tab绑定
        findViewById<XTabLayout>(R.id.xTabLayout).run {
            setupWithViewPager(this@SearchActivity.findViewById<ViewPager>(R.id.mViewPager)) //将TabLayout和ViewPager关联起来。
        }
        // The tabs are hidden because the pager only ever holds one results page.
        findViewById<XTabLayout>(R.id.xTabLayout).visibility = View.GONE
        findViewById<ViewPager>(R.id.mViewPager).visible()
        // 搜索历史
        findViewById<TagFlowLayout>(R.id.mFlowLayout).adapter = object : TagAdapter<String>(mVals) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View =
                (LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_history, parent, false) as TextView).apply { text = t }
        }
        // The history section starts hidden when nothing is stored; performSearch shows it again
        // after the first search.
        if (mVals.isEmpty()) gone(findViewById<LinearLayout>(R.id.layout_history))

        mAdapter.addData(
            SearchResultFragment.Factory.newInstance("courseSearch",typeCode, ""),
                "视频课程检索结果"
        ).notifyDataSetChanged()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            performSearch()
        }
        findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            clearHistory()
        }
        // Positions follow the order of mVals, so the tapped tag's text goes into the field before
        // the search reads it back. Returning true marks the tap as handled.
        findViewById<TagFlowLayout>(R.id.mFlowLayout).setOnTagClickListener { _, position, _ ->
            findViewById<EditText>(R.id.etSearch).setText(mVals[position])
            performSearch()
            true
        }
        // Only the keyboard's search action triggers a search. Other actions return false and are
        // left to the default handling.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                performSearch()
                KeyboardUtils.hideSoftInput(this)
                true
            }else{
                false
            }
        }
    }

    private fun clearHistory() {
        // Both the stored string and the in-memory list are emptied, so the history stays empty
        // after a restart too.
        UserSession.history = ""
        mVals.clear()
        findViewById<TagFlowLayout>(R.id.mFlowLayout).adapter.notifyDataChanged()//更新数据后刷新页面的方法
        gone(findViewById<LinearLayout>(R.id.layout_history))
    }

    private fun performSearch() {
        val keyword = findViewById<EditText>(R.id.etSearch).text.toString().trim()
        // The search goes ahead only when checkNotEmpty returns non-null; otherwise nothing
        // changes.
        if (keyword.checkNotEmpty("请输入搜索名字") != null) {
            LogUtils.e("发送了")
            // The keyword goes to the front of the history, once.
            mVals.remove(keyword)
            // Example: with history [b, a], searching "a" removes it to give [b] and then inserts
            // it at index 0, giving [a, b].
            mVals.add(0, keyword)
            // The whole list is saved again as JSON, and the lazy mVals reads it back on the next
            // launch.
            UserSession.history = Gson().toJson(mVals)
            findViewById<TagFlowLayout>(R.id.mFlowLayout).adapter.notifyDataChanged()
            findViewById<LinearLayout>(R.id.layout_history).visible()
            Bus.send(EventSearchBean("key"))
            // Clearing first leaves exactly one results page, built for the new keyword.
            mAdapter.clear()
            mAdapter.addData(
                SearchResultFragment.Factory.newInstance("courseSearch", typeCode, keyword),
                "视频课程检索结果"
            ).notifyDataSetChanged()
        }
    }
}
