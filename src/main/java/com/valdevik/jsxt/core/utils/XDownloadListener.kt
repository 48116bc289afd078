package com.valdevik.jsxt.core.utils

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**
 * A download listener told when the file is complete (downloaded) and, as FileDownloader tells
 * them, when it starts and when it fails.
 */
abstract class XDownloadListener : FileDownloadListener() {

    /**
     * Override this rather than completed.
     */
    open fun downloaded(task: BaseDownloadTask) {
    }

    override fun completed(task: BaseDownloadTask) {
        downloaded(task)
    }

    /**
     * The progress callbacks do nothing here. error stays abstract, so each listener must handle a
     * failed download.
     */
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun warn(task: BaseDownloadTask) {
    }
}
