/*
 * Lists categories by their first subject. Choosing one writes its album and subject into the
 * shared AppSession and closes TypeListActivity, so the choice is handed on through AppSession
 * rather than as an activity result.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.HomeClassicBean
import com.valdevik.jsxt.main.activity.TypeListActivity

class TypeListAdapter : BaseQuickAdapter<HomeClassicBean, BaseViewHolder>(R.layout.item_type_list), OnItemClickListener {
    init {
        // The adapter registers itself as the listener, so onItemClick below handles every row
        // tap.
        this.setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: HomeClassicBean) {
        helper.setText(R.id.tv_title, item.firstSubject)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // album and currentAlbum both get the selected album. All three session values are written
        // before the activity is finished.
        AppSession.album = data[position].album
        AppSession.currentAlbum = data[position].album
        AppSession.firstSubject = data[position].firstSubject
        ActivityUtils.finishActivity(TypeListActivity::class.java)
    }
}
