/*
 * Settings screen: it shows the app version, and its rows open fixed web pages and the agreement
 * screen. Another row explains account deletion in a dialog, and a button logs the user out.
 * initView wires up the rows, and setListener wires up only the logout button.
 */
package com.valdevik.jsxt.main.activity

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.jsxt.AppSession.UserSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.utils.CommonUtils
import com.valdevik.jsxt.main.MainActivity
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

/**
 * @description 设置界面
 */
class SettingActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_setting
    override fun initView() {
        setToolbar(getString(R.string.setting), true)
        // Shows the version code, not the version name, prefixed with "v", so code 12 appears as
        // "v12".
        tv_version_number.text = "v${CommonUtils.getVersionCode(getActivity())}"
        ll_info.setOnClickListener {
            WebUrlActivity.start(getActivity(), "http://www.vendor.example/mobile/copyright.html")
        }
        ll_change_pwd.setOnClickListener {
            WebUrlActivity.start(getActivity(), "http://www.vendor.example/mobile/service.html")
        }
        ll_change_phone.setOnClickListener {
            WebUrlActivity.start(getActivity(), "http://www.vendor.example/mobile/about.html")
        }
        //隐私协议
        ll_ysxy.setOnClickListener{
            // The privacy row and the user agreement row both open the same screen with no extras.
            startActivity<UserAgreementActivity>()
        }

        //用户协议
        ll_yhxy.setOnClickListener{
            startActivity<UserAgreementActivity>()
        }

        //注销账户
        ll_zhuxiao.setOnClickListener {
            // The dialog can't be cancelled, and its only action closes it. Deletion itself is
            // requested outside the app by email.
            QMUIDialog.MessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("如果您想更正、删除个人信息或注销用户账号，请通过邮箱SUPPORT@VENDOR.EXAMPLE联系我们，我们将在15个人工作日内处理。")
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    override fun setListener() {
        //退出登录
        bt_log_out.setOnClickListener {
            // Logout order: close the main screen, clear the login flag and stored user data, open
            // login, then finish this screen. Neither the main screen nor settings stays on the
            // back stack.
            ActivityUtils.finishActivity(MainActivity::class.java)
            UserSession.isLogin = false
            UserSession.userData = ""
            startActivity<LoginActivity>()
            finish()
        }
    }

    override fun hasToolbar(): Boolean = true

}
