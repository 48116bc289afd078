/*
 * Shows the user's profile from selectUserInfoAsync and saves edits with updateUserInfoAsync. The
 * fields map ties each server field name to its EditText. Loading fills the boxes through this
 * map, and saving reads every box through it into one JSON object. A new field needs its name both
 * in fields and in the values map in initData.
 */
package com.valdevik.jsxt.main.activity

import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.bean.UserInfoBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet

/**
 * 个人信息: the user's details from the server, edited and saved as one JSON object.
 */
class InfoActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(UserApi::class.java) }

    /** The editable fields: the server's field name to the text box that holds it. */
    private val fields by lazy {
        mapOf(
            "user_name" to R.id.et_user_name,
            "sex" to R.id.et_sex,
            "email" to R.id.et_email,
            "college_name" to R.id.et_college_name,
            "depart_ment" to R.id.et_depart_ment,
            "major" to R.id.et_major
        ).mapValues { findViewById<EditText>(it.value) }
    }

    override fun getContentView(): Int = R.layout.activity_info

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setToolbar("个人信息", true)
    }

    override fun initData() {
        launchNet(api.selectUserInfoAsync(), object : ToastDialogCallback<UserInfoBean>() {
            override fun onSuccess(t: UserInfoBean) {
                findViewById<TextView>(R.id.tv_account).text = t.account
                val values = mapOf("user_name" to t.user_name, "sex" to t.sex, "email" to t.email,
                    "college_name" to t.college_name, "depart_ment" to t.depart_ment, "major" to t.major)
                // A name missing from values gives null, which leaves that box empty.
                fields.forEach { (name, box) -> box.setText(values[name]) }
            }
        }, scope)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.bt_save).setOnClickListener {
            // All six boxes are sent as strings, including untouched and empty ones. Keys keep the
            // order of fields: user_name, sex, email, college_name, depart_ment, major.
            val data = Gson().toJson(fields.mapValues { it.value.text.toString() })
            launchNet(api.updateUserInfoAsync(data), object : ToastDialogCallback<Any>(dialog = dialog("保存中")) {
                override fun onSuccess(t: Any) {
                    // The screen closes only after the server accepts the save. On failure it
                    // stays open with the edits still in place.
                    ToastUtils.showShort("保存成功")
                    finish()
                }
            }, scope)
        }
    }
}
