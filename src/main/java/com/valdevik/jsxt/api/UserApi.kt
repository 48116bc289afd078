/*
 * Declares the Retrofit endpoints for user accounts: login, registration, SMS verification codes,
 * password reset and change, phone number change, profile query and update, and feedback. Every
 * method is a form-encoded POST returning Deferred<CommonData<T>>, which a coroutine awaits. Only
 * selectUserInfoAsync fills token and account from AppSession.UserSession by default. The other
 * calls send just the fields passed to them, so login, registration and code requests carry no
 * token field. Each path starts with "/", so Retrofit resolves it against the host root of the
 * base URL and drops any path the base URL has.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.RegisterBean
import com.valdevik.jsxt.bean.UserBean
import com.valdevik.jsxt.bean.UserInfoBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The four code-request methods share the same phone and vcode fields and differ only by path. The
 * path alone decides whether the code is for registration, a password reset or a phone change.
 * updatePwdIdentifyingCode and updetePwdIdentifyingCode are two separate paths and must stay
 * spelled exactly as they are. selectUserInfoAsync reads the session when it is called, so it
 * sends whatever token and account the session holds at that moment. updateUserPhoneAsync and
 * updateUserInfoAsync decode their payload as Any. changePwdAsync sends only the old and new
 * password fields.
 */
interface UserApi {

    //用户登录
    @FormUrlEncoded
    @POST("/api/jwtuser/login.action")
    fun loginAsync(@Field("account") account: String, @Field("password") password: String):
            Deferred<CommonData<UserBean>>


    //注册
    @FormUrlEncoded
    @POST("/api/regist.action")
    fun registerAsync(@Field("account") account: String,
                      @Field("phone") phone: String,
                      @Field("code") code: String,
                      @Field("password") password: String):
            Deferred<CommonData<RegisterBean.Data>>


    //忘记密码
    @FormUrlEncoded
    @POST("/api/updatePasswordByPhone.action")
    fun forgotPwdAsync(@Field("phone") phone: String,
                       @Field("code") code: String,
                       @Field("password") password: String):
            Deferred<CommonData<String>>


    //获取手机验证码
    @FormUrlEncoded
    @POST("/api/updatePwdIdentifyingCode")
    fun getPhoneCodeAsync(@Field("phone") phone: String,
                          @Field("vcode") vcode: String):
            Deferred<CommonData<String>>


    //获取注册手机验证码
    @FormUrlEncoded
    @POST("/api/identifyingCode.action")
    fun getResgisterPhoneCodeAsync(@Field("phone") phone: String,
                                   @Field("vcode") vcode: String):
            Deferred<CommonData<String>>

    //获取忘记密码手机验证码
    @FormUrlEncoded
    @POST("/api/updetePwdIdentifyingCode")
    fun getForgotPhoneCodeAsync(@Field("phone") phone: String,
                                @Field("vcode") vcode: String):
            Deferred<CommonData<String>>

    //查询用户信息
    @FormUrlEncoded
    @POST("/api/selectUserInfo")
    fun selectUserInfoAsync(@Field("token") token: String = AppSession.UserSession.token,
                            @Field("account") account: String = AppSession.UserSession.account):
            Deferred<CommonData<UserInfoBean>>

    //更换手机号获取验证码
    @FormUrlEncoded
    @POST("/api/updetePhoneIdentifyingCode")
    fun getChangePhoneCodeAsync(@Field("phone") phone: String,
                                @Field("vcode") vcode: String):
            Deferred<CommonData<String>>

    //更换手机号更新接口
    @FormUrlEncoded
    @POST("/api/updateUserPhone")
    fun updateUserPhoneAsync(@Field("phone") phone: String,
                             @Field("newPhone") newPhone: String,
                             @Field("code") code: String):
            Deferred<CommonData<Any>>


    //更新个人信息
    @FormUrlEncoded
    @POST("/api/updateUserInfo.action")
    fun updateUserInfoAsync(@Field("data") data: String):
            Deferred<CommonData<Any>>

    //意见反馈
    @FormUrlEncoded
    @POST("/errorReport/addFeedback.action")
    fun feedbackAsync(@Field("account") account: String,
                      @Field("err_type") err_type: String,
                      @Field("err_content") err_content: String,
                      @Field("suggestions") suggestions: String,
                      @Field("email") email: String,
                      @Field("tn_code") tn_code: String,
                      @Field("work_name") work_name: String,
                      @Field("phone") phone: String
    ):
            Deferred<CommonData<String>>

    //修改密码
    @FormUrlEncoded
    @POST("/api/user/updatepwd.action")
    fun changePwdAsync(@Field("password") password: String,
                      @Field("newpassword") newpassword: String):
            Deferred<CommonData<String>>
}
