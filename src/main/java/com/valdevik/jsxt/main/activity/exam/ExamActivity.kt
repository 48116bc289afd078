/*
 * Runs an exam screen: it loads a paper either from the server by id or from an ExamBean passed in
 * the intent, then shows its questions one per page in a horizontal list and as a sectioned grid
 * in a bottom-sheet answer card. Flings, slow drags, the arrow buttons and answer-card taps all
 * set currentPosition and then lead to refreshNavigation, which redraws the arrows, the counter,
 * the next/hand-in label and the collect icon. Handing in builds a JSON body from every question's
 * answer, posts it, shows the score and reveals all answers. A countdown from TimerFactory is
 * created when the paper loads, and it is cancelled on a successful submit or on destroy.
 */
package com.valdevik.jsxt.main.activity.exam

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.SectionEntity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.AudioPlayManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.ExamApi
import com.valdevik.jsxt.bean.CommitExamBean
import com.valdevik.jsxt.bean.EventExamBean
import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.gone
import com.valdevik.jsxt.core.extension.invisible
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.ExamAdapter
import com.valdevik.jsxt.main.adapter.ExamBottomAdapter

import kotlinx.coroutines.ExperimentalCoroutinesApi

import org.json.JSONArray
import org.json.JSONObject

/**
 * 考试界面
 */
class ExamActivity : BaseActivity() {
    /**
     * start supplies an exam id, so initData fetches the paper from the server; startWithResult
     * supplies the whole paper and no id, so initData uses the paper it was given.
     */
    companion object Launcher {
        fun start(context: Context, id: String, type: Int) {
            val intent = Intent(context, ExamActivity::class.java)
            intent.putExtra("examId", id)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * isError 1 hides the collect button in initView; any other value, or the -1 default when
         * the extra is absent, leaves it shown.
         */
        fun startWithResult(context: Context, result: ExamBean, type: Int, isError: Int) {
            val intent = Intent(context, ExamActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("result", result)
            intent.putExtra("is_error", isError)
            context.startActivity(intent)
        }
    }

    private val examApi by lazy { RetrofitClient.getInstance().create(ExamApi::class.java) }
    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    private val isErrorMode by lazy { intent.getIntExtra("is_error", -1) }
    /**
     * A missing extra or a failed cast both give null. A non-null paper also makes submitExam
     * reveal the answers instead of posting them.
     */
    private val initialExam by lazy {
        try {
            intent.getSerializableExtra("result") as ExamBean
        } catch (e: Exception) {
            null
        }
    } //直接见的试卷
    /**
     * Defaults to 1. Types 0 and 1 load through examAsync and any other type through exam2Async;
     * types 1 and 2 hide the look-answer controls.
     */
    private val examType by lazy { intent.getIntExtra("type", 1) }

    private val questionAdapter by lazy { ExamAdapter() } //试题列表
    private var stateHelper: ExamStateHelper? = null

    /**
     * Overriding findTargetSnapPosition lets a fling record its target page and refresh navigation
     * before the scroll animation ends.
     */
    private val snapHelper = object : PagerSnapHelper() {
        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)//获取当前已曝光的item下标
            refreshNavigation()
            return currentPosition //返回跳转的目标下标
        }
    }
    /**
     * Index into questionAdapter.data. Several methods read data[currentPosition] directly, so it
     * must name an existing question.
     */
    private var currentPosition = 0 //当前位置
    private val bottomView by lazy { View.inflate(activity, R.layout.bottomsheet_exam, null) }
    private val sheetDialog by lazy { BottomSheetDialog(activity) }
    private val sheetAdapter by lazy { ExamBottomAdapter() }
    private var countDownTimer: CountDownTimer? = null
    private var timerFactory: TimerFactory? = null
    private var examData: ExamBean? = null
    /**
     * Set only after a successful commit; checkBeforeCommit uses it to refuse a second hand-in.
     */
    private var submitted = false

