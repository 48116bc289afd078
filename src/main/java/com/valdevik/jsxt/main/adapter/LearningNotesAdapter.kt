/*
 * Lists learning notes by title and publish date. Each row's edit button opens the note editor,
 * passing 2 and the note's id, title and body.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.LearningNotesBean
import com.valdevik.jsxt.main.activity.EditNotesActivity

class LearningNotesAdapter : BaseQuickAdapter<LearningNotesBean.Data, BaseViewHolder>(R.layout.item_learning_notes) {

    override fun convert(helper: BaseViewHolder, item: LearningNotesBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // Only the text before the first dot of publicDate is shown, so a value "A.B" displays
        // "A". A value with no dot is shown whole.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.publicDate.split(".")[0]
        helper.itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // The note is read through adapterPosition when the click happens, not from the item
            // captured at bind time.
            EditNotesActivity.start(context,2,data[helper.adapterPosition].notesid,data[helper.adapterPosition].title,data[helper.adapterPosition].body)
        }
    }
}
