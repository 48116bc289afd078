/*
 * Shows one answered exam question with the user's answer, the reference answer and the analysis,
 * fetched by exam id and question code. A caller opens it through Launcher.start, which puts both
 * ids into the intent extras that the lazy fields read back. initData sends the getAnswerAsync
 * request through launchNet. The callback's onSuccess then fills the views and shows each section
 * only when its text in the response is non-empty.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.LinearLayout
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.MineApi
import com.valdevik.jsxt.bean.QuestionDetailBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.extension.visible
import com.valdevik.jsxt.empty
import com.valdevik.jsxt.getRichString
import kotlinx.android.synthetic.main.activity_question_detail.*

class QuestionDetailActivity : BaseActivity() {
    // Created on first use, which happens in initData, from the shared Retrofit client instance.
    private val api by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }
    // Read lazily from the extra that Launcher.start writes under the same key; a missing extra
    // yields an empty string instead of null.
    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    private val questionCode by lazy { intent.getStringExtra("questionCode") ?: "" }

    companion object Launcher {
        /**
         * The extra keys here must match the keys the lazy fields read, or the request goes out
         * with empty ids.
         */
        fun start(context: Context, id: String, questionCode: String) {
            val intent = Intent(context, QuestionDetailActivity::class.java)
            intent.putExtra("examId", id)
            intent.putExtra("questionCode", questionCode)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_question_detail
    }

    override fun initData() {
        // The request is bound to the activity's scope, and onSuccess receives a parsed
        // QuestionDetailBean, so the views below are filled once for each successful response.
        launchNet(
            api.getAnswerAsync(
                examId = examId,
                questionCode = questionCode
            ),
            callback = object : ToastDialogCallback<QuestionDetailBean>() {
                override fun onSuccess(result: QuestionDetailBean) {
                    // Lets the content text scroll inside its own view, because a primary question
                    // can be longer than the view.
                    tv_question_content.movementMethod =
                        ScrollingMovementMethod.getInstance()
                    layout_anser_analysis.visible()
                    // With a primary question present, it goes as plain text in the content view
                    // and the second question takes the title slot with its picture, as it does
                    // without one.
                    if (!TextUtils.isEmpty(result.data.prim_question)) {
                        tv_question_content.visible()
                        tv_question_content.text = result.data.prim_question
                        if (!TextUtils.isEmpty(result.data.second_question)) {
                            tv_question_title.visible()
                            tv_question_title.text =
                                getRichString(
                                    result.data.second_question,
                                    result.data.second_pic ?: ""
                                )
                        }
                        // The player view is only revealed in the primary-question branch; with no
                        // primary question, audio files alone do not show it.
                        if (!TextUtils.isEmpty(result.data.audio_files)) {
                            mPlayerView.visible()
                        }
                    } else {
                        // Without a primary question the title slot shows the second question.
                        if (!TextUtils.isEmpty(result.data.second_question)) {
                            tv_question_title.visible()
                            tv_question_title.text =
                                getRichString(
                                    result.data.second_question,
                                    result.data.second_pic ?: ""
                                )
                        }
                    }
                    // The audio section appears only when original text exists, and that text is
                    // put into the original_text string resource format.
                    if (!TextUtils.isEmpty(result.data.original_text)) {
                        layout_audio.visible()
                        tv_original.text =
                            String.format(
                                getString(R.string.original_text),
                                result.data.original_text
                            )
                    }
                    // The user's answer goes through the empty extension with a fallback text,
                    // while the sections below keep their layout contents when their field is
                    // empty.
                    tv_my_answer.text =
                        result.user_answer.empty("未作答")
                    // When the reference answer is empty, tv_true_answer keeps whatever text the
                    // layout gives it.
                    if (!TextUtils.isEmpty(result.data.ref_answer)) {
                        tv_true_answer.text =
                            getRichString(
                                result.data.ref_answer.empty("暂无信息"),
                                result.data.answer_pic ?: ""
                            )
                    }
                    if (!TextUtils.isEmpty(result.data.discription)) {
                        tv_analysis.visible()
                        tv_analysis.text =
                            getRichString(
                                result.data.discription.empty("暂无解析"),
                                result.data.disc_pic ?: ""
                            )
                    }

                    // All five option rows are hidden first so that only options with text show;
                    // for example, with first, second and third set, rows 4 and 5 stay gone.
                    arrayListOf<LinearLayout>(
                        ll_options_1,
                        ll_options_2,
                        ll_options_3,
                        ll_options_4,
                        ll_options_5
                    ).forEach {
                        it.visibility = View.GONE
                    }

                    // The options block is entered only when the first option has text; if it is
                    // empty, no option row is shown even when later options are present.
                    if (!TextUtils.isEmpty(result.data.first)) {
                        layout_options.visible()
                        // An exception while rendering any option is caught and printed; rows
                        // after the failing one stay hidden, while rows already made visible
                        // remain.
                        try {
                            if (!TextUtils.isEmpty(result.data.first)) {
                                tv_options_1.text =
                                    getRichString(
                                        result.data.first,
                                        result.data.first_pic ?: ""
                                    )
                                ll_options_1.visible()
                            }
                            // Each later option is checked on its own, so a blank option in the
                            // middle leaves a gap, for example rows 1 and 3 shown with row 2
                            // hidden.
                            if (!TextUtils.isEmpty(result.data.second)) {
                                tv_options_2.text =
                                    getRichString(
                                        result.data.second,
                                        result.data.second_pic ?: ""
                                    )
                                ll_options_2.visible()
                            }
                            if (!TextUtils.isEmpty(result.data.third)) {
                                tv_options_3.text =
                                    getRichString(
                                        result.data.third,
                                        result.data.third_pic ?: ""
                                    )
                                ll_options_3.visible()
                            }
                            if (!TextUtils.isEmpty(result.data.fourth)) {
                                tv_options_4.text =
                                    getRichString(
                                        result.data.fourth,
                                        result.data.fourth_pic ?: ""
                                    )
                                ll_options_4.visible()
                            }
                            if (!TextUtils.isEmpty(result.data.fifth)) {
                                tv_options_5.text =
                                    getRichString(
                                        result.data.fifth,
                                        result.data.fifth_pic ?: ""
                                    )
                                ll_options_5.visible()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            },
            scope = scope
        )
    }

    override fun initView() {
        setToolbar("题目详情", true)
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
