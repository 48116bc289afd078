package com.valdevik.jsxt.core.utils

import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Downloads a URL to a file through FileDownloader; a task is known by the id it returns.
 */
class XDownloadManager private constructor() {

    /** Starts the download and returns its task id. */
    fun start_download(url: String?, path: String, listener: XDownloadListener): Int {
        // start returns the task id that pause_single takes.
        return FileDownloader.getImpl().create(url).setPath(path).setListener(listener).start()
    }

    /** FileDownloader writes to a temporary file and moves it to the path only when it is complete. */
    fun isComplete(url: String?, path: String): Boolean {
        // Checks only that the final file exists, not its size.
        return File(path).exists()
    }

    fun pause_single(taskId: Int) {
        FileDownloader.getImpl().pause(taskId)
    }

    companion object {
        /**
         * Built when the class loads; every caller gets this one instance.
         */
        private val instance = XDownloadManager()

        fun getInstance(): XDownloadManager = instance
    }
}
