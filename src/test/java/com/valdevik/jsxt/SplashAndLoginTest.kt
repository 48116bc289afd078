/*
 * Drives the start and sign-in screens through Host under Robolectric: it launches the splash,
 * clicks views of the agreement dialog and follows the activities each click starts. State carried
 * across starts lives in shared preferences. The "first" entry stands for the accepted agreement,
 * and AppSession.UserSession.userData holds the stored user, which signedOut clears before each
 * test. The login tests type into the login screen's fields, then check toasts, whether the screen
 * finished, and the token and name left in the session.
 */
package com.valdevik.jsxt

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.valdevik.jsxt.bean.UserBean
import com.valdevik.jsxt.main.MainActivity
import com.valdevik.jsxt.main.activity.LoginActivity
import com.valdevik.jsxt.main.activity.SplashActivity
import com.valdevik.jsxt.main.activity.UserAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashAndLoginTest {
    @Before
    fun signedOut() {
        // The session's preferences outlive a test's application, as they outlive the app's starts.
        AppSession.UserSession.userData = ""
    }

    /**
     * This is the dialog shown last, taken as the agreement because the splash shows it. The
     * non-null return type fails the call if no dialog has been shown.
     */
    private fun agreement(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun firstStartShowsAgreementThenLogin() {
        val splash = Host.launch()
        assertTrue(splash is SplashActivity)
        val dialog = agreement()
        assertTrue(dialog.isShowing)
        // Tapping the agreement text opens the agreement screen but leaves the dialog up, so its
        // confirm button can still be tapped afterwards.
        dialog.findViewById<TextView>(R.id.content).performClick()
        assertTrue(Host.next() is UserAgreementActivity)

        dialog.findViewById<TextView>(R.id.confirm_btn).performClick()
        assertTrue(Host.follow() is LoginActivity)
        // Later starts skip the dialog.
        ShadowDialog.reset()
        Host.launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(Host.follow() is LoginActivity)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val splash = Host.launch()
        agreement().findViewById<TextView>(R.id.cancel_btn).performClick()
        // Cancelling finishes the splash activity itself.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aStoredTokenGoesStraightToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Writing the "first" entry before launch marks the agreement as accepted, so no dialog
        // stands between the splash and the next screen.
        app.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putString("first", "1").commit()
        // A stored user with a token in its JSON is what this test expects to send the splash past
        // the login screen.
        AppSession.UserSession.userData = Gson().toJson(UserBean("1", UserBean.Data("zhangsan", "", "", "张三"), "t0", ""))
        Host.launch()
        assertTrue(Host.follow() is MainActivity)
    }

    /**
     * Fills both fields on the login screen Host provides and taps login. The activity is returned
     * so callers can check whether it finished.
     */
    private fun loginScreen(account: String, password: String): LoginActivity {
        val login = Host.loginScreen() as LoginActivity
        login.findViewById<EditText>(R.id.et_account).setText(account)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<TextView>(R.id.bt_login).performClick()
        return login
    }

    @Test
    fun loginChecksFieldsThenThePassword() {
        loginScreen("", "123456")
        // An empty account or password is refused with a toast, and the login screen stays.
        assertTrue(Host.toastShows("请输入账号"))
        loginScreen("zhangsan", "")
        assertTrue(Host.toastShows("请输入密码"))

        val refused = loginScreen("zhangsan", "wrong")
        assertTrue(Host.toastShows("账号或密码错误"))
        // A refused password keeps the login screen open and leaves the session's token empty.
        assertTrue(!refused.isFinishing)
        assertEquals("", AppSession.UserSession.token)

        val login = loginScreen("zhangsan", "123456")
        // The loading dialog is captured before following, so it can be checked as dismissed once
        // the main screen has opened.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(Host.follow() is MainActivity)
        assertTrue(login.isFinishing)
        assertTrue(!loading.isShowing)
        // A successful sign-in fills the session's token and user name from the reply.
        assertTrue(AppSession.UserSession.token.isNotEmpty())
        assertEquals("张三", AppSession.UserSession.userName)
    }
}
