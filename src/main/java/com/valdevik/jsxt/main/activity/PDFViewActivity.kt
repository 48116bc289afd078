/*
 * Shows a remote document inside this activity. It first downloads the file to app-specific
 * external storage, then hands the local path to a TBS reader view. initView checks the url extra
 * before calling download, which either reuses a file the download manager reports complete or
 * starts a tracked download whose callbacks show and dismiss a progress dialog. On success,
 * loadFile attaches the reader to the root frame on the UI thread and opens the file. The task id
 * is kept so that onDestroy can pause the download, and the reader is resized after rotation.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.core.utils.XDownloadListener
import com.valdevik.jsxt.core.utils.XDownloadManager
import com.valdevik.jsxt.core.widget.FileUtils

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.matchParent

class PDFViewActivity : BaseActivity(), TbsReaderView.ReaderCallback {
    /**
     * Holds the id returned by start_download. It stays 0 when the file was already complete, and
     * onDestroy pauses whatever id it holds.
     */
    private var taskId = 0
    private val url by lazy {
        intent.getStringExtra("url")
    }
    private val title by lazy {
        intent.getStringExtra("title") ?: ""
    }
    private val mTbsReaderView by lazy {
        TbsReaderView(activity, this)
    }
    private val rootView by lazy {
        FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    private fun clearRootView() {
        rootView.removeAllViews()
    }

    override fun initView() {
        setToolbar(title, true)
        // A missing or empty url ends the screen here, because download force-unwraps it.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        download()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val rot = windowManager.defaultDisplay.rotation

        // Resize the reader once the root view has been laid out for the new orientation
        when (rot) {
            // Posting defers the resize until the root has its new measured size. ROTATION_180
            // matches no branch, so it gets no resize.
            Surface.ROTATION_90, Surface.ROTATION_270 -> rootView.post {
                mTbsReaderView.onSizeChanged(rootView.width, rootView.height)
            }
            Surface.ROTATION_0 -> rootView.post {
                mTbsReaderView.onSizeChanged(rootView.width, rootView.height)
            }
        }
    }

    override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {

    }

    override fun onDestroy() {
        // Teardown stops the reader, detaches it from the root, then pauses the download by the
        // stored taskId.
        mTbsReaderView.onStop()
        clearRootView()
        XDownloadManager.getInstance().pause_single(taskId)
        super.onDestroy()
    }


    private fun download() {
        val mDialog = getDialog()
        val segments = url!!.split("/")
        val saveFile = File(getExternalFilesDir("pdf")!!.absolutePath + "/" + segments[segments.size - 1])
        doAsync {
            // This check runs on a background thread. loadFile can be called straight from here
            // because it switches to the UI thread itself.
            if (XDownloadManager.getInstance().isComplete(url, saveFile.absolutePath)) {
                loadFile(saveFile.absolutePath)
            } else {
                uiThread {
                    LogUtils.e("下载地址：$url")
                    // The dialog is shown only from started and dismissed on both the finished and
                    // error paths, so a cached file never shows it.
                    taskId = XDownloadManager.getInstance().start_download(url, saveFile.absolutePath, object : XDownloadListener() {
                        override fun downloaded(task: BaseDownloadTask) {
                            if (mDialog.isShowing) {
                                mDialog.dismiss()
                            }
                            loadFile(task.targetFilePath)
                            LogUtils.d("下载完成")
                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            e.printStackTrace()
                            if (mDialog.isShowing) {
                                mDialog.dismiss()
                            }
                            ToastUtils.showShort("文件加载错误")
                        }

                        override fun started(task: BaseDownloadTask) {
                            LogUtils.d(task.id.toString() + "开始下载")
                            mDialog.show()
                        }
                    })
                }
            }
        }
    }

    override fun getContentView(): FrameLayout {
        return rootView
    }

    override fun hasToolbar() = true

    private fun loadFile(filePath: String) {
        uiThread {
            val pdfFile = File(filePath)
            LogUtils.e("文件路径：$filePath")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mTbsReaderView.isForceDarkAllowed = false
            }
            // The reader is attached only once a local file exists, filling the root frame.
            rootView.addView(mTbsReaderView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val fileType = FileUtils.getFileType(pdfFile.path)
            val bundle = Bundle()
            bundle.putString("filePath", pdfFile.path)
            bundle.putString("tempPath", FileUtils.createCachePath(this))
            // preOpen decides from the file type whether the reader can open the file. On false,
            // the TBS webview cache is cleared and nothing is opened.
            val result = mTbsReaderView.preOpen(fileType, false)
            LogUtils.e("preOpen：$result")
            if (result) {
                mTbsReaderView.openFile(bundle)
            } else {
                QbSdk.clearAllWebViewCache(this, true)
            }

        }
    }

    companion object {
        /**
         * The extra keys here must match those read by the url and title lazies.
         */
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, PDFViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            })
        }
    }
}
