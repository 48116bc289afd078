package com.valdevik.jsxt.core.widget

import android.content.Context
import java.io.File

object FileUtils {

    /** The file's extension without the dot ("" when it has none), as the document reader asks. */
    fun getFileType(path: String): String {
        // The text after the last dot of the name: "a.tar.gz" gives "gz".
        return File(path).extension
    }

    /** A folder in the app's cache for the reader's temporary files, made when missing. */
    fun createCachePath(context: Context): String {
        val dir = File(context.cacheDir, "TbsReaderTemp")
        // Does nothing when the folder already exists.
        dir.mkdirs()
        return dir.absolutePath
    }
}
