/*
 * Shows one textbook fetched by the code passed through start. The name from start is the toolbar
 * title. initView calls registerLoadingLoadsir before initData's request. The callback then calls
 * showSuccess after filling every view, or showError if the request fails. Each text view is
 * filled through the text helper.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.LearningLibraryBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.loadRound

/**
 * One textbook: its cover, publishing details, introduction and catalogue, fetched by its code.
 */
class LearningLibraryDetailActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    /**
     * Empty when the extra is missing; the request is still sent with it.
     */
    private val textbookCode by lazy { intent.getStringExtra("textbook_code") ?: "" }
    private val textbookName by lazy { intent.getStringExtra("textbook_name") ?: "" }

    companion object {
        fun start(context: Context, textbook_code: String, textbook_name: String) {
            val intent = Intent(context, LearningLibraryDetailActivity::class.java)
            intent.putExtra("textbook_code", textbook_code)
            intent.putExtra("textbook_name", textbook_name)
            context.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.activity_learning_library_detail

    override fun hasToolbar() = true

    override fun initView() {
        // The title comes from the extra, not from the fetched textbook_name.
        setToolbar(textbookName, true)
        registerLoadingLoadsir()
    }

    override fun initData() {
        launchNet(api.getTexBookDetailAsync(textbookCode), object : ToastDialogCallback<LearningLibraryBean>() {
            override fun onSuccess(t: LearningLibraryBean) {
                // The picture address is a fixed prefix with texbook_image and ".jpg" filled in.
                findViewById<ImageView>(R.id.img).loadRound("http://res.example/%s.jpg".format(t.texbook_image))
                text(R.id.tv_title, t.textbook_name)
                // Each detail line is its label followed by the value; a null value prints as
                // "null".
                text(R.id.tv_other, "作者：%s".format(t.author))
                text(R.id.tv_press, "出版社：%s".format(t.press))
                text(R.id.tv_isbn, "ISBN：%s".format(t.isbn))
                text(R.id.tv_time, "出版时间：%s".format(t.publication_time))
                text(R.id.tv_info, t.textbook_info)
                text(R.id.tv_catalog, t.catalog)
                // Called only after every field has been set, so the content appears complete.
                showSuccess()
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                showError()
            }
        }, scope)
    }

    /**
     * A null value clears the view's text.
     */
    private fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }
}
