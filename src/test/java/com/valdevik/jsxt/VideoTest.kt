/*
 * Exercises the course video screen, its courseware tabs, the daily lesson and the exam
 * information page against StubServer, whose tables are read to check what the app reported. Each
 * test signs in through signIn, which marks the agreement accepted, clears the stored user and
 * walks from launch to the main screen. The open helper then runs one of the app's launch helpers
 * against that activity and builds the started activity from the recorded intent with an
 * ActivityController, so tests can pause, stop and destroy it and then reopen it. Views are
 * reached through small extensions (player, page, list, tap), and Host.until waits wherever a load
 * must finish before a check.
 */
package com.valdevik.jsxt

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.filedownloader.services.FileDownloadService
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.smtt.sdk.TbsReaderView
import com.valdevik.jsxt.main.activity.DailyLessonActivity
import com.valdevik.jsxt.main.activity.PDFViewActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.main.fragment.CourseCatalogFragment
import com.valdevik.jsxt.main.fragment.CourseDetailFragment
import com.valdevik.jsxt.main.fragment.PdfFragment
import com.valdevik.jsxt.main.fragment.RelevantPapersFragment
import com.valdevik.jsxt.main.fragment.TeacherIntroductionFragment
import com.valdevik.jsxt.main.fragment.TestInformationFragment
import org.jetbrains.anko.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import java.time.LocalDate

