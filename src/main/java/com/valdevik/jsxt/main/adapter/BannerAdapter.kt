/*
 * Feeds a banner carousel with a list of image URLs. onCreateHolder builds one RatioImageView per
 * page that fills its parent at a 502:160 ratio. onBindView then loads that page's URL into the
 * view.
 */
package com.valdevik.jsxt.main.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valdevik.jsxt.AppContext
import com.valdevik.jsxt.core.glide.GlideApp
import com.valdevik.jsxt.core.glide.GlideRoundTransform
import com.valdevik.jsxt.widget.RatioImageView

class BannerAdapter(mDatas: List<String>, private val corners: Int) :
    com.youth.banner.adapter.BannerAdapter<String, BannerAdapter.BannerViewHolder>(mDatas) {

    override fun onBindView(holder: BannerViewHolder, data: String, position: Int, size: Int) {
        // The load goes through Glide with the application context, so it is not tied to an
        // activity's lifecycle. DiskCacheStrategy.DATA keeps the fetched source data on disk.
        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the already
        // cropped frame.
        GlideApp.with(AppContext.instance()).load(data).diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(CenterCrop(), GlideRoundTransform(corners))
            .into(holder.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = RatioImageView(parent.context)
        imageView.setDimensionRatio(502, 160)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            );
        return BannerViewHolder(imageView)
    }


    inner class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {}
}
