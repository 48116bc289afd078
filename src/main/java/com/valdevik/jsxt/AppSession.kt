package com.valdevik.jsxt

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.valdevik.jsxt.bean.UserBean

/**
 * What the app keeps between starts, in preferences.
 */
object AppSession {
    /**
     * A getter, so the "session" preference file is looked up on every read and write; nothing is
     * held in this object.
     */
    private val sp get() = SPUtils.getInstance("session")

    object UserSession {
        /** The login reply (UserBean) as JSON, "" once logged out: the token and the user are read from it. */
        var userData: String
            get() = sp.getString("userData")
            set(value) = sp.put("userData", value)

        // Parsed again on every read, so token, account and the rest always follow the stored
        // JSON; null when userData is empty.
        private val user: UserBean?
            get() = Gson().fromJson(userData, UserBean::class.java)

        // "" when no login reply is stored; RetrofitClient sends it as is in the token header.
        val token get() = user?.jwttoken.orEmpty()
        val account get() = user?.user?.account.orEmpty()
        val userName get() = user?.user?.username.orEmpty()
        val collegeName get() = user?.user?.collegename.orEmpty()
        var phone: String
            get() = user?.user?.phone.orEmpty()
            set(value) {
                // Writes back a copy with only the phone changed; when no login reply is stored,
                // nothing is saved.
                user?.let { userData = Gson().toJson(it.copy(user = it.user.copy(phone = value))) }
            }

        // Stored apart from userData, so setting one does not change the other.
        var isLogin: Boolean
            get() = sp.getBoolean("isLogin")
            set(value) = sp.put("isLogin", value)

        /** The user's grade type, which the practice forms start from. */
        var typeCode: String
            get() = sp.getString("typeCode")
            set(value) = sp.put("typeCode", value)
        var typeName: String
            get() = sp.getString("typeName")
            set(value) = sp.put("typeName", value)

        /** Display flags (0 hides): register's tips and company rows, about's organiser rows. Nothing in the app sets them. */
        var tipsFlag: Int
            get() = sp.getInt("tipsFlag", 0)
            set(value) = sp.put("tipsFlag", value)
        var companyFlag: Int
            get() = sp.getInt("companyFlag", 0)
            set(value) = sp.put("companyFlag", value)
        var userType: Int
            get() = sp.getInt("userType", 0)
            set(value) = sp.put("userType", value)

        /** Search keywords as a JSON list. */
        var history: String
            get() = sp.getString("history")
            set(value) = sp.put("history", value)
    }

    /** The subject album chosen in the subject list (选择科目). */
    var album: String
        get() = sp.getString("album")
        set(value) = sp.put("album", value)
    var currentAlbum: String
        get() = sp.getString("currentAlbum")
        set(value) = sp.put("currentAlbum", value)
    var firstSubject: String
        get() = sp.getString("firstSubject")
        set(value) = sp.put("firstSubject", value)
}
