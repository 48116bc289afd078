/*
 * Opens four screens reached from Home and checks their lists and taps against StubServer's
 * tables. Each test signs in through Host, starts a screen as Home would, runs the main looper
 * with Host.until until the list's item count equals a count taken from the same table, then taps
 * a row and checks the activity Host.next starts. Expected texts are read from table rows rather
 * than written out, so the checks follow the table contents. Host.next only returns an activity
 * the app has already asked for, so each call must come after the click that asks for it.
 */
package com.valdevik.jsxt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.jsxt.Host.rebind
import com.valdevik.jsxt.main.HistoryTodayPlayActivity
import com.valdevik.jsxt.main.activity.HistoryTodayActivity
import com.valdevik.jsxt.main.activity.LearningLibraryActivity
import com.valdevik.jsxt.main.activity.MorePartsHistoryActivity
import com.valdevik.jsxt.main.activity.PartysHistoryActivity
import com.valdevik.jsxt.main.activity.LearningLibraryDetailActivity
import com.valdevik.jsxt.main.activity.RedPavilionActivity
import com.valdevik.jsxt.main.activity.RedPavilionDetailActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import org.jetbrains.anko.internals.AnkoInternals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.str
import java.util.Calendar

/** The learning library, red pavilions, this day in party history and party history, opened as Home opens them. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Gson's asJsonObject throws on any element that is not a JSON object, so every row of the
     * named table must be an object.
     */
    private fun rows(name: String) = StubServer.table(name).map { it.asJsonObject }

    /** Signs in, then opens the screen from the main screen as HomeFragment does. */
    private fun openFromHome(cls: Class<out Activity>): Activity {
        // signIn goes through the login screen, which clears the queue of started activities, so
        // after this only activities asked for from here on are pending.
        val main = Host.signIn()
        // The empty array means no extras; Robolectric records the intent instead of showing the
        // screen, and Host.next takes it off the queue and builds it. The `!!` ends the test if
        // nothing was recorded.
        AnkoInternals.internalStartActivity(main, cls, arrayOf())
        return Host.next()!!
    }

    private fun list(a: Activity, id: Int = R.id.mRecyclerView) = a.findViewById<RecyclerView>(id)

    /** Taps the row at [position] (scrolled into view first). */
    private fun tap(rv: RecyclerView, position: Int) {
        // scrollToPosition only asks for a layout. Host.run(300) runs the looper for three 100 ms
        // steps so the row gets laid out; without it findViewHolderForAdapterPosition returns null
        // for an off-screen row and the `!!` throws.
        rv.scrollToPosition(position)
        Host.run(300)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Depth-first search that checks v itself first, then each child in order, and returns the
     * first RecyclerView found, or null. It is used on popup content, where the list is found by
     * type rather than by id.
     */
    private fun recyclerIn(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recyclerIn(g.getChildAt(it)) } }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun textbooksPageAndATapShowsThatTextbook() {
        val screen = openFromHome(LearningLibraryActivity::class.java)
        val rv = list(screen)
        // Waiting for exactly 20 items marks the first page as loaded. After autoLoadMore, the
        // next wait expects the whole table, so it passes only if the table's rows end within that
        // second page.
        assertTrue(Host.until { rv.adapter!!.itemCount == 20 })
        screen.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoLoadMore()
        val all = rows("textbooks")
        assertTrue(Host.until { rv.adapter!!.itemCount == all.size })
        // Position 21 lies on the page loaded second, so this checks that rows added later open
        // their own item. all[21] matches only if the list keeps table order.
        tap(rv, 21)
        val detail = Host.next()
        assertTrue(detail is LearningLibraryDetailActivity)
        // The detail screen fills its title after its own request, so the title is polled. The
        // ISBN line is the label with its full-width colon, followed by the row's isbn.
        assertTrue(Host.until { text(detail!!, R.id.tv_title) == all[21].str("textbook_name") })
        assertEquals("ISBN：" + all[21].str("isbn"), text(detail!!, R.id.tv_isbn))
    }

    @Test
    fun pavilionsFilterByTheChosenProvince() {
        val screen = openFromHome(RedPavilionActivity::class.java)
        val rv = list(screen)
        assertTrue(Host.until { rv.adapter!!.itemCount == rows("red_pavilions").size })
        screen.findViewById<TextView>(R.id.tv_province).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val provinces = recyclerIn(popup.contentView)!!
        assertTrue(Host.until { provinces.adapter!!.itemCount == rows("red_provinces").size })
        // The province at position 2 is expected to be the one whose rows have p_id "36" and whose
        // label is "江西", so this pairing depends on the order of red_provinces.
        tap(provinces, 2)
        val jiangxi = rows("red_pavilions").filter { it.str("p_id") == "36" }
        assertTrue(Host.until { rv.adapter!!.itemCount == jiangxi.size })
        assertEquals("江西", text(screen, R.id.tv_province))
        // Position 1 is compared with jiangxi[1], so the filtered list must keep the table order.
        tap(rv, 1)
        val detail = Host.next()
        assertTrue(detail is RedPavilionDetailActivity)
        assertEquals(jiangxi[1].str("red_pavilionname"), text(detail!!, R.id.tv_name))
    }

    @Test
    fun historyShowsTodaysEntriesAndPlaysTheTappedOne() {
        val screen = openFromHome(HistoryTodayActivity::class.java)
        // Calendar.MONTH counts from zero, hence the +1. Neither month nor day is padded, so the
        // fifth of March reads "3月5日". The same unpadded day string filters red_day, so that
        // column must hold days without leading zeros.
        val now = Calendar.getInstance()
        val day = now.get(Calendar.DAY_OF_MONTH).toString()
        assertEquals("${now.get(Calendar.MONTH) + 1}月${day}日", text(screen, R.id.tv_date))
        val today = rows("history_today").filter { it.str("red_day") == day }
        val rv = list(screen)
        assertTrue(Host.until { rv.adapter!!.itemCount == today.size })
        tap(rv, 0)
        // The first entry of the day plays, its URL goes to the player, and the other entries of
        // that day are listed under it.
        val play = Host.next()
        assertTrue(play is HistoryTodayPlayActivity)
        val player = play!!.findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer)
        assertEquals(today[0].str("redplay_url"), player.url)
        assertEquals(today[0].str("redhistory_name"), text(play, R.id.tv_title))
        // The rest of that day's entries are listed under the player.
        assertTrue(Host.until { list(play).adapter!!.itemCount == today.size - 1 })
    }

    @Test
    fun partyHistoryShowsEachTypeAndMoreListsAllItsCourses() {
        val main = Host.signIn()
        // As the home banners open it.
        PartysHistoryActivity.start(main)
        val screen = Host.next()!!
        val rv = list(screen)
        val types = rows("ds_types")
        assertTrue(Host.until { rv.adapter!!.itemCount == types.size })
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // Courses belong to a type when first_subject equals its type_code, and the first card
        // shows the first such course in table order.
        val courses = rows("ds_courses").filter { it.str("first_subject") == types[0].str("type_code") }
        assertEquals(types[0].str("type_name"), first.findViewById<TextView>(R.id.tv_type_name).text.toString())
        assertEquals(courses[0].str("course_name"), first.findViewById<TextView>(R.id.tv_course_img_title1).text.toString())
        first.findViewById<View>(R.id.cardView1).performClick()
        // nextStartedActivity takes the video intent off the queue without starting it. The
        // more-screen intent asked for by the next click is then the one Host.next builds.
        val video = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(courses[0].str("course_id"), video.getStringExtra("courseId"))
        first.findViewById<View>(R.id.ll_more).performClick()
        val more = Host.next()!!
        assertTrue(more is MorePartsHistoryActivity)
        // The header picture and then every course of the type.
        assertTrue(Host.until { list(more).adapter!!.itemCount == courses.size + 1 })
        // The first row bound to the third type (three courses), as when it is recycled: its fourth card is hidden.
        rv.rebind(rv.getChildViewHolder(first), 2)
        // The check is for INVISIBLE specifically, so a card set to GONE would fail it.
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.cardView4).visibility)
    }
}
