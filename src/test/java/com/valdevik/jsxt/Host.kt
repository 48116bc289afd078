package com.valdevik.jsxt

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/**
 * Plays Android's part for the tests and the start command: starts the launcher intent, runs the main looper while
 * replies of the backend stand-in arrive, and starts each activity the app asks for.
 */
object Host {
    /** Starts the app from its launcher intent, with the backend stand-in up. */
    fun launch(): Activity {
        // Started before the activity is set up, because its create and resume steps can already
        // send requests to the stub server.
        StubServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        // The manifest must declare a launcher activity for this package, or this throws.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /**
     * Takes only explicit intents: with no component set, `!!` throws. setup() runs the activity
     * through create, start and resume, so it is on screen when returned.
     */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The login screen, reached from the app's start as a user reaches it (the agreement accepted on a first start). */
    fun loginScreen(): Activity {
        // Signed out, as after logging out; screens the test opened before are not followed.
        AppSession.UserSession.userData = ""
        // Clears queued start requests so that follow() below picks the one this launch makes, not
        // one a test left behind.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        launch()
        // The agreement dialog shows only on a first start. On later launches no dialog is showing
        // and this line does nothing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.confirm_btn)?.performClick()
        // The launcher screen asks for the login screen rather than being it.
        return follow()
    }

    /** Signs in through the login screen; returns the main screen it lands on. */
    fun signIn(account: String = "zhangsan", password: String = "123456"): Activity {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.et_account).text = account
        login.findViewById<TextView>(R.id.et_password).text = password
        // The tap sends the login request; follow() then waits for the reply to start the main
        // screen.
        login.findViewById<View>(R.id.bt_login).performClick()
        return follow()
    }

    /** Binds [holder] to the item at [position], as the list does when it recycles a row in a scroll. */
    fun RecyclerView.rebind(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
    }

    /** Runs the main looper (its clock goes on too) until the condition holds or the time is up. */
    fun until(seconds: Int = 10, condition: () -> Boolean): Boolean {
        // The deadline is wall-clock time, because the server's replies arrive on real threads.
        // Each pass also moves the looper clock on by 100 ms, so ten seconds of waiting can
        // advance it much further.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // The condition is checked after idling, so even one already true costs a 100 ms step.
            // A timeout returns false rather than throwing, and callers assert on it.
            if (condition()) return true
            // A real pause, so network threads can post their replies to the main looper.
            Thread.sleep(20)
        }
        return false
    }

    /** Lets the app run for a while: the looper's clock moves on by the time given, and replies come in. */
    fun run(millis: Long = 1000) {
        // Integer division: run(250) runs two steps (200 ms), and anything under 100 runs none.
        val steps = millis / 100
        for (i in 0 until steps) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The text of the latest toast (the app's toasts show their text in a view of their own). */
    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        // Plain toasts carry their text. A toast with a view of its own gives null here, so its
        // view tree is searched instead.
        ShadowToast.getTextOfLatestToast()?.let { return it }
        // Depth-first: the first TextView found wins.
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(toast.view)
    }

    /** Runs the app until the toast shows. */
    fun toastShows(text: String): Boolean = until { toast() == text }

    /** The next activity the app asked for, started as Android starts it (null when none was asked for). */
    fun next(): Activity? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { start(it) }

    /** Waits for the app to ask for an activity, and starts it. */
    fun follow(seconds: Int = 10): Activity {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in the variable rather
        // than read again.
        until(seconds) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        // On timeout the test fails with this message.
        return start(intent ?: throw AssertionError("no activity was started"))
    }
}
