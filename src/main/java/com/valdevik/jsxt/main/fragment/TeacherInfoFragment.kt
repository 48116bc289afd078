/*
 * Shows a lecturer's profile by making one HomeApi request for the lecturer code and filling five
 * text fields of fragment_teacher_info. initView registers a loading state on ll_con. initData
 * sends the request, and on success it writes each field, passing each value through empty with a
 * placeholder text, and then calls showSuccess. onError is not overridden, so failures get only
 * ToastDialogCallback's default handling.
 */
package com.valdevik.jsxt.main.fragment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.empty
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.extension.launchNet

class TeacherInfoFragment : BaseFragment() {

    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    private val speakerCode: String? by lazy { arguments?.getString("speakerCode") }

    override fun initData() {
        launchNet(
            api.teacherDetailAsync(speakerCode ?: ""),
            object : ToastDialogCallback<TeacherBean>() {

                override fun onSuccess(result: TeacherBean) {
                    //个人简介
                    requireView().findViewById<TextView>(R.id.tv_grjj).text =
                        result.speaker_introdufirst.empty("暂无信息")
                    //专业造诣
                    requireView().findViewById<TextView>(R.id.tv_zyzz).text =
                        result.position_title.empty("暂无信息")
                    //研究成果
                    requireView().findViewById<TextView>(R.id.tv_yjcg).text =
                        result.research_results.empty("暂无信息")
                    //研究领域
                    requireView().findViewById<TextView>(R.id.tv_yjly).text =
                        result.research_areas.empty("暂无信息")
                    //获奖情况
                    requireView().findViewById<TextView>(R.id.tv_hjqk).text =
                        result.awards.empty("暂无信息")

                    // This runs only after all five fields are written, so the content is filled
                    // before the success state is shown.
                    showSuccess()
                }

            },
            scope
        )
    }

    override fun initView() {
        val llCon = requireView().findViewById<LinearLayout>(R.id.ll_con)
        // showSuccess in initData's callback acts on the loading state registered here on ll_con.
        registerLoadingLoadsir(llCon)
    }

    override fun getLayoutId() = R.layout.fragment_teacher_info

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        fun newInstance(speakerCode: String): TeacherInfoFragment {
            val fragment = TeacherInfoFragment()
            val args = bundleOf("speakerCode" to speakerCode)
            fragment.arguments = args
            return fragment
        }

    }
}
