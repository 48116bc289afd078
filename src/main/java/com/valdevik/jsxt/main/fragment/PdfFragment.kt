/*
 * Shows a course's documents as two list rows. newInstance stores the course id in the arguments,
 * and loadData sends it to pdfAsync through launchNet. On success the single result is split into
 * a PDF row, holding cpdf_url and pdf_name, and a PPT row, holding cwppt_url and ppt_name, with
 * the other fields left empty.
 */
package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.PDFBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.PDFAdapter

/**
 * 相关文档
 */
class PdfFragment : BaseListFragment() {

    /**
     * Falls back to an empty string when there are no arguments or no courseId entry.
     */
    private val courseIdLazy = lazy { arguments?.getString(COURSE_ID) ?: "" }

    private val apiLazy = lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }

    override var openRefresh: Boolean = false

    override var openLoading: Boolean = false

    private val adapter = PDFAdapter()

    override fun initView() {
        super.initView()
        recyclerView.divider(mContext, 1f)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.pdfAsync(courseId), object : ToastDialogCallback<PDFBean>() {
            override fun onSuccess(result: PDFBean) {
                // Only a refresh clears the old rows. Without it, the new PDF and PPT rows are
                // appended after any rows already shown.
                if (refresh) {
                    mAdapter.setList(null)
                }
                val pdf = PDFBean(result.cpdf_url, "", result.pdf_name, "")
                val ppt = PDFBean("", result.cwppt_url, "", result.ppt_name)

                mAdapter.addData(pdf)
                mAdapter.addData(ppt)
                showSuccess()
            }

            // The callback's own onError runs first, and then loadFinished(false) ends the load as
            // failed.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override val mAdapter: PDFAdapter
        get() = adapter

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    private val api: VideoApi get() = apiLazy.value

    private val courseId: String get() = courseIdLazy.value

    companion object {

        private const val COURSE_ID = "courseId"

        fun newInstance(courseId: String) = PdfFragment().apply {
            arguments = bundleOf(COURSE_ID to courseId)
        }
    }
}
