/*
 * Binds each exam question to an item_exam row in the list: the counter, the question text, either
 * a free-text answer box or up to five lettered options, an optional audio player and an
 * answer-analysis block. The item's choosePositionList and inputContent act as the answer state.
 * The option click listener and the text watcher write into them, and convert reads them back, so
 * answers survive view recycling and are redrawn on every rebind. When showAnswer is 1 the options
 * lock and show right and wrong marks against ref_answer.
 */
package com.valdevik.jsxt.main.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.empty
import com.valdevik.jsxt.getRichString
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.main.activity.exam.AudioPlayView
import com.valdevik.jsxt.widget.QuestionTextView

class ExamAdapter : BaseQuickAdapter<ExamBean.Children, BaseViewHolder>(R.layout.item_exam) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ExamBean.Children) {

        holder.getView<TextView>(R.id.tv_type).text = item.cname

        // The counter is 1-based against the whole data list. For example, the third of ten items
        // shows "3" and "/10".
        holder.getView<TextView>(R.id.tv_num1).text = (holder.adapterPosition + 1).toString()
        holder.getView<TextView>(R.id.tv_num2).text = "/${data.size}"

        //题目
        holder.getView<TextView>(R.id.tv_question_content).movementMethod =
            ScrollingMovementMethod.getInstance()

        // A non-empty groupcode_primquestion takes precedence over primQuestion. When both are
        // null or empty the result is "".
        val question = if (item.groupcode_primquestion.isNullOrEmpty()) {
            item.primQuestion ?: ""
        } else item.groupcode_primquestion ?: ""
        // For a child question, the title shows secondQuestion with primPic. The shared question
        // text moves into the scrolling content view, which is hidden when that text is empty.
        if (item.hasChildren) {
            holder.getView<QuestionTextView>(R.id.tv_question_title)
                .setText(
                    getRichString(item.secondQuestion ?: "",
                        item.primPic ?: ""
                    )
                )

            if (question.isEmpty()) {
                holder.getView<TextView>(R.id.tv_question_content).visibility =
                    View.GONE
            } else {
                holder.getView<TextView>(R.id.tv_question_content).visibility =
                    View.VISIBLE
                holder.getView<TextView>(R.id.tv_question_content).text =
                    question
            }
        } else {
            holder.getView<QuestionTextView>(R.id.tv_question_title)
                .setText(getRichString(question, item.primPic ?: ""))
            holder.getView<TextView>(R.id.tv_question_content).visibility =
                View.GONE
        }


        //输入框
        if (item.first.isNullOrEmpty()) {
            // An empty first option marks a fill-in question, so the options block is hidden and
            // the EditText is shown.
            holder.getView<EditText>(R.id.et_input_answer).visibility =
                View.VISIBLE
            holder.getView<LinearLayout>(R.id.layout_options).visibility = View.GONE
            val editText = holder.getView<EditText>(R.id.et_input_answer)

            // A recycled EditText can still carry the watcher of the item it last showed. Removing
            // it before setText stops this item's text from being written into that other item's
            // inputContent.
            if (editText.getTag() is TextWatcher)
                editText.removeTextChangedListener((editText.getTag() as TextWatcher))

            editText.setText(item.inputContent)

            // The new watcher is attached only after setText, so restoring the saved text does not
            // pass through it.
            val textWatcher = AnswerTextWatcher(item)
            editText.addTextChangedListener(textWatcher)
            // The watcher is kept in the view's tag so the next bind of this view can find and
            // remove it.
            editText.tag = textWatcher

        } else {
            holder.getView<EditText>(R.id.et_input_answer).visibility =
                View.GONE
            holder.getView<LinearLayout>(R.id.layout_options).visibility =
                View.VISIBLE
            bindOptions(holder, item)
        }
        //听录音
        if (item.audioFiles.isNullOrEmpty()) {
            holder.getView<AudioPlayView>(R.id.mPlayerView).visibility = View.GONE
        } else {
            holder.getView<AudioPlayView>(R.id.mPlayerView).visibility = View.VISIBLE
            // The audio file name from audioFiles is placed into a fixed URL pattern and passed
            // with the row position.
            holder.getView<AudioPlayView>(R.id.mPlayerView)
                .setAudioUrl(
                    "http://media.example/Sound/${item.audioFiles!!}.mp3",
                    holder.adapterPosition
                )
        }