    override fun initData() {
        // Registration with AudioPlayManager is paired with unregister in onDestroy.
        AudioPlayManager.register(this)
        if (!TextUtils.isEmpty(examId)) {
            val request = if (examType == 1 || examType == 0) {
                examApi.examAsync(examId)
            } else {
                examApi.exam2Async(examId = examId)
            }
            // The loading dialog is passed to the callback together with the request.
            val loading = dialog("加载中")

            launchNet(request, object : ToastDialogCallback<ExamBean>(dialog = loading) {
                override fun onSuccess(result: ExamBean) {
                    loadExam(result)
                }
            }, scope)
        } else {
            // With no id and no paper passed in, the screen shows a toast and closes.
            initialExam?.let {
                loadExam(it)
            } ?: run {
                ToastUtils.showShort("试卷不存在")
                finish()
            }
        }
    }

    override fun getContentView(): Int = R.layout.activity_exam

    override fun initView() {
        val ll_title = findViewById<LinearLayout>(R.id.ll_title)
        StatusBarUtil.setPaddingSmart(activity, ll_title)
        setupRecyclerView()
        setupBottomSheet()
        registerBusEvents()
        stateHelper = ExamStateHelper(this)
        timerFactory = TimerFactory(this)
        // Types 1 and 2 hide both look-answer controls: the one in the sheet is made invisible and
        // keeps its space, while the toolbar one is removed from the layout.
        if (examType == 1 || examType == 2) {
            invisible(bottomView.findViewById<TextView>(R.id.ll_look_answer))
            gone(findViewById<LinearLayout>(R.id.ll_look_answer))
        }

        if (isErrorMode == 1) {
            val ll_collect = findViewById<LinearLayout>(R.id.ll_collect)
            ll_collect.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            // A horizontal linear layout combined with the PagerSnapHelper attached below shows
            // exactly one question per page.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = questionAdapter
            requestDisallowInterceptTouchEvent(true)
            snapHelper.attachToRecyclerView(this)
        }
    }

