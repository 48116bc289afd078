package com.valdevik.jsxt

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README), not a test of its own: starts the app from its launcher intent with the backend
 * stand-in up, lets it run, follows the screens it opens, and shows the one it lands on: the activity, its visible
 * texts (and those of a dialog over it), and a screenshot in target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    private fun texts(v: View, out: MutableList<String>) {
        // A hidden view and all its children are skipped, so only what is on screen is listed.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    @Test
    fun start() {
        var activity = Host.launch()
        // 3000 ms lets the splash's delays and replies land before the next screen is looked for.
        Host.run(3000)
        while (true) {
            // Stops once no further activity has been started.
            activity = Host.next() ?: break
            Host.run(3000)
        }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val shown = mutableListOf<String>()
        texts(activity.window.decorView, shown)
        dialog?.let { texts(it.window!!.decorView, shown) }
        println("START screen: ${activity.javaClass.name}" + (dialog?.let { " with a dialog" } ?: ""))
        shown.forEach { println("START text: $it") }

        val screen = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, as a view has before layout; hence
        // at least 1.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let {
            // Dims the screen under the dialog: alpha 100 of 255, about 40%.
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            canvas.save()
            // Centres the dialog: a 720 px wide screen (360dp at xhdpi) and a 600 px dialog give
            // an offset of 60.
            canvas.translate((bitmap.width - it.width) / 2f, (bitmap.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot: target/start.png")
    }
}
