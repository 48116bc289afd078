package com.valdevik.jsxt.core.loadsir.callback

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.valdevik.jsxt.core.R

/** The loading page; a tap on it does nothing. */
class LoadingCallBack : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading

    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}

/** The page shown when a list has nothing. */
class EmptyCallBack : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty

    /**
     * true consumes the tap, so a tap on the empty page does not reload.
     */
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}

/** The page shown when loading failed; a tap on it loads again. */
class ErrorCallBack : Callback() {
    /**
     * onReloadEvent is not overridden, so a tap reaches registerLoadingLoadsir's listener: the
     * loading page, then initData.
     */
    override fun onCreateView(): Int = R.layout.layout_error
}
