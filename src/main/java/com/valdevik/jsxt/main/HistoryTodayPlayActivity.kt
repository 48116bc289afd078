/*
 * Plays one 党史今天 entry from the values that start packs into the Intent, and lists the entries the
 * server returns for that entry's rid below the player. start writes name, rid, image and play_url
 * as extras. initView reads name, image and play_url to set the title, the cover and the video
 * source, and initData reads rid for the request. The rows use the same HistoryTodayAdapter as the
 * day list.
 */
package com.valdevik.jsxt.main

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.HistoryDayBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.VideoDetailBaseActivity
import com.valdevik.jsxt.main.adapter.HistoryTodayAdapter

/**
 * Plays one entry of 党史今天 (its video, with its picture as the cover) and lists the other entries of its day.
 */
class HistoryTodayPlayActivity : VideoDetailBaseActivity<StandardGSYVideoPlayer>() {
    /**
     * Built on first use from RetrofitClient.getInstance(), after the activity exists.
     */
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    private val mAdapter = HistoryTodayAdapter()

    companion object {
        // These extra keys must match the getStringExtra keys in initView and initData. A key
        // spelled differently would read back as null and end up as an empty string.
        fun start(context: Context, name: String, rid: String, image: String, play_url: String) {
            val intent = Intent(context, HistoryTodayPlayActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("rid", rid)
            intent.putExtra("image", image)
            intent.putExtra("play_url", play_url)
            context.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.activity_history_today_play

    override fun hasToolbar() = true

    override val detailPlayer: StandardGSYVideoPlayer?
        get() = findViewById(R.id.detailPlayer)

    override fun initView() {
        setToolbar("党史今天", true)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("name")
        setCoverImage(intent.getStringExtra("image") ?: "")
        setPlayUrl(intent.getStringExtra("play_url") ?: "")
        val rv = findViewById<RecyclerView>(R.id.mRecyclerView)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initData() {
        // A missing rid is still sent, as an empty string. On success the returned list replaces
        // every row in the adapter.
        launchNet(api.historyTodayPlayAsync(intent.getStringExtra("rid") ?: ""), object : ToastDialogCallback<HistoryDayBean>() {
            override fun onSuccess(t: HistoryDayBean) {
                mAdapter.setList(t.list)
            }
        }, scope)
    }
}
