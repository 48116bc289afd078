/*
 * Shows the signed-in user's profile labels and routes taps to the account, feedback, web and
 * settings screens. Each time the fragment resumes while AppSession reports a login, onResume
 * reloads the profile through launchNet. The callback then writes the name and account into views
 * found from requireView(). setListener attaches the click handlers. Feedback and settings go
 * through startPage, which opens LoginActivity instead when no one is logged in, while the other
 * account screens open directly.
 */
package com.valdevik.jsxt.main

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.empty
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.bean.UserInfoBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.ChangePhoneActivity
import com.valdevik.jsxt.main.activity.ChangePwdActivity
import com.valdevik.jsxt.main.activity.FeedbackActivity
import com.valdevik.jsxt.main.activity.InfoActivity
import com.valdevik.jsxt.main.activity.LoginActivity
import com.valdevik.jsxt.main.activity.MyIntegralActivity
import com.valdevik.jsxt.main.activity.SettingActivity
import com.valdevik.jsxt.main.activity.WebUrlActivity

import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    private fun loadUserInfo() {
        // Builds a UserApi from the RetrofitClient instance on each call, then hands the async
        // call, the callback and the fragment's scope to launchNet.
        launchNet(
            RetrofitClient.getInstance().create(UserApi::class.java).selectUserInfoAsync(),
            object :
                ToastDialogCallback<UserInfoBean>() {
                override fun onSuccess(result: UserInfoBean) {
                    // 姓名
                    requireView().findViewById<TextView>(R.id.tv_name).text =
                            String.format("姓名：%s", result.user_name.empty("未填写"))
                    // 账号
                    requireView().findViewById<TextView>(R.id.tv_account).text =
                            String.format("账号：%s", AppSession.UserSession.account)
                }
            }, scope)
    }

    override fun initView() {
        // 设置 statusbar padding
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById<LinearLayout>(R.id.rl_title))
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById<RelativeLayout>(R.id.rl_title2))
    }

    override fun onResume() {
        super.onResume()
        // Without a login no request is made, so the labels keep whatever text they already had.
        if (AppSession.UserSession.isLogin) {
            loadUserInfo()
        }
    }

    override fun setListener() {
        requireView().findViewById<TextView>(R.id.tv_change_info).setOnClickListener {
            requireActivity().startActivity<InfoActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_change_pwd).setOnClickListener {
            requireActivity().startActivity<ChangePwdActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_change_phone).setOnClickListener {
            requireActivity().startActivity<ChangePhoneActivity>()
        }

        // Feedback and settings require a login through startPage; the info, password, phone and
        // score screens open without that check.
        requireView().findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            startPage(true, FeedbackActivity::class.java)
        }
        // About and help open fixed web pages in WebUrlActivity, with no login check.
        requireView().findViewById<TextView>(R.id.tv_about_us).setOnClickListener { WebUrlActivity.start(mContext,"http://www.app-host.example/mobile/about.html") }
        requireView().findViewById<TextView>(R.id.tv_use_help).setOnClickListener { WebUrlActivity.start(mContext,"http://www.app-host.example/mobile/help.html") }
        requireView().findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            startPage(true, SettingActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_score).setOnClickListener {
            requireActivity().startActivity<MyIntegralActivity>()
        }

    }

    /**
     * With cheakLogin true and isLogin false, the requested class is ignored and LoginActivity
     * opens instead; this method does not open the original target afterwards.
     */
    private fun startPage(cheakLogin: Boolean, clazz: Class<*>) {
        if (cheakLogin) {
            if (AppSession.UserSession.isLogin) {
                startActivity(Intent(activity, clazz))
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, clazz))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
