/*
 * Shows textbook entries with title, ISBN, press, author, publication date and a rounded cover
 * image. The adapter registers itself as its own item click listener when it is constructed. A tap
 * opens the library detail screen with the entry's textbook_code and textbook_name.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.LearningLibraryBean
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.activity.LearningLibraryDetailActivity

class LearningLibraryAdapter : BaseQuickAdapter<LearningLibraryBean, BaseViewHolder>(R.layout.item_learning_library), OnItemClickListener {

    init {
        // Registering in init means every instance handles its own clicks without the caller
        // wiring a listener.
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: LearningLibraryBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.textbook_name
        helper.itemView.findViewById<TextView>(R.id.tv_isbn).text = "ISBN：%s".format(item.isbn)
        helper.itemView.findViewById<TextView>(R.id.tv_press).text = item.press
        helper.itemView.findViewById<TextView>(R.id.tv_other).text = item.author
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = "出版时间：%s".format(item.publication_time)
        // The cover address is the fixed prefix plus texbook_image and a ".jpg" suffix, handed to
        // loadRound.
        helper.itemView.findViewById<ImageView>(R.id.img).loadRound("http://res.example/%s.jpg".format(item.texbook_image))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data list, looked up when the click happens.
        val item = data[position]
        LearningLibraryDetailActivity.start(context, item.textbook_code, item.textbook_name)
    }
}
