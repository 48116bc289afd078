/*
 * Kotlin extension helpers that build and start one Glide request per call through GlideApp, each
 * choosing its own caching, placeholder and transform settings. They also build image URLs, add a
 * RecyclerView divider and substitute fallback text. Every ImageView loader except loadScale
 * starts its request from AppContext.instance(). loadScale uses the view's own context and a
 * custom target that resizes the view before showing each drawable. No state is shared between
 * calls.
 */
package com.valdevik.jsxt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valdevik.jsxt.core.glide.GlideApp
import com.valdevik.jsxt.core.glide.GlideCircleTransform
import com.valdevik.jsxt.core.glide.GlideNeedRoundTransform
import com.valdevik.jsxt.core.glide.GlideRoundTransform
import com.valdevik.jsxt.widget.DividerDecoration

/**
 * 普通加载网络图片
 */
fun ImageView.load(path: String) {
    // DiskCacheStrategy.ALL keeps both the fetched source and the decoded result on disk. The same
    // drawable serves as placeholder and error image.
    GlideApp.with(AppContext.instance())
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .placeholder(R.drawable.ic_picture_placeholder)
            .error(R.drawable.ic_picture_placeholder)
            .into(this)
}

/**
 * 加载网络图片，不缓存
 */
fun ImageView.loadNoCache(path: String) {
    // Skipping the memory cache and using DiskCacheStrategy.NONE makes every call fetch the image
    // again. No placeholder or error drawable is set.
    GlideApp.with(AppContext.instance())
            .load(path)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(this)
}

/**
 * 加载网络圆角图片
 */
fun ImageView.loadRound(path: String, placeholderImg: Int = R.drawable.ic_picture_placeholder, radius: Int = 6) {
    // CenterCrop runs before rounding, so the corners are cut on the cropped image. Unlike
    // loadNeedRound, radius is passed to GlideRoundTransform unconverted.
    GlideApp.with(AppContext.instance())
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(placeholderImg)
            .transform(CenterCrop(), GlideRoundTransform(radius))
            .into(this)
}

/**
 * 加载网络圆头像
 */
fun ImageView.loadAvatar(path: Any, errorIcon: Int = R.mipmap.ic_mine_avatar, isCircle: Boolean = true) {

    // Only String and Int paths start a load. Any other type returns without touching the view, so
    // its current image stays.
    when (path) {
        is String, is Int -> {
            val builder = GlideApp.with(AppContext.instance())
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .error(errorIcon)

            if (isCircle) {
                builder.transform(GlideCircleTransform())
            }
            builder.into(this)
        }
    }
}

/**
 * 加载上方两角为圆角的网络图片
 */
fun ImageView.loadNeedRound(path: String, placeholderImg: Int = R.drawable.ic_picture_placeholder, radius: Int = 6) {

    // Here radius is converted from dp to pixels first. The flags mark the two corners the
    // function's description calls the top ones.
    val cornerTransform = GlideNeedRoundTransform(context, ConvertUtils.dp2px(radius.toFloat()))
    cornerTransform.setNeedCorner(true, true, false, false)

    // The placeholder reaches the request only through these options, which are applied after the
    // error drawable.
    val options = RequestOptions()
            .placeholder(placeholderImg)
            .transform(cornerTransform)

    GlideApp.with(AppContext.instance())
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(placeholderImg)
            .apply(options)
            .into(this)
}


/**
 * 获取生字图片
 */
fun Any.getImgUrl(path: String?): String {
    // A null path is formatted as the text "null" inside the URL.
    return String.format("http://images.example/hsjtimages/%s.jpg", path)
}


/**
 * 获取教师图片
 */
fun Any.getTeacherImgUrl(url: String): String {
    // This marker value yields an empty string instead of a URL.
    return if (url == "统一图片") "" else String.format("http://images.example/teacher/%s.png", url)
}


/**
 * 按固定宽度加载图片，高度按图片宽高比计算
 */
fun ImageView.loadScale(src: Any, width: Int, placeholder: Int = -1, error: Int = -1,
                        transformation: Transformation<Bitmap>? = null) {
    // Passing -1 for placeholder or error means none is set. The request first shows a 0.4-scale
    // thumbnail.
    val loader = GlideApp.with(context)
        .asDrawable()
        .load(src)
        .thumbnail(0.4F)
    transformation?.let { loader.transform(it) }
    if (placeholder != -1) {
        loader.placeholder(placeholder)
    }
    if (error != -1) {
        loader.error(error)
    }
    loader.into(
        object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                showDrawable(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                placeholder?.let { showDrawable(it) }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                errorDrawable?.let { showDrawable(it) }
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                placeholder?.let { showDrawable(it) }
            }

            // Example: a 400×200 drawable with width 300 gives scale 2, so the view becomes
            // 300×150.
            private fun showDrawable(drawable: Drawable) {
                // 设置宽高比
                val scale = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                val params =
                    this@loadScale.layoutParams
                params.height = (width / scale).toInt()
                params.width = width
                this@loadScale.layoutParams =
                    params
                // 设置图片
                this@loadScale.setImageDrawable(drawable)
            }
        }
    )
}

/**
 * 自定义分割线
 */
fun RecyclerView.divider(context: Context, dividerSize: Float, startPadding: Int = 0, endPadding: Int = 0) {
    // dividerSize is converted from dp, while the paddings are passed through unchanged.
    val decoration = DividerDecoration(
            ContextCompat.getColor(context, R.color.line_color),
            SizeUtils.dp2px(dividerSize), startPadding, endPadding)
    // No divider is drawn after the last item.
    decoration.setDrawLastItem(false)
    addItemDecoration(decoration)
}

/**
 * 将文本中的 [*] 依次替换为图片地址
 */
fun Any.getRichString(s: String, pics: String): String {
    // Example: s "a[*]b[*]" with pics "x，y" becomes "a[…/x.jpg]b[…/y.jpg]" once the full-width
    // comma is normalised. Extra pics find no marker and change nothing, and an empty s skips the
    // loop.
    var replacedString = s
    val tempString = pics.replace("，", ",")
    if (!TextUtils.isEmpty(s)) {
        for (pic in tempString.split(",")) {
            replacedString = replacedString.replaceFirst("[*]", "[" + String.format("http://questions.example/images/%s.jpg", pic.trim()) + "]")
        }
    }
    return replacedString.trim()
}


/**
 * Returns re for both null and "".
 */
fun String?.empty(re: String): String {
    return if (this.isNullOrEmpty()) re else this
}