        //答案分析
        bindAnswerSection(holder, item)
    }


    /**
     * Fills the analysis block: visibility, original text, the user's own answer, the reference
     * answer and the explanation.
     */
    private fun bindAnswerSection(holder: BaseViewHolder, item: ExamBean.Children) {
        // Only 0 hides the block. Any other value shows it.
        if (item.showAnswer == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.layout_anser_analysis)
                .visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.layout_anser_analysis)
                .visibility = View.VISIBLE
        }
        if (!item.originalText.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_original).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_original)
                .text = String.format(
                getStringRes(R.string.original_text),
                item.originalText
            )
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_original).visibility =
                View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tv_my_answer).visibility = View.VISIBLE

        // The selected positions are sorted in place, then turned into letters, each preceded by a
        // space. For example, [2, 0] becomes " A C".
        val myAnswerStr: String = if (item.choosePositionList.size > 0) {
            var str = ""
            item.choosePositionList.sort()
            item.choosePositionList.forEach { choosePosition ->
                str = "$str ${indexToLetter(choosePosition)}"
            }
            str
        } else {
            // With no selection, the typed text is shown. When that is also empty, the "未作答"
            // placeholder is shown instead.
            if (!item.inputContent.isNullOrEmpty()) {
                item.inputContent
            } else {
                "未作答"
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_my_answer)
            .text = myAnswerStr.empty("未作答")

        holder.itemView.findViewById<QuestionTextView>(R.id.tv_true_answer)
            .setText(
                getRichString(item.ref_answer ?: "".empty("暂无信息"),
                        item.answerPic ?: ""
                    )
            )

        // An empty or null description falls back to the "暂无解析" placeholder.
        val discription = if (item.discription.isNullOrEmpty()) {
            "暂无解析"
        } else item.discription

        holder.itemView.findViewById<QuestionTextView>(R.id.tv_analysis)
            .setText(
                getRichString(discription ?: "暂无解析", item.discPic ?: "")
            )
    }

    /**
     * 选择题的选择
     */
    private fun bindOptions(holder: BaseViewHolder, item: ExamBean.Children) {
        val ll1 = holder.itemView.findViewById<LinearLayout>(R.id.ll_options_1)
        val ll2 = holder.itemView.findViewById<LinearLayout>(R.id.ll_options_2)
        val ll3 = holder.itemView.findViewById<LinearLayout>(R.id.ll_options_3)
        val ll4 = holder.itemView.findViewById<LinearLayout>(R.id.ll_options_4)
        val ll5 = holder.itemView.findViewById<LinearLayout>(R.id.ll_options_5)
        // The five rows, their icons and the letter drawables are matched by index 0 to 4, and
        // every later step depends on that pairing.
        val list = arrayListOf(ll1, ll2, ll3, ll4, ll5)

        val img1 = holder.itemView.findViewById<ImageView>(R.id.img_options_1)
        val img2 = holder.itemView.findViewById<ImageView>(R.id.img_options_2)
        val img3 = holder.itemView.findViewById<ImageView>(R.id.img_options_3)
        val img4 = holder.itemView.findViewById<ImageView>(R.id.img_options_4)
        val img5 = holder.itemView.findViewById<ImageView>(R.id.img_options_5)
        val listImg = arrayListOf(img1, img2, img3, img4, img5)

        val listImgLetter =
            arrayListOf(
                R.mipmap.zimu_a,
                R.mipmap.zimu_b,
                R.mipmap.zimu_c,
                R.mipmap.zimu_d,
                R.mipmap.zimu_e
            )
        // Every row starts hidden and is shown again below only if its option text is non-empty,
        // because a recycled row keeps its old visibility. Each row gets a fresh listener bound to
        // this item and to these icon views.
        list.forEachIndexed { index, linearLayout ->
            linearLayout.visibility = View.GONE
            linearLayout.setOnClickListener(
                OptionClickListener(
                    index,
                    this,
                    item,
                    listImg,
                    listImgLetter
                )
            )
        }

        // Icons are reset to plain letters first, so marks from a previously bound item do not
        // remain. Then each saved selection is drawn with the dadui icon.
        setOptionImages(listImg, listImgLetter)

        //选择了的位置
        if (item.choosePositionList.isEmpty()) {
            setOptionImages(listImg, listImgLetter)
        } else {
            item.choosePositionList.forEach { choosePosition ->
                listImg[choosePosition].setImageResource(R.mipmap.dadui)
            }
        }

        //初始化显示的项
        try {
            // Each option whose text is non-empty gets its rich text and image and its row shown.
            // An empty option keeps its row hidden, even in the middle of the list.
            if (!TextUtils.isEmpty(item.first)) {
                holder.itemView.findViewById<QuestionTextView>(R.id.tv_options_1)
                    .setText(
                        getRichString(item.first!!, item.firstPic ?: "")
                    )
                list[0].visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(item.second)) {
                holder.itemView.findViewById<QuestionTextView>(R.id.tv_options_2)
                    .setText(
                        getRichString(item.second!!, item.secondPic ?: "")
                    )
                list[1].visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(item.third)) {
                holder.itemView.findViewById<QuestionTextView>(R.id.tv_options_3)
                    .setText(
                        getRichString(item.third!!, item.thirdPic ?: "")
                    )
                list[2].visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(item.fourth)) {
                holder.itemView.findViewById<QuestionTextView>(R.id.tv_options_4)
                    .setText(
                        getRichString(item.fourth!!, item.fourthPic ?: "")
                    )
                list[3].visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(item.fifth)) {
                holder.itemView.findViewById<QuestionTextView>(R.id.tv_options_5)
                    .setText(
                        getRichString(item.fifth!!, item.fifthPic ?: "")
                    )
                list[4].visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Review mode applies only when showAnswer equals exactly 1. Selection icons are replaced
        // by answer marks, and the rows stop taking clicks.
        if (item.showAnswer == 1) {
            //禁止选项
            list.forEach {
                it.isEnabled = false
            }
            setOptionImages(listImg, listImgLetter)

            try {
                // The reference answer is a comma-separated letter list. A full-width comma is
                // treated like an ASCII one, so "A，c " becomes ["A", "C"] and marks options 0 and
                // 2. Empty pieces such as the one after a trailing comma are skipped.
                val refAnswers = (item.ref_answer ?: "").replace("，", ",").split(",").map { it.trim().uppercase() }
                // A letter outside A to E maps to -1. Indexing with it throws, which ends the
                // marking inside the try block.
                refAnswers.forEach {
                    if (!TextUtils.isEmpty(it))
                        listImg[letterToIndex(it)].setImageResource(R.mipmap.dadui)
                }

                // Any chosen option missing from the reference gets the dacuo icon. For example,
                // with reference "A,C" and selection [1], A and C show dadui and B shows dacuo.
                item.choosePositionList.forEach {
                    if (!refAnswers.contains(indexToLetter(it)))
                        listImg[it].setImageResource(R.mipmap.dacuo)
                }
            } catch (e: Exception) {
            }

        } else {
            //全部可以点击
            list.forEach {
                // Outside review mode the rows are re-enabled, since a recycled row may have been
                // disabled by a reviewed item.
                it.isEnabled = true
            }
        }
    }

    /**
     * Restores each icon to its letter drawable at the same index. Both lists must hold the same
     * five entries.
     */
    private fun setOptionImages(listImg: ArrayList<ImageView>, listImgLetter: ArrayList<Int>) {
        listImg.forEachIndexed { index, iv ->
            iv.setImageResource(listImgLetter[index])
        }
    }

    /**
     * Accepts only uppercase single letters, which is why callers uppercase first. Any other input
     * gives -1.
     */
    private fun letterToIndex(it: String): Int {
        return when (it) {
            "A" -> 0
            "B" -> 1
            "C" -> 2
            "D" -> 3
            "E" -> 4
            else -> -1
        }
    }

    /**
     * Any index other than 0 to 3 yields "E", including values outside the option range.
     */
    private fun indexToLetter(index: Int): String {
        return when (index) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            else -> "E"
        }
    }

    /**
     * Mirrors the EditText content into the item on every change, so the typed answer is kept when
     * the row is recycled and shown by bindAnswerSection.
     */
    class AnswerTextWatcher(val item: ExamBean.Children) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            if (TextUtils.isEmpty(editable.toString()))
                item.inputContent = ""
            else
                item.inputContent = editable.toString()
        }

        override fun beforeTextChanged(c: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(c: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    private class OptionClickListener(
        private val index: Int,
        val mAdapter: ExamAdapter,
        val item: ExamBean.Children,
        val listImg: ArrayList<ImageView>,
        val listImgLetter: ArrayList<Int>
    ) : View.OnClickListener {
        /**
         * Updates the answer state and the icons directly, without notifying the adapter. Basic
         * types "1", "5" and "7" act as single choice: all icons are reset and the selection is
         * replaced by this index. Any other type toggles this index in and out of the selection.
         */
        override fun onClick(v: View?) {

            when (item.basic) {
                "1", "5", "7" -> {
                    //单选
                    mAdapter.setOptionImages(listImg, listImgLetter)
                    item.choosePositionList.clear()
                    listImg[index].setImageResource(R.mipmap.dadui)
                    item.choosePositionList.add(index)
                }
                else -> {
                    //多选
                    if (item.choosePositionList.contains(index)) {
                        // On deselect, the icon returns to the row's letter drawable taken from
                        // the paired list.
                        item.choosePositionList.remove(index)
                        listImg[index].setImageResource(listImgLetter[index])
                    } else {
                        listImg[index].setImageResource(R.mipmap.dadui)
                        item.choosePositionList.add(index)
                    }
                }
            }
        }

    }

}