    private fun setupBottomSheet() {
        bottomView.rootView.setBackgroundResource(R.color.transparent)
        bottomView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Six columns: headers take all 6 spans and question cells take 1, so a section of 8
            // questions fills one row of 6 and puts 2 on the next row under its header.
            val gridLayoutManager = GridLayoutManager(this@ExamActivity, 6)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 类型 -99 的条目占满一整行
                    return if (sheetAdapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) {
                        1
                    } else {
                        6
                    }
                }
            }
            layoutManager = gridLayoutManager
            adapter = sheetAdapter
        }
        sheetDialog.setCanceledOnTouchOutside(true)
        sheetDialog.setContentView(bottomView)
    }

    private fun registerBusEvents() {
        // Answer-card cells report taps as EventExamBean over the bus; registerInBus ties the
        // subscription to this activity. The page jumps without animation and the sheet closes.
        Bus.bus.ofType(EventExamBean::class.java).subscribe {
            LogUtils.e("答题卡点击的位置：" + it.position)
            currentPosition = it.position
            findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(it.position)
            sheetDialog.dismiss()
        }.registerInBus(this)
    }

    /**
     * Keeps the paper in examData for submitExam. The question list is built from the section list
     * rather than straight from result, and both adapters are appended to rather than replaced.
     */
    private fun loadExam(result: ExamBean) {
        examData = result
        val sections = ExamDataConverter().toSections(result)
        sheetAdapter.addData(sections)
        val toChildren = ExamDataConverter().toChildren(sections)
        LogUtils.e("试题数量：" + toChildren.size)
        questionAdapter.addData(toChildren)
        refreshNavigation()
        timerFactory?.let {
            // time_limit is in minutes and 0 is replaced by 180 on the bean itself, giving 180 ×
            // 60 × 1000 = 10,800,000 ms; a 45-minute limit gives 2,700,000 ms. No timer is created
            // if timerFactory has not been set by initView.
            if (result.time_limit == 0) {
                result.time_limit = 180
            }
            countDownTimer = it.create(result.time_limit * 60L * 1000)
        }
    }

    private fun nextQuestion() {
        // This stays on the last question; there the answer card's button hands the paper in instead.
        if (currentPosition < questionAdapter.data.size - 1) {
            // The smooth scroll fires onScrolled, and the listener set in setListener refreshes
            // navigation while the page moves.
            currentPosition++
            findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(currentPosition)
        }
        LogUtils.e("当前位置：" + currentPosition)
    }

    private fun previousQuestion() {
        // On the first question this does nothing except log.
        if (currentPosition > 0) {
            currentPosition--
            findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(currentPosition)
        }

        LogUtils.e("当前位置：" + currentPosition)
    }

    private fun reportError() {
        // A null question_code is reported as an empty string.
        val questionCode = questionAdapter.data[currentPosition].question_code
        ReportErrorActivity.start(activity, questionCode ?: "")
    }

    private fun refreshCollectIcon() {
        // is_collect is compared as the string "1"; any other value, including null, shows the
        // not-collected icon.
        if (questionAdapter.data[currentPosition].is_collect == "1") { //题目已经收藏
            findViewById<ImageView>(R.id.img_collect).setImageResource(R.mipmap.ic_exam_collect_true)
        } else {
            findViewById<ImageView>(R.id.img_collect).setImageResource(R.mipmap.ic_exam_collect_false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshNavigation() {
        // The three icon checks run in order and a later one overrides an earlier one. With 10
        // questions, position 9 gives a gray next and a black previous, while position 0 gives a
        // black next and a gray previous. With one question, position 0 matches the last two
        // checks, and the third wins.
        if (currentPosition > 0 && currentPosition <= questionAdapter.data.size - 1) {
            findViewById<ImageView>(R.id.img_next).setImageResource(R.mipmap.ic_exam_right_black)
            findViewById<ImageView>(R.id.img_previous).setImageResource(R.mipmap.ic_exam_left_black)
        }
        if (currentPosition == questionAdapter.data.size - 1) {
            findViewById<ImageView>(R.id.img_next).setImageResource(R.mipmap.ic_exam_right_gray)
            findViewById<ImageView>(R.id.img_previous).setImageResource(R.mipmap.ic_exam_left_black)
        }
        if (currentPosition == 0) {
            findViewById<ImageView>(R.id.img_next).setImageResource(R.mipmap.ic_exam_right_black)
            findViewById<ImageView>(R.id.img_previous).setImageResource(R.mipmap.ic_exam_left_gray)
        }
        // The counter is 1-based: position 4 of 10 reads "5/10". This ll_dtk is the TextView
        // inside the sheet, not the toolbar LinearLayout with the same id.
        if (currentPosition <= questionAdapter.data.size - 1) {
            bottomView.findViewById<TextView>(R.id.ll_dtk).text = "${currentPosition + 1}/${questionAdapter.data.size}"
        }

        // On the last question the sheet button reads 交卷, and its click handler calls
        // checkBeforeCommit instead of nextQuestion.
        if (currentPosition == questionAdapter.data.size - 1) {
            bottomView.findViewById<TextView>(R.id.tv_next).text = "交卷"
        } else {
            bottomView.findViewById<TextView>(R.id.tv_next).text = "下一题"
        }

        // Any page change closes an open answer card.
        if (sheetDialog.isShowing) {
            sheetDialog.dismiss()
        }
        // refreshCollectIcon indexes data[currentPosition], so this method needs currentPosition
        // to point at an existing question.
        refreshCollectIcon()
    }

    private fun showAllAnswers() {
        questionAdapter.apply {
            // map is used only for its side effect. Every question gets showAnswer 1, and then the
            // list is rebound once.
            data.map { child ->
                child.showAnswer = 1
            }
            notifyDataSetChanged()
        }
    }

    fun showAnswerCard() {
        // For each question, this finds the sheet entries with the same number and swaps in the
        // live question object, so the card shows current answers. Header entries have a null
        // entity and are skipped. The cost is questions × sheet entries.
        questionAdapter.data.map { child ->
            sheetAdapter.data.mapIndexed { index, bottomInfo ->
                if (bottomInfo.entity != null && (bottomInfo.entity as ExamBean.Children).number == child.number) {
                    sheetAdapter.data[index].entity = child
                }
            }
        }
        sheetAdapter.notifyDataSetChanged()
        sheetDialog.show()
    }

    private fun showCurrentAnswer() {
        val singleQuestion = questionAdapter.data[currentPosition]
        // Only a hidden answer (0) is revealed, and only the current page is rebound.
        if (singleQuestion.showAnswer == 0) {
            singleQuestion.showAnswer = 1
            questionAdapter.notifyItemChanged(currentPosition)
        }
    }

    /**
     * 收藏试题
     */
    fun collectQuestion() {
        // The request sends examId, which is empty for a paper opened through startWithResult.
        val code = questionAdapter.data[currentPosition].question_code
        launchNet(
                request = examApi.addQCollectAsync(examId = examId, questioncode = code ?: ""),
                callback = object : ToastDialogCallback<String>(dialog = dialog("收藏中")) {
                    override fun onSuccess(result: String) {
                        ToastUtils.showShort("收藏成功")
                        // The flag is updated locally so the icon can change without reloading the
                        // paper.
                        questionAdapter.data[currentPosition].is_collect = "1"
                        refreshCollectIcon()
                    }
                },
                scope = scope)
    }

    private fun cancelCollect() {
        val code = questionAdapter.data[currentPosition].question_code
        launchNet(
                request = examApi.delQCollectAsync(examId = examId, questioncode = code ?: ""),
                callback = object : ToastDialogCallback<String>(dialog = dialog("取消中")) {
                    override fun onSuccess(result: String) {
                        ToastUtils.showShort("取消收藏成功")
                        questionAdapter.data[currentPosition].is_collect = "0"
                        refreshCollectIcon()
                    }
                },
                scope = scope)
    }

    private fun confirmExit() {
        QMUIDialog.MessageDialogBuilder(activity).setTitle("温馨提示").setMessage("是否退出考试")
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    // Confirming finishes the activity, while 继续 only closes the dialog.
                    finish()
                }
                .addAction("继续") { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
    }

    private fun confirmSubmitDialog(count: Int) {
        // Zero unanswered gives a plain confirmation; otherwise the count goes into the message,
        // so 3 gives 您还剩余3道题未答.
        val hint = if (count == 0) "是否确认交卷？" else String.format("您还剩余%d道题未答，确定要交卷吗？", count)
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("温馨提示")
                .setMessage(hint)
                .addAction(0, "交卷", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    submitExam()
                }
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
    }

    private fun showResultDialog(score: String) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val resultDialog = Dialog(this, R.style.comment_dialog)
        val resultView = inflater.inflate(R.layout.dialog_results, null)
        resultDialog.addContentView(resultView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val tvHint = resultView.findViewById<TextView>(R.id.tv_results)
        // A percent sign is appended to the grade, so "85" shows as "85%". Confirming closes the
        // dialog and reveals every answer.
        tvHint.text = "$score%"
        resultView.findViewById<TextView>(R.id.confirm).setOnClickListener {
            resultDialog.dismiss()
            showAllAnswers()
        }
        resultDialog.show()
    }

    /**
     * Choice indices 0 to 4 become A to E in list order, and any other index is dropped. For
     * example, [2, 0] gives "CA".
     */
    private fun choicesToLetters(list: ArrayList<Int>): String {
        var res = ""
        list.forEach {
            when (it) {
                0 -> res += "A"
                1 -> res += "B"
                2 -> res += "C"
                3 -> res += "D"
                4 -> res += "E"
            }
        }
        return res
    }

    fun checkBeforeCommit() {
        if (submitted) {
            ToastUtils.showShort("已交卷，不能重复交卷")
            return
        }
        var unanswered = 0
        questionAdapter.data.forEach {
            // A question counts as unanswered only when it has no selected choice and its typed
            // input is empty.
            val noneSelected = it.choosePositionList.size == 0 && TextUtils.isEmpty(it.inputContent)
            if (noneSelected) unanswered++
        }
        confirmSubmitDialog(unanswered)
    }

    fun submitExam() {
        // For a paper passed in the intent, handing in only reveals answers. Nothing is posted,
        // submitted stays false and the countdown keeps running.
        if (initialExam != null) {
            showAllAnswers()
            return
        }
        val jsonRoot = JSONObject()
        val arr = JSONArray()
        questionAdapter.data.forEach {
            val obj = JSONObject()
            // Questions with selected choices send letters; all others send their typed text as
            // refanswer.
            if (it.choosePositionList.isNotEmpty()) {
                obj.put("refanswer", choicesToLetters(it.choosePositionList))
            } else {
                obj.put("refanswer", it.inputContent)
            }
            obj.put("question_code", it.question_code)
            obj.put("grade", it.grade)
            obj.put("questiontype", it.ename)
            obj.put("basic", it.basic)
            arr.put(obj)
        }
        jsonRoot.put("token", AppSession.UserSession.token)
        jsonRoot.put("account", AppSession.UserSession.account)
        jsonRoot.put("exam_id", examId)
        jsonRoot.put("exam_name", examData?.exam_name ?: "")
        jsonRoot.put("exam_typecode", examData?.exam_typecode ?: "")
        jsonRoot.put("examStyle", examData?.exam_style ?: "")
        jsonRoot.put("count", examData?.count ?: 0)
        // testquestion holds the array serialized as a string inside the root object, not as a
        // nested JSON array.
        jsonRoot.put("testquestion", arr.toString())
        val json = jsonRoot.toString()
        launchNet(
                request = examApi.commitAsync(json),
                callback = object : ToastDialogCallback<CommitExamBean>(dialog = dialog("交卷中")) {
                    override fun onSuccess(result: CommitExamBean) {
                        showResultDialog(result.grade)
                        // submitted is set only on success, so a failed post can be handed in
                        // again.
                        submitted = true
                        //终止倒计时
                        countDownTimer?.cancel()
                    }
                },
                scope = scope)
    }

    @ExperimentalCoroutinesApi
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayManager.unregister(this)
        stateHelper = null
        // Cancelling here stops the countdown from running past the activity's lifetime.
        countDownTimer?.cancel()
        timerFactory = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed to the exit confirmation instead of super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        findViewById<ImageView>(R.id.img_quit).setOnClickListener { confirmExit() }
        findViewById<ImageView>(R.id.img_menu).setOnClickListener { reportError() }
        findViewById<LinearLayout>(R.id.ll_dtk).setOnClickListener { showAnswerCard() } //答题卡
        findViewById<LinearLayout>(R.id.ll_commit).setOnClickListener { checkBeforeCommit() }
        findViewById<LinearLayout>(R.id.ll_look_answer).setOnClickListener { showCurrentAnswer() } //查看答案
        bottomView.findViewById<TextView>(R.id.ll_look_answer).setOnClickListener { //答题卡查看答案
            sheetDialog.dismiss()
            showCurrentAnswer()
        }
        bottomView.findViewById<ImageView>(R.id.img_close).setOnClickListener { //关闭答题卡
            sheetDialog.dismiss()
        }

        findViewById<ImageView>(R.id.img_next).setOnClickListener { nextQuestion() }
        findViewById<ImageView>(R.id.img_previous).setOnClickListener { previousQuestion() }
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener {
            // The same button toggles: a collected question is uncollected, and any other is
            // collected.
            if (questionAdapter.data[currentPosition].is_collect == "1") {
                cancelCollect()
            } else {
                collectQuestion()
            }
        }
        bottomView.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // The sheet's button moves forward, and on the last question it starts the hand-in
            // check instead.
            if (currentPosition == questionAdapter.data.size - 1) checkBeforeCommit() else nextQuestion()
        }
        findViewById<LinearLayout>(R.id.ll_jiucuo).setOnClickListener { reportError() }

        //监听滚动
        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This fires repeatedly during motion, redrawing navigation with whatever
                // currentPosition was last set.
                refreshNavigation()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A slow drag snaps without a fling, so the page it settles on is read here too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) snapHelper.findSnapView(recyclerView.layoutManager)?.let {
                    // Reads the page the snap settled on from the snapped child view, since a slow
                    // drag never calls findTargetSnapPosition.
                    currentPosition = recyclerView.getChildAdapterPosition(it)
                    refreshNavigation()
                }
            }
        })
    }
}