/** Course video (catalogue, play, favourite, resume), courseware and the daily lesson, on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class VideoTest {
    /**
     * This is a getter, so each use reads the current test's application rather than one captured
     * earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** From the app's start (agreement already accepted) to the main screen of zhangsan. */
    private fun signIn(): Activity {
        // The "first" entry keeps the agreement dialog away, and the cleared user sends the splash
        // to the login screen, which Host.signIn completes.
        app.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putString("first", "1").commit()
        AppSession.UserSession.userData = ""
        Host.launch()
        Host.follow()
        return Host.signIn()
    }

    /** Runs the launcher the way a caller does and starts what it asks for, keeping its controller to close it. */
    private fun open(launch: (Activity) -> Unit): ActivityController<out Activity> {
        launch(signIn())
        // The launcher only asked for an activity; Robolectric recorded the intent. The test
        // builds that activity itself, using the class named by the intent's component, and sets
        // it up with the same intent.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /**
     * Both the video screen and the daily lesson use the same id for their player.
     */
    private val Activity.player get() = findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer)

    /**
     * Builds the media URL expected for an item code; for example, c1003_head gives the head part
     * of c1003.
     */
    private fun url(item: String) = "http://media.example/course/$item/index.m3u8"

    /** The tab page of type F once its view is made (null before). */
    private inline fun <reified F : Fragment> Activity.page(): F? =
        (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null }

    /**
     * Every list tab used here shares the mRecyclerView id.
     */
    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

    private fun RecyclerView.tap(position: Int) {
        // Rows are laid out asynchronously, so the row's holder is awaited before it is clicked;
        // it would be null until the adapter fills.
        assertTrue(Host.until { findViewHolderForAdapterPosition(position) != null })
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The position the stand-in keeps for the user and the video. */
    private fun recorded(account: String, courseId: String): Long? = StubServer.table("video_plays").map { it.asJsonObject }
        .firstOrNull { it.get("account").asString == account && it.get("course_id").asString == courseId }
        ?.get("time")?.asLong

    @Test
    fun aCourseShowsItsCatalogueAndPlaysTheChosenVideo() {
        // The c1002 series opens on its first item, the head part of c1003, which is loaded but
        // not played.
        val video = open { VideoActivity.launch(it, "c1002", "c1002") }.get()
        assertTrue(Host.until { video.player.url == url("c1003_head") })
        assertEquals("第一讲 过去五年的工作和新时代十年的伟大变革", video.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("主讲专家：李红梅", video.findViewById<TextView>(R.id.tv_course_time).text)
        // The first video is only loaded; a tapped one plays at once.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, video.player.currentState)
        // The catalogue has three rows; row 1 is c1004.
        val catalogue = video.page<CourseCatalogFragment>()!!.list()
        assertEquals(3, catalogue.adapter!!.itemCount)
        catalogue.tap(1)
        assertTrue(Host.until { video.player.url == url("c1004") })
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.player.currentState)
        // The course's detail, the teacher's introduction and the related papers are tabs of the course.
        val pager = video.findViewById<ViewPager>(R.id.mViewPager)
        // Pager indices used by these tests: 1 courseware, 2 course detail, 3 teacher, 4 related
        // papers.
        pager.currentItem = 2
        assertTrue(Host.until { video.page<CourseDetailFragment>()?.view?.findViewById<TextView>(R.id.tv_name)?.text == "党的二十大精神系列讲座" })
        pager.currentItem = 3
        assertTrue(Host.until { video.page<TeacherIntroductionFragment>()?.view?.findViewById<TextView>(R.id.tv_name)?.text == "李红梅" })
        pager.currentItem = 4
        assertTrue(Host.until { video.page<RelevantPapersFragment>()?.list()?.adapter?.itemCount == 1 })
        // The paper opens its preparation page.
        video.page<RelevantPapersFragment>()!!.list().tap(0)
        // The paper row starts the exam preparation screen, which Host.follow returns.
        val prepare = Host.follow()
        assertTrue(Host.until { prepare.findViewById<TextView>(R.id.tv_exam_title).text == "党史党建提高测试" })
        // A caller that names a video of the series plays that one.
        val named = open { VideoActivity.launchWithPlayCode(it, "c1002", "c1002", "c1005") }.get()
        assertTrue(Host.until { named.player.url == url("c1005") })
    }

    @Test
    fun theFavouriteTogglesAndSurvivesReopening() {
        // The controller is kept so that this screen can be fully closed before the course is
        // reopened.
        val first = open { VideoActivity.launch(it, "c1001", "c1001") }
        assertTrue(Host.until { first.get().player.url == url("c1001") })
        first.get().findViewById<ImageView>(R.id.img_collect).performClick()
        assertTrue(Host.toastShows("收藏成功"))
        // After a full close, the next tap must cancel the favourite, so the state shown on
        // reopening comes from what was saved, not from the old screen.
        first.pause().stop().destroy()
        val again = open { VideoActivity.launch(it, "c1001", "c1001") }.get()
        assertTrue(Host.until { again.player.url == url("c1001") })
        again.findViewById<ImageView>(R.id.img_collect).performClick()
        assertTrue(Host.toastShows("取消成功"))
    }

    @Test
    fun aPlayedPositionIsReportedAndResumed() {
        val first = open { VideoActivity.launch(it, "c1001", "c1001") }
        assertTrue(Host.until { first.get().player.url == url("c1001") })
        // The start button plays the video, then 3000 ms of playing time are run.
        first.get().player.startButton.performClick()
        Host.run(3000)
        // Closing the screen ends playback. The recorded time for this account and course must
        // then reach at least 3000.
        first.pause().stop().destroy()
        assertTrue(Host.until { (recorded("zhangsan", "c1001") ?: 0) >= 3000 })
        val again = open { VideoActivity.launch(it, "c1001", "c1001") }.get()
        assertTrue(Host.until { again.player.url == url("c1001") })
        // Reopened, the player is set to start from the recorded position.
        assertEquals(recorded("zhangsan", "c1001"), again.player.seekOnStart)
    }

    @Test
    fun aPlaylistPlaysThroughOnceReportingItsMainItem() {
        val video = open { VideoActivity.launchWithPlayCode(it, "c1002", "c1002", "c1003") }.get()
        val player = video.player
        // With c1003 named, playback starts at once, on its head part.
        assertTrue(Host.until { player.url == url("c1003_head") && player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING })
        // onAutoCompletion is called directly to end each item without waiting for the media:
        // head, then main, then tail.
        player.onAutoCompletion()
        assertEquals(url("c1003"), player.url)
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        // The 2000 ms played here on the main item is what is expected to be recorded once the
        // tail has started.
        Host.run(2000)
        player.onAutoCompletion()
        assertEquals(url("c1003_tail"), player.url)
        assertTrue(Host.until { (recorded("zhangsan", "c1003") ?: 0) >= 2000 })
        val reported = recorded("zhangsan", "c1003")
        // Completing the tail wraps back to the head and does not play it.
        player.onAutoCompletion()
        // Past the end it goes back to the first item and stops there; the head and tail are never reported.
        assertEquals(url("c1003_head"), player.url)
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
        Host.run(1000)
        // Another second with the head stopped leaves the main item's record unchanged.
        assertEquals(reported, recorded("zhangsan", "c1003"))
        // Reopened, the main item resumes where it was reported.
        val again = open { VideoActivity.launchWithPlayCode(it, "c1002", "c1002", "c1003") }.get()
        assertTrue(Host.until { again.player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING })
        // seekOnStart is 0 because the first item is the head. The reported position applies to
        // the main item, which is reached after the head completes.
        assertEquals(0L, again.player.seekOnStart)
        again.player.onAutoCompletion()
        // Completing the head moves to the main item, which starts at the reported position.
        assertEquals(reported, again.player.currentPositionWhenPlaying)
    }

    @Test
    fun coursewareDownloadsAndOpensInTheViewer() {
        // This runs before the download, so the downloader's bind request finds a service.
        bindFileDownloader()
        val video = open { VideoActivity.launch(it, "c1001", "c1001") }.get()
        video.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        // c1001 has two courseware files.
        assertTrue(Host.until { video.page<PdfFragment>()?.list()?.adapter?.itemCount == 2 })
        video.page<PdfFragment>()!!.list().tap(0)
        val viewer = Host.follow() as PDFViewActivity
        assertEquals("新时代思想概论讲稿", viewer.findViewById<TextView>(R.id.tv_toolbar_title).text)
        // The url extra holds the file's address; the file is saved under the app's external pdf
        // folder, named by the last path segment.
        assertEquals("http://res.example/dmt/PDF/c1001_lecture.pdf", viewer.intent.getStringExtra("url"))
        val file = File(viewer.getExternalFilesDir("pdf"), "c1001_lecture.pdf")
        assertTrue(Host.until { file.exists() })
        // The downloaded content starts as a PDF file does.
        assertTrue(file.readText().startsWith("%PDF"))
        // The reader takes the file; without its X5 core it cannot show it, and the screen stays.
        fun View.reader(): Boolean = this is TbsReaderView || this is ViewGroup && (0 until childCount).any { getChildAt(it).reader() }
        assertTrue(Host.until { viewer.window.decorView.reader() })
        assertFalse(viewer.isFinishing)
    }

    @Test
    fun theDailyLessonStartsWithTodays() {
        val main = signIn()
        // The daily lesson is started from the main screen and handed over by Host.follow.
        main.startActivity<DailyLessonActivity>()
        val daily = Host.follow()
        val time = daily.findViewById<TextView>(R.id.tv_time)
        val today = LocalDate.now()
        // The screen's time text begins with today's month and day, in the format the screen uses.
        assertTrue(Host.until { time.text.startsWith("${today.monthValue}月${today.dayOfMonth}日") })
        assertTrue(daily.player.url.startsWith("https://media.example/sizhengxiliedio/"))
        val lessons = daily.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Row 1 of the lesson list is the previous day's lesson.
        lessons.tap(1)
        val yesterday = today.minusDays(1)
        assertTrue(Host.until { time.text.startsWith("${yesterday.monthValue}月${yesterday.dayOfMonth}日") })
    }

    /** No screen of this version hosts the exam information page: shown over the main screen as a host would show it. */
    @Test
    fun examInformationShowsEachSectionOpenAndAHeaderFoldsIt() {
        // The courseId argument selects the course whose exam information the page loads.
        val page = TestInformationFragment().apply { arguments = Bundle().apply { putString("courseId", "c1001") } }
        (signIn() as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The section layout holds its own RecyclerView, which carries both header rows and
        // content rows.
        val sections = page.requireView().findViewById<QMUIStickySectionLayout>(R.id.mSectionLayout).recyclerView
        // 13 headers, each with its content open.
        assertTrue(Host.until { sections.adapter!!.itemCount == 26 && sections.findViewHolderForAdapterPosition(1) != null })
        assertEquals("理论学习", sections.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_content).text)
        // Tapping the first header's title folds that section: one content row goes, so 26 rows
        // become 25.
        sections.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_title).performClick()
        assertTrue(Host.until { sections.adapter!!.itemCount == 25 })
    }

    /** Android binds the app's FileDownloader service when asked; Robolectric is told which binder that is. */
    private fun bindFileDownloader() {
        // The same intent is given to buildService and to the binding rule, so Robolectric matches
        // the app's bind request to this service's binder.
        val cls = FileDownloadService.SeparateProcessService::class.java
        val intent = Intent(app, cls)
        val binder = Robolectric.buildService(cls, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), binder)
    }
}
