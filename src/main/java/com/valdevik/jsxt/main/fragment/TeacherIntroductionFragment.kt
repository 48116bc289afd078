/*
 * Shows the speaker profile for one course: the course id stored by newInstance is read lazily
 * from the arguments, initData sends it to the VideoApi teacher-info request through launchNet
 * with the fragment's scope, and on success the returned TeacherBean fields are written into five
 * TextViews of the inflated layout.
 */
package com.valdevik.jsxt.main.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.os.bundleOf
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.empty

/**
 * @description 作者简介
 */
class TeacherIntroductionFragment : BaseFragment() {

    private val apiLazy = lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    private val api by apiLazy

    /**
     * Falls back to an empty string when there are no arguments or no courseId entry, so the
     * request is still sent rather than failing here.
     */
    private val courseIdLazy = lazy { arguments?.getString("courseId") ?: "" }
    private val courseId by courseIdLazy

    companion object {
        /**
         * Stores the id under "courseId", the same key courseIdLazy reads.
         */
        fun newInstance(courseId: String) = TeacherIntroductionFragment().apply {
            arguments = bundleOf("courseId" to courseId)
        }
    }

    override fun getLayoutId() = R.layout.fragment_teacher_introduction

    override fun initView() {
    }

    override fun initData() {
        launchNet(
            api.teacherInfoAsync(courseId),
            object :
                ToastDialogCallback<TeacherBean>() {
                // requireView throws if the view has already been destroyed, so this callback only
                // works while the fragment's view exists.
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: TeacherBean) {
                    // The name is shown as returned; the other four fields each get a leading tab
                    // and pass through empty with the same placeholder text.
                    requireView().findViewById<TextView>(R.id.tv_name).text =
                        result.speaker_name
                    requireView().findViewById<TextView>(R.id.tv_grjj).text =
                        "\t" + result.speaker_introdufirst.empty("暂无信息")
                    requireView().findViewById<TextView>(R.id.tv_zyzz).text =
                        "\t" + result.position_title.empty("暂无信息")
                    requireView().findViewById<TextView>(R.id.tv_yjcg).text =
                        "\t" + result.research_results.empty("暂无信息")
                    requireView().findViewById<TextView>(R.id.tv_yjly).text =
                        "\t" + result.host_project.empty("暂无信息")
                }
            },
            scope
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
