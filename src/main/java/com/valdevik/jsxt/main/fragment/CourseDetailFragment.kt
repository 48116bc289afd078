/*
 * Loads the course named by the courseId argument, using the signed-in user's token and account,
 * and writes the course name and its two introductions into the layout. Each introduction goes
 * through empty with "暂无信息" and gets a leading tab. Only onSuccess is overridden here, so a failed
 * request changes none of these views.
 */
package com.valdevik.jsxt.main.fragment

import android.widget.TextView
import androidx.core.os.bundleOf
import com.valdevik.jsxt.AppSession.UserSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.VideoDetailBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.empty

/**
 * 课程详情: the course's name and its introductions.
 */
class CourseDetailFragment : BaseFragment() {

    /**
     * Read once, on first use; newInstance stores it under the same key.
     */
    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }

    override fun getLayoutId() = R.layout.fragment_course_detail

    override fun initData() {
        launchNet(api.videoDetailAsync(UserSession.token, UserSession.account, courseId),
            object : ToastDialogCallback<VideoDetailBean>() {
                override fun onSuccess(t: VideoDetailBean) {
                    // The reply arrives after initData returns, so requireView needs the
                    // fragment's view to still exist when onSuccess runs.
                    requireView().findViewById<TextView>(R.id.tv_name).text = t.course_name
                    requireView().findViewById<TextView>(R.id.tv_course_intro).text =
                        "\t" + t.course_intro.empty("暂无信息")
                    requireView().findViewById<TextView>(R.id.tv_video_intro).text =
                        "\t" + t.video_intro.empty("暂无信息")
                }
            }, scope)
    }

    companion object {
        /**
         * A fragment built without newInstance has no arguments and asks for an empty id.
         */
        fun newInstance(courseId: String) = CourseDetailFragment().apply {
            arguments = bundleOf("courseId" to courseId)
        }
    }
}
