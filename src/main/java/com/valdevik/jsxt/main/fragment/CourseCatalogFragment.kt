package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.google.gson.Gson
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.CourseCatalogBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CourseCatalogAdapter

/**
 * 系列课程: the course's videos. The chosen one is highlighted and posted on the bus, where the
 * video screen picks it up and plays it.
 */
class CourseCatalogFragment : BaseListFragment() {

    /**
     * A missing argument gives an empty course id.
     */
    private val courseId by lazy { arguments?.getString(COURSE_ID) ?: "" }
    /** The video the caller asked for; without it the first video is chosen. */
    private val playCode by lazy { arguments?.getString(PLAY_CODE) }
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }

    override var openRefresh: Boolean = false
    override var openloadMore: Boolean = false
    override val mAdapter = CourseCatalogAdapter()

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun initViewAfterView() {
        // A tapped video plays at once.
        mAdapter.setOnItemClickListener { _, _, position -> choose(position, 1) }
    }

    override fun loadData(refresh: Boolean) {
        // The id goes as JSON text, e.g. {"course_id":"12"}.
        launchNet(api.courseCatalogAsync(Gson().toJson(mapOf("course_id" to courseId))),
            object : ToastDialogCallback<List<CourseCatalogBean>>() {
                override fun onSuccess(t: List<CourseCatalogBean>) {
                    mAdapter.setList(t)
                    // The video the caller named plays at once; otherwise the first one is loaded.
                    val index = t.indexOfFirst { it.course_id == playCode }
                    // indexOfFirst gives -1 when playCode is null or not in the list; an empty
                    // list chooses nothing.
                    if (index >= 0) {
                        choose(index, 1)
                    } else if (t.isNotEmpty()) {
                        choose(0, 0)
                    }
                    // Both outcomes end with loadFinished(false), the refresh and load-more being
                    // off here.
                    loadFinished(false)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope)
    }

    /** type 1 asks the video screen to start playing. */
    private fun choose(position: Int, type: Int) {
        // Highlighted before the post, so the list already shows the choice when the video screen
        // reacts.
        mAdapter.setSelectedPosition(position)
        // The adapter's own bean is changed and sent, so its type stays set in the list as well;
        // position must be within data.
        Bus.send(mAdapter.data[position].apply { this.type = type })
    }

    companion object {
        private const val COURSE_ID = "courseId"
        private const val PLAY_CODE = "playCode"

        fun newInstance(courseId: String, playCode: String?) = CourseCatalogFragment().apply {
            // playCode may be null; it is stored as is and read back as null.
            arguments = bundleOf(COURSE_ID to courseId, PLAY_CODE to playCode)
        }
    }
}
