/*
 * Sets up the app once at start: it stores the instance that AppContext.instance() returns, starts
 * the utility and download libraries, and registers the LoadSir loading, empty and error pages
 * that every load service uses.
 */
package com.valdevik.jsxt

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.kingja.loadsir.core.LoadSir
import com.liulishuo.filedownloader.FileDownloader
import com.valdevik.jsxt.core.loadsir.callback.EmptyCallBack
import com.valdevik.jsxt.core.loadsir.callback.ErrorCallBack
import com.valdevik.jsxt.core.loadsir.callback.LoadingCallBack

class AppContext : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first so that code run later can call instance(). Since app is lateinit, calling
        // instance() before onCreate throws.
        app = this
        Utils.init(this)
        FileDownloader.setup(this)
        // Screens that register a load service start on the loading page.
        LoadSir.beginBuilder()
            .addCallback(LoadingCallBack())
            .addCallback(EmptyCallBack())
            .addCallback(ErrorCallBack())
            .setDefaultCallback(LoadingCallBack::class.java)
            .commit()
    }

    companion object {
        private lateinit var app: AppContext

        fun instance(): AppContext = app
    }
}
