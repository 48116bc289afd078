/*
 * Splash entry screen that shows a privacy-agreement dialog on first launch, then starts the app.
 * A flag stored under the key "first" in the private "first" preferences decides whether the
 * dialog appears; accepting writes it, while declining closes the screen. `startNextActivity`
 * initializes the network layer and the video player, fades in the splash image for 2000 ms, and
 * when the fade ends routes to login or main depending on the stored token.
 */
package com.valdevik.jsxt.main.activity

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.valdevik.jsxt.AppContext
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.core.Initial
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.main.MainActivity

import org.jetbrains.anko.startActivity

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class SplashActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    override fun getContentView() = R.layout.activity_splash

    override fun initView() {
        val sp = getSharedPreferences("first", Context.MODE_PRIVATE)
        // A missing key falls back to the empty default, so a fresh install counts as a first
        // launch.
        val first = sp.getString("first", "")
        if (TextUtils.isEmpty(first)) {
            showAgreementDialog()
        } else {
            startNextActivity()
        }
    }

    private fun showAgreementDialog() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = Dialog(this, R.style.comment_dialog)
        val view = inflater.inflate(R.layout.dialog_agreement, null)
        dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        val content = view.findViewById<TextView>(R.id.content)
        val cancelBtn = view.findViewById<TextView>(R.id.cancel_btn)
        val confirmBtn = view.findViewById<TextView>(R.id.confirm_btn)
        cancelBtn.setOnClickListener {
            dialog.dismiss()
            // Declining records nothing, so the dialog appears again on the next launch.
            finish()
        }
        confirmBtn.setOnClickListener {
            dialog.dismiss()
            val sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // Any non-empty value is enough to skip the dialog in `initView`; "1" is what gets
            // stored.
            editor.putString("first", "1")
            editor.apply()
            startNextActivity()
        }
        // The whole text view is clickable, not only the highlighted agreement title.
        content.setOnClickListener {
            gotoWebActivity()
        }
        // Builds the dialog text from three spans, with only the middle agreement title colored
        // red.
        SpanUtils.with(content)
            .append("\t\t" + "亲爱的用户：\n\n" + "\t\t" + "感谢您的使用！我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解")
            .append("《用户隐私协议》")
            .setForegroundColor(ContextCompat.getColor(this, R.color.text_red))
            .append("，同意并全部接受全部条款后开始使用我们的产品和服务。")
            .create()
        // Back and outside taps cannot dismiss it, so only the two buttons leave the dialog.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }

    private fun gotoWebActivity() {
        startActivity<UserAgreementActivity>()
    }

    fun startNextActivity() {
        // Reached from both paths in `initView`, so this setup runs only after the agreement flag
        // is present or was just written.
        Initial.init(AppContext.instance(), "http://www.api-host.example")
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        // Navigation happens in `onEnd`, so the splash stays visible for at least the 2000 ms
        // fade.
        YoYo.with(Techniques.FadeIn).duration(2000)
            .onEnd(object : YoYo.AnimatorCallback {
                override fun call(animator: Animator) {
                    // `TextUtils.isEmpty` treats a null token like an empty one, and either sends
                    // the user to login with `isLogin` false.
                    if (TextUtils.isEmpty(AppSession.UserSession.token)) {
                        AppSession.UserSession.isLogin = false
                        startActivity(Intent(activity, LoginActivity::class.java))
                    } else {
                        AppSession.UserSession.isLogin = true
                        startActivity(Intent(activity, MainActivity::class.java))
                    }
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish()
                }
            }).playOn(findViewById<View>(R.id.iv_splash))
    }
}
