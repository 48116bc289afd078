/*
 * Shows one teacher's profile. A header with photo, name, title and research area is loaded from
 * the network. A pager holds an info page and a course page. The header request and both pages use
 * the same speakerCode, which callers pass in through launch.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.getTeacherImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.adapter.CourseListAdapter
import com.valdevik.jsxt.main.fragment.TeacherCourseFragment
import com.valdevik.jsxt.main.fragment.TeacherInfoFragment
import kotlinx.android.synthetic.main.activity_teacher_detail.*

class TeacherDetailActivity : BaseActivity() {

    companion object {
        /**
         * The extra key used here must match the one read by speakerCodeLazy.
         */
        fun launch(context: Context, speakerCode: String) {
            val intent = Intent(context, TeacherDetailActivity::class.java)
            intent.putExtra("speakerCode", speakerCode)
            context.startActivity(intent)
        }
    }

    private val adapter = CourseListAdapter()
    // Read from the intent once, on first access, and then cached for the fragments and the
    // request.
    private val speakerCodeLazy = lazy { intent.getStringExtra("speakerCode") }
    private val speakerCode get() = speakerCodeLazy.value
    private val apiLazy = lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    private val mAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(supportFragmentManager)
    }

    override fun getContentView(): Int {
        return R.layout.activity_teacher_detail
    }

    override fun initView() {
        setToolbar("专家简介")
        // The adapter is attached before pages are added. notifyDataSetChanged then lets the pager
        // show them, and the tab layout takes its labels from the page titles given here.
        mViewPager.adapter = mAdapter
        mAdapter.addData(TeacherInfoFragment.newInstance(speakerCode), "专家简介")
                .addData(TeacherCourseFragment.newInstance(speakerCode), "课程列表")
                .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)
        imgClose.setOnClickListener { this.finish() }
    }

    override fun initData() {
        loadTeacher()
    }

    private fun loadTeacher() {
        // On success the header views are filled from the returned bean.
        launchNet(api.teacherDetailAsync(speakerCode), object : ToastDialogCallback<TeacherBean>() {
            override fun onSuccess(result: TeacherBean) {
                showTeacher(result)
            }

        }, scope = scope)

    }

    private fun showTeacher(result: TeacherBean) {
        // The stored photo value is turned into a full address by getTeacherImgUrl and shown
        // rounded.
        img_avatar.loadRound(getTeacherImgUrl(result.speaker_introdufirstphoto))
        tv_name.text = result.speaker_name
        // Each line is a fixed label followed by the value. A null value prints as "null" through
        // String.format.
        tv_desc.text = String.format("职务职称：%s", result.position_title)
        tv_yjly.text = String.format("研究领域：%s", result.research_areas)
    }

    // Declared here but delegates to apiLazy, so the service is built on the first loadTeacher
    // call.
    private val api: HomeApi by apiLazy

    override fun hasToolbar(): Boolean {
        return true
    }

}
