/*
 * Robolectric tests that walk through registration, password reset, the Mine tab and its account
 * screens. They fill fields and tap buttons as a user does, then check toasts, finishing screens,
 * session values and the rows StubServer holds. Each test starts signed out on the login screen
 * through appStart. Host drives the app, and newUser adds a fresh user to StubServer's users
 * table. Every read and write of StubServer's tables and code maps synchronizes on StubServer.
 */
package com.valdevik.jsxt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.valdevik.jsxt.main.MainActivity
import com.valdevik.jsxt.main.activity.AboutActivity
import com.valdevik.jsxt.main.activity.ChangePhoneActivity
import com.valdevik.jsxt.main.activity.ChangePwdActivity
import com.valdevik.jsxt.main.activity.FeedbackActivity
import com.valdevik.jsxt.main.activity.ForgotPwdActivity
import com.valdevik.jsxt.main.activity.InfoActivity
import com.valdevik.jsxt.main.activity.LoginActivity
import com.valdevik.jsxt.main.activity.MyIntegralActivity
import com.valdevik.jsxt.main.activity.RegisterActivity
import com.valdevik.jsxt.main.activity.SettingActivity
import com.valdevik.jsxt.main.activity.WebUrlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The Mine tab and the account screens, each job from where the user starts it. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The login screen the app starts on, signed out (after the first start's agreement). */
    private lateinit var login: Activity

    @Before
    fun appStart() {
        // Emptying the stored user data before launch makes the app start signed out.
        AppSession.UserSession.userData = ""
        Host.launch()
        // The ?. calls skip the tap when no dialog, or no confirm button, is showing.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirm_btn)?.performClick()
        login = Host.follow()
    }

    private fun str(id: Int) = app.getString(id)

    /** A user of the test's own (the stand-in's data lasts the whole run): account, phone, password. */
    private fun newUser(name: String = ""): Triple<String, String, String> {
        // The last 8 digits of the nanosecond clock build both names, so users from different
        // calls differ; e.g. digits 12345678 give account u12345678 and phone 13912345678.
        val n = System.nanoTime().toString().takeLast(8)
        synchronized(StubServer) {
            StubServer.table("users").add(JsonObject().apply {
                addProperty("account", "u$n"); addProperty("phone", "139$n")
                addProperty("pass_word", "pass123"); addProperty("user_name", name)
            })
        }
        // Every user gets the same password; only the account and phone vary.
        return Triple("u$n", "139$n", "pass123")
    }

    private fun text(screen: Activity, id: Int, value: String) = screen.findViewById<EditText>(id).setText(value)
    private fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /** Taps [button] and waits for the toast [msg]. */
    private fun tapToast(screen: Activity, button: Int, msg: String) {
        // Clearing earlier toasts first keeps an older toast with the same text from passing the
        // check.
        ShadowToast.reset()
        tap(screen, button)
        assertTrue(msg, Host.toastShows(msg))
    }

    /** Signs in and chooses the Mine tab, whose page loads the user's info. */
    private fun mineTab(account: String = "zhangsan", password: String = "123456"): Activity {
        val main = Host.signIn(account, password)
        // Setting selectedItemId picks the tab as a tap would, and Host.run(300) lets the app run
        // before the screen is returned.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.tab_mine
        Host.run(300)
        return main
    }

    private fun open(from: Activity, entry: Int): Activity {
        tap(from, entry)
        return Host.follow()
    }

    /** Asks for an SMS code as the user does: the picture code shown for the phone, then the code the stand-in prints. */
    private fun smsCode(screen: Activity, purpose: String, phone: String): String {
        // The tap opens the picture-code dialog, which is taken from ShadowDialog at once, before
        // any other dialog can show.
        tap(screen, R.id.tvGetCode)
        val dialog = ShadowDialog.getLatestDialog()
        // The test waits for StubServer to hold a picture code for this phone before it types that
        // code.
        assertTrue(Host.until { synchronized(StubServer) { StubServer.picCodes[phone] } != null })
        dialog.findViewById<EditText>(R.id.etPicCode).setText(synchronized(StubServer) { StubServer.picCodes[phone] })
        // Confirming the picture code must show send_success and close the dialog before the SMS
        // code is read.
        dialog.findViewById<View>(R.id.tvLogin).performClick()
        assertTrue(Host.toastShows(str(R.string.send_success)))
        assertTrue(!dialog.isShowing)
        // SMS codes are keyed "purpose:phone", e.g. "register:13712345678"; the !! fails the test
        // if no code was sent.
        return synchronized(StubServer) { StubServer.smsCodes["$purpose:$phone"]!! }
    }

    /**
     * Gathers the text of every TextView under v, depth first, so a screen can be searched without
     * knowing its ids.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun registerThenLogIn() {
        val register = open(login, R.id.tv_register) as RegisterActivity
        val n = System.nanoTime().toString().takeLast(8)
        text(register, R.id.etAccount, "r$n")
        text(register, R.id.etPhone, "137$n")
        // The phone is typed before the code is requested, because codes are read back by that
        // phone.
        text(register, R.id.etCode, smsCode(register, "register", "137$n"))
        text(register, R.id.etPwd, "secret1")
        text(register, R.id.etPwd2, "secret1")
        register.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        tapToast(register, R.id.btRegister, str(R.string.register_success))
        assertTrue(register.isFinishing)
        // The new account must also work for a fresh sign-in, not only be reported as registered.
        assertTrue(Host.signIn("r$n", "secret1") is MainActivity)
    }

    @Test
    fun forgotPasswordIsResetBySms() {
        // Only the account and phone are needed; the old password is never used.
        val (account, phone) = newUser()
        val forgot = open(login, R.id.tv_forgot_pwd) as ForgotPwdActivity
        text(forgot, R.id.etPhone, phone)
        text(forgot, R.id.etCode, smsCode(forgot, "forgot", phone))
        text(forgot, R.id.etPwd, "reset12")
        text(forgot, R.id.etPwd2, "reset12")
        // The reset form's submit button shares the id btRegister with the register form.
        tapToast(forgot, R.id.btRegister, str(R.string.change_success))
        assertTrue(forgot.isFinishing)
        assertTrue(Host.signIn(account, "reset12") is MainActivity)
    }

    @Test
    fun mineShowsTheUserAndInfoIsSaved() {
        val (account, _, pwd) = newUser("赵六")
        val main = mineTab(account, pwd)
        // The name label fills in after a load, so the test polls with until instead of reading it
        // once.
        assertTrue(Host.until { main.findViewById<TextView>(R.id.tv_name).text == "姓名：赵六" })
        assertEquals("账号：$account", main.findViewById<TextView>(R.id.tv_account).text.toString())

        val info = open(main, R.id.tv_change_info) as InfoActivity
        assertTrue(Host.until { info.findViewById<EditText>(R.id.et_user_name).text.toString() == "赵六" })
        text(info, R.id.et_user_name, "赵小六")
        text(info, R.id.et_major, "法学")
        tapToast(info, R.id.bt_save, "保存成功")
        assertTrue(info.isFinishing)
        // A second opening of the form must show the saved values.
        val again = open(main, R.id.tv_change_info)
        assertTrue(Host.until { again.findViewById<EditText>(R.id.et_user_name).text.toString() == "赵小六" })
        assertEquals("法学", again.findViewById<EditText>(R.id.et_major).text.toString())
    }

    @Test
    fun changedPasswordLogsIn() {
        val (account, _, pwd) = newUser()
        val change = open(mineTab(account, pwd), R.id.tv_change_pwd) as ChangePwdActivity
        // A refused change takes its loading dialog away with the toast.
        text(change, R.id.et_old_pwd, "wrong$pwd")
        text(change, R.id.et_new_pwd, "newpass9")
        text(change, R.id.et_new2_pwd, "newpass9")
        tapToast(change, R.id.btConfirm, "原密码错误")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The fields are filled again with the right old password before the second attempt.
        text(change, R.id.et_old_pwd, pwd)
        text(change, R.id.et_new_pwd, "newpass9")
        text(change, R.id.et_new2_pwd, "newpass9")
        tapToast(change, R.id.btConfirm, str(R.string.change_success))
        assertTrue(change.isFinishing)
        assertTrue(Host.signIn(account, "newpass9") is MainActivity)
    }

    @Test
    fun phoneIsChanged() {
        val (account, phone, pwd) = newUser()
        val change = open(mineTab(account, pwd), R.id.tv_change_phone) as ChangePhoneActivity
        // The change screen starts with the current phone already filled in.
        assertEquals(phone, change.findViewById<EditText>(R.id.etPhone).text.toString())
        // The code is requested for the old phone; the new phone keeps the same last 8 digits
        // behind 136.
        text(change, R.id.etCode, smsCode(change, "phone", phone))
        text(change, R.id.etNewPhone, "136${phone.takeLast(8)}")
        tapToast(change, R.id.tvConfirm, "修改成功")
        assertTrue(change.isFinishing)
        // The session's phone must follow the change without a new sign-in.
        assertEquals("136${phone.takeLast(8)}", AppSession.UserSession.phone)
    }

    @Test
    fun feedbackIsSent() {
        val feedback = open(mineTab(), R.id.tv_feedback) as FeedbackActivity
        assertEquals("张三", feedback.findViewById<EditText>(R.id.et_name).text.toString())
        // Choosing rb_2 must store err_type "无法观看视频", which is checked below.
        tap(feedback, R.id.rb_2)
        text(feedback, R.id.et_email, "zs@example.com")
        text(feedback, R.id.et_address, "第一学院")
        text(feedback, R.id.et_phone, "13800000001")
        text(feedback, R.id.et_content, "视频第三节打不开，一直在加载")
        tapToast(feedback, R.id.btConfirm, str(R.string.tips_feedback_success))
        assertTrue(feedback.isFinishing)
        // The newest row of the feedback table is taken as this test's submission.
        val stored = synchronized(StubServer) { StubServer.table("feedback").last().asJsonObject }
        assertEquals("无法观看视频", stored.get("err_type").asString)
        assertEquals("张三", stored.get("account").asString)
    }

    @Test
    fun pointsAreListed() {
        val (account, _, pwd) = newUser()
        val points = open(mineTab(account, pwd), R.id.tv_score) as MyIntegralActivity
        // The whole window is searched, because the points and rules sit in many rows.
        val list = points.window.decorView
        // Signing in earned the first rule's point.
        assertTrue(texts(list).toString(), Host.until(30) { "1积分" in texts(list) })
        assertTrue(texts(list).containsAll(listOf("每日首次登录积1分。", "今日获得（1/1）", "今日获得（0/30）")))
        // Without any point activity the server lists no behaviour: the rules still show, at 0.
        synchronized(StubServer) { StubServer.table("integral").removeAll { it.asJsonObject.get("account").asString == account } }
        // Starting the same intent again gives a new screen that loads the emptied data.
        val none = Host.start(points.intent).window.decorView
        // The assertion message prints the texts found, so a failure shows what was listed.
        assertTrue(texts(none).toString(), Host.until(30) { texts(none).containsAll(listOf("0积分", "每日首次登录积1分。", "今日获得（0/1）")) })
    }

    @Test
    fun settingsPagesAndLogOut() {
        val main = mineTab()
        assertTrue(open(main, R.id.tv_use_help) is WebUrlActivity)
        val settings = open(main, R.id.tv_setting) as SettingActivity
        assertEquals("v1", settings.findViewById<TextView>(R.id.tv_version_number).text.toString())
        // The tap must show a dialog, which is dismissed unanswered before logging out.
        tap(settings, R.id.ll_zhuxiao)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // Logging out must open the login screen, finish the main and settings screens, empty the
        // token and clear isLogin.
        assertTrue(open(settings, R.id.bt_log_out) is LoginActivity)
        assertTrue(main.isFinishing && settings.isFinishing)
        assertEquals("", AppSession.UserSession.token)
        assertTrue(!AppSession.UserSession.isLogin)
        // About is opened by nothing, but works when started: the organiser rows hide for user type 0.
        val about = Host.start(Intent(app, AboutActivity::class.java))
        assertEquals(View.GONE, about.findViewById<View>(R.id.layout_zbdw).visibility)
    }

    @Test
    fun formsCheckTheirFieldsInOrder() {
        // Each form is started straight from an intent, not reached through the Mine tab.
        val register = Host.start(Intent(app, RegisterActivity::class.java))
        // Each tap shows only the first failing check, so fields are filled one at a time in the
        // order checked: agreement, account, phone, code, password, repeat.
        tapToast(register, R.id.btRegister, "请先同意用户协议")
        register.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        tapToast(register, R.id.btRegister, str(R.string.hint_input_account))
        text(register, R.id.etAccount, "someone")
        tapToast(register, R.id.btRegister, str(R.string.hint_input_phone))
        text(register, R.id.etPhone, "13700000000")
        tapToast(register, R.id.btRegister, str(R.string.hint_input_code))
        text(register, R.id.etCode, "1234")
        tapToast(register, R.id.btRegister, str(R.string.hint_input_pwd))
        text(register, R.id.etPwd, "12345")
        tapToast(register, R.id.btRegister, str(R.string.hint_confirm_password))
        // Length before sameness: a short pair that also differs is refused for its length.
        text(register, R.id.etPwd2, "54321")
        tapToast(register, R.id.btRegister, str(R.string.tips_pwd_min_6))
        text(register, R.id.etPwd, "123456")
        // With both passwords now at least 6 characters long, the differing pair fails on
        // sameness.
        tapToast(register, R.id.btRegister, str(R.string.tips_two_pwd_diff))

        val forgot = Host.start(Intent(app, ForgotPwdActivity::class.java))
        // The reset form runs the same checks as the register form, without the agreement and
        // account steps.
        tapToast(forgot, R.id.btRegister, str(R.string.hint_input_phone))
        text(forgot, R.id.etPhone, "13700000000")
        tapToast(forgot, R.id.btRegister, str(R.string.hint_input_code))
        text(forgot, R.id.etCode, "1234")
        tapToast(forgot, R.id.btRegister, str(R.string.hint_input_pwd))
        text(forgot, R.id.etPwd, "12345")
        tapToast(forgot, R.id.btRegister, str(R.string.hint_confirm_password))
        text(forgot, R.id.etPwd2, "54321")
        tapToast(forgot, R.id.btRegister, str(R.string.tips_pwd_min_6))
        text(forgot, R.id.etPwd, "123456")
        tapToast(forgot, R.id.btRegister, str(R.string.tips_two_pwd_diff))

        // The phone is asked for before the picture code, and the new phone before the SMS code.
        val phone = Host.start(Intent(app, ChangePhoneActivity::class.java))
        // This screen fills in the phone, as phoneIsChanged shows, so the field is cleared first.
        text(phone, R.id.etPhone, "")
        // After the reset, a null latest dialog shows that the picture-code dialog never opened.
        ShadowDialog.reset()
        tapToast(phone, R.id.tvGetCode, str(R.string.hint_input_phone))
        assertTrue(ShadowDialog.getLatestDialog() == null)
        tapToast(phone, R.id.tvConfirm, "请输入新手机号")
        text(phone, R.id.etNewPhone, "13600000000")
        tapToast(phone, R.id.tvConfirm, str(R.string.hint_input_code))

        val change = Host.start(Intent(app, ChangePwdActivity::class.java))
        // The password form checks the old, new and repeated fields in turn, then length before
        // sameness: "abc" fails on length even though the repeat differs.
        tapToast(change, R.id.btConfirm, "请输入原密码")
        text(change, R.id.et_old_pwd, "1")
        tapToast(change, R.id.btConfirm, "请输入新密码")
        text(change, R.id.et_new_pwd, "abc")
        tapToast(change, R.id.btConfirm, "请重复输入新密码")
        text(change, R.id.et_new2_pwd, "abcdefg")
        tapToast(change, R.id.btConfirm, str(R.string.tips_pwd_min_6))
        text(change, R.id.et_new_pwd, "abcdef")
        tapToast(change, R.id.btConfirm, str(R.string.tips_two_pwd_diff))

        val feedback = Host.start(Intent(app, FeedbackActivity::class.java))
        // The feedback form checks email, unit, phone and description in that order; "太短了" has 3
        // characters, fewer than the 10 the last check asks for.
        tapToast(feedback, R.id.btConfirm, "请输入电子邮箱")
        text(feedback, R.id.et_email, "a@b.c")
        tapToast(feedback, R.id.btConfirm, "请输入所在单位")
        text(feedback, R.id.et_address, "x")
        tapToast(feedback, R.id.btConfirm, "请输入联系电话")
        text(feedback, R.id.et_phone, "1")
        tapToast(feedback, R.id.btConfirm, "请输入描述信息")
        text(feedback, R.id.et_content, "太短了")
        tapToast(feedback, R.id.btConfirm, "描述信息最少10个字")
    }
}
