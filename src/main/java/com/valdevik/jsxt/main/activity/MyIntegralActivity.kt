/*
 * Shows the user's points total and a fixed table of fifteen point-earning rules. init turns the
 * index-aligned titles and limits lists into rows with a zero count and a source of "1" to "15".
 * initData fetches the user's points, writes the total into the header, and copies the earned
 * count and limit onto each row whose source matches. The merged rows then go to the adapter below
 * a header view. Rows exist only after initView has called init, so the merge finds nothing to
 * update if it runs first.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.MineApi
import com.valdevik.jsxt.bean.IntegralBean
import com.valdevik.jsxt.bean.MyIntegralBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.MyIntegralAdapter

/**
 * 我的积分
 */
class MyIntegralActivity : BaseActivity() {
    /**
     * The service is created on first use of api, not when the activity is built.
     */
    private val apiLazy = lazy { RetrofitClient.getInstance().create(MineApi::class.java) }
    private val api: MineApi by apiLazy
    private val integralList = ArrayList<IntegralBean>()
    private val adapter = MyIntegralAdapter()
    /**
     * Each entry pairs with the limits entry at the same index, so both lists must keep the same
     * length and order.
     */
    private val titles = arrayListOf(
        "每日首次登录积1分。",
        "学习一节完整的视频课程积3分，每日上限为30分。",
        "答完一套试卷积3分，每日上限为30分。",
        "答完当天的“每日一练”积3分。",
        "学习当天的“每日一课”视频课程积3分。",
        "学习当天的“党史今天”积2分。",
        "设置一条“学习计划”积1分，每日上限为3分。",
        "每日首次访问“学习书库”积1分。",
        "每日首次访问“红色展馆”积1分。",
        "每日首次访问“学习进展”积1分。",
        "每日首次访问“错题记录”积1分。",
        "每日首次使用“错题组卷”并作答试卷积3分。",
        "每日首次访问“学习路上”积1分。",
        "每日收藏一节视频课程或者一套试卷，积1分。每日上限为5分。",
        "每日首次提交“意见反馈”积2分。"
    )
    private val limits = arrayListOf(
        "1",
        "30",
        "30",
        "3",
        "3",
        "2",
        "3",
        "1",
        "1",
        "1",
        "1",
        "3",
        "1",
        "5",
        "2"
    )

    /**
     * 初始化数据
     */
    private fun init() {
        // Index i becomes source "i+1": index 1 gives source "2", the video-course rule, count
        // "0", limit "30".
        for (i in titles.indices) {
            integralList.add(IntegralBean((i + 1).toString(), titles[i], "0", limits[i]))
        }
    }


    override fun initData() {
        launchNet(
            api.getIntegralAsync(),
            object : ToastDialogCallback<MyIntegralBean>() {
                override fun onSuccess(result: MyIntegralBean) {
                    // An empty or null behaviour list keeps every rule at its "0" default.
                    val list = result.intbehavior_list.orEmpty()
                    // If integral_list is empty, index 0 throws, the catch swallows it, and the
                    // adapter receives no rows.
                    try {
                        findViewById<TextView>(R.id.tv_integral).text =
                            String.format("%s积分", result.integral_list[0].integral_num)
                        // Rows are matched by source string. A behaviour entry with no matching
                        // row changes nothing, and when sources repeat the last one wins.
                        list.forEach { e ->
                            integralList.forEach { obj ->
                                if (e.source == obj.source) {
                                    obj.num = e.sum
                                    obj.limit = e.limit_num
                                }
                            }
                        }
                        adapter.addData(integralList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }, scope
        )
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).let {
            StatusBarUtil.setPaddingSmart(activity, it)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Fills integralList with the default rows that initData later updates.
        init()
        with(adapter) {
            addHeaderView(View.inflate(activity, R.layout.head_integral, null))
        }
        findViewById<LinearLayout>(R.id.mLeftToolbar).setOnClickListener { finish() }

    }

    override fun getContentView() = R.layout.activity_my_integral
}
