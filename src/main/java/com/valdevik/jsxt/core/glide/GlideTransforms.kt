/*
 * Three Glide bitmap transformations: corners rounded with a dp radius, a circle crop, and a pixel
 * radius on chosen corners only. Each writes its class name and parameters into the disk cache
 * key, so outputs that differ are cached apart.
 */
package com.valdevik.jsxt.core.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds the four corners; the radius is in dp. */
class GlideRoundTransform(private val radius: Int) : BitmapTransformation() {
    /**
     * The dp radius is turned into pixels, and max keeps it at least 1, because roundedCorners
     * rejects a radius of 0 or less. For example, radius 0 gives 1 px.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, Math.max(1, ConvertUtils.dp2px(radius.toFloat())))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
}

/** Crops to a circle. */
class GlideCircleTransform : BitmapTransformation() {
    /**
     * The crop uses the target size outWidth × outHeight, not the size of the source bitmap.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("GlideCircleTransform".toByteArray())
}

/** Rounds only the chosen corners; the radius is in pixels. */
class GlideNeedRoundTransform(context: Context, private val radiusPx: Int) : BitmapTransformation() {
    /**
     * The corners, in order, are left-top, right-top, left-bottom and right-bottom; all of them
     * are rounded until setNeedCorner is called.
     */
    private val corners = BooleanArray(4) { true }

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        corners[0] = leftTop; corners[1] = rightTop; corners[2] = leftBottom; corners[3] = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        // The output keeps the source's size and ignores outWidth and outHeight. The radius is
        // applied as given, with no dp conversion.
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radiusPx.toFloat()
        // All four corners are rounded first. Each square drawn below then paints the source back
        // over the r-by-r corner it covers. For example, with w = 200 and r = 20, the right-top
        // square spans x 180 to 200 and y 0 to 20.
        canvas.drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), r, r, paint)
        // Square off each corner that is not to be rounded.
        if (!corners[0]) canvas.drawRect(0f, 0f, r, r, paint)
        if (!corners[1]) canvas.drawRect(w - r, 0f, w.toFloat(), r, paint)
        if (!corners[2]) canvas.drawRect(0f, h - r, r, h.toFloat(), paint)
        if (!corners[3]) canvas.drawRect(w - r, h - r, w.toFloat(), h.toFloat(), paint)
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("GlideNeedRoundTransform$radiusPx${corners.joinToString()}".toByteArray())
}
