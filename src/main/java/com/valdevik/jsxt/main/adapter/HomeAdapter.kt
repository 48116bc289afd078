/*
 * Binds the home page's multi-type list, where each HomeBean row's item type picks one of five
 * layouts and convert sends the row to a matching bind method. Course rows fill up to four fixed
 * cards from one course group. Hot-recommendation rows fill four fixed slots from the new list.
 * Teacher and theme rows each host a nested RecyclerView with its own adapter. Each card or slot
 * gets a click listener holding its index and the row data, which opens VideoActivity, while the
 * more links open list screens. A bind method whose section is null logs an error and returns,
 * leaving the recycled views as they were.
 */
package com.valdevik.jsxt.main.adapter

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.loadScale
import com.valdevik.jsxt.bean.HomeBean
import com.valdevik.jsxt.core.Initial
import com.valdevik.jsxt.main.activity.ClassicListActivity
import com.valdevik.jsxt.main.activity.TeacherListActivity
import com.valdevik.jsxt.widget.RatioImageView

class HomeAdapter : BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder>() {

    /**
     * These values must match the itemType each HomeBean reports, because
     * BaseMultiItemQuickAdapter inflates the layout registered below for that value.
     */
    private val TYPE_NEW = 1
    private val TYPE_COURSE = 2
    private val TYPE_COURSE2 = 5
    private val TYPE_TEACHER = 3
    private val TYPE_THEME = 4

    /**
     * Each type is tied to its own layout here, and convert reads the same type back from the
     * holder to choose the binder.
     */
    init {
        addItemType(TYPE_NEW, R.layout.item_home_new)
        addItemType(TYPE_COURSE, R.layout.item_home_course)
        addItemType(TYPE_COURSE2, R.layout.item_home_course2)
        addItemType(TYPE_TEACHER, R.layout.item_home_teacher)
        addItemType(TYPE_THEME, R.layout.item_home_themes)
    }


    /**
     * 课程
     */
    private fun bindCourse(helper: BaseViewHolder, item: HomeBean) {
        // Rows of both TYPE_COURSE and TYPE_COURSE2 arrive here, and only the image loading below
        // tells them apart.
        if (item.course == null) {
            LogUtils.e("首页-课程-数据为空")
            return
        }
        val data = item.course!!
        if (data.is_show_title) {
            helper.itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }
        //标题
        val textTitle = helper.itemView.findViewById<TextView>(R.id.tv_title)
        textTitle.visibility = View.GONE
        //组合分类名称
        val name = helper.itemView.findViewById<TextView>(R.id.tv_type_name)
        // The group's type_name is the row header, and it is also passed with type_code to the
        // list screen behind the more link.
        name.text = data.type_name

        //课程布局
        val cards = arrayListOf(
            helper.itemView.findViewById<RelativeLayout>(R.id.cardView1),
            helper.itemView.findViewById<RelativeLayout>(R.id.cardView2),
            helper.itemView.findViewById<RelativeLayout>(R.id.cardView3),
            helper.itemView.findViewById<RelativeLayout>(R.id.cardView4)
        )
        //课程图片
        val images = arrayListOf(
            helper.itemView.findViewById<RatioImageView>(R.id.img_course1),
            helper.itemView.findViewById<RatioImageView>(R.id.img_course2),
            helper.itemView.findViewById<RatioImageView>(R.id.img_course3),
            helper.itemView.findViewById<RatioImageView>(R.id.img_course4)
        )
        //课程图片信息
        val imgTitles = arrayListOf(
            helper.itemView.findViewById<TextView>(R.id.tv_course_img_title1),
            helper.itemView.findViewById<TextView>(R.id.tv_course_img_title2),
            helper.itemView.findViewById<TextView>(R.id.tv_course_img_title3),
            helper.itemView.findViewById<TextView>(R.id.tv_course_img_title4)
        )
        //课程标题图片下方
        val courseTitles = arrayListOf(
            helper.itemView.findViewById<TextView>(R.id.tv_course_title1),
            helper.itemView.findViewById<TextView>(R.id.tv_course_title2),
            helper.itemView.findViewById<TextView>(R.id.tv_course_title3),
            helper.itemView.findViewById<TextView>(R.id.tv_course_title4)
        )


        // A slot without a course is hidden; extra entries beyond four are not shown.
        cards.forEachIndexed { index, card -> card.visibility = if (index < data.list.size) View.VISIBLE else View.INVISIBLE }
        // take(size) limits binding to existing courses, so with two courses only slots one and
        // two are filled, and slots three and four keep whatever an earlier bind left, hidden by
        // the visibility pass above. COURSE2 rows scale the image to half the screen width, 540 px
        // on a 1080 px screen, and other rows use loadRound.
        images.take(data.list.size).forEachIndexed { index, view ->
            if (helper.itemViewType == TYPE_COURSE2) {
                view.loadScale(
                    getImgUrl(data.list[index].course_image), ScreenUtils.getScreenWidth() / 2
                )
            } else {
                view.loadRound(
                    getImgUrl(data.list[index].course_image)
                )
            }
        }
        //课程标题
        imgTitles.take(data.list.size).forEachIndexed { index, textView ->
            textView.text = data.list[index].course_name
        }
        //上线日期
        courseTitles.take(data.list.size).forEachIndexed { index, textView ->
            textView.text = String.format("上线日期：%s", data.list[index].update_time)
        }
        // Listeners go on all four cards whatever the list size; each one stores its index and the
        // course group and looks up the course only when clicked.
        cards.forEachIndexed { index, card ->
            card.setOnClickListener(CourseClickListener(index, this, data))
        }
        //更多
        val more = helper.itemView.findViewById<LinearLayout>(R.id.ll_more)
        // The listener is replaced on every bind, so the more link of a recycled row always
        // targets the current group.
        more.setOnClickListener {
            //课程列表
            ClassicListActivity.start(context, data.type_code, data.type_name)
        }

    }

    /**
     * 热门推荐
     */
    private fun bindHotCourses(helper: BaseViewHolder, item: HomeBean) {
        // The run block logs and returns from bindHotCourses, so data is non-null below.
        val data = item.new ?: run {
            LogUtils.e("热门推荐，数据null")
            return
        }
        //课程布局
        val courseLayout = arrayListOf(
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_1),
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_2),
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_3),
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_4)
        )
        //课程图片
        val images = arrayListOf(
            helper.itemView.findViewById<RatioImageView>(R.id.img_hot_course1),
            helper.itemView.findViewById<RatioImageView>(R.id.img_hot_course2),
            helper.itemView.findViewById<RatioImageView>(R.id.img_hot_course3),
            helper.itemView.findViewById<RatioImageView>(R.id.img_hot_course4)
        )
        //课程标题图片下方
        val imgSubTitles = arrayListOf(
            helper.itemView.findViewById<TextView>(R.id.tv_hot_title1),
            helper.itemView.findViewById<TextView>(R.id.tv_hot_title2),
            helper.itemView.findViewById<TextView>(R.id.tv_hot_title3),
            helper.itemView.findViewById<TextView>(R.id.tv_hot_title4)
        )
        //上线日期
        val time = arrayListOf(
            helper.itemView.findViewById<TextView>(R.id.tv_hot_time1),
            helper.itemView.findViewById<TextView>(R.id.tv_hot_time2),
            helper.itemView.findViewById<TextView>(R.id.tv_hot_time3),
            helper.itemView.findViewById<TextView>(R.id.tv_hot_time4)
        )
        // Unlike course rows, these slots are not limited by list size: each of the four views
        // reads the entry at its own index from new.
        images.forEachIndexed { index, view ->
            view.loadRound(
                getImgUrl(data[index].course_image)
            )
        }
        imgSubTitles.forEachIndexed { index, textView ->
            textView.text = data[index].course_name
        }
        time.forEachIndexed { index, textView ->
            textView.text = String.format("上线日期：%s", data[index].update_time)
        }
        // The listener keeps the whole HomeBean and reads new again at click time.
        courseLayout.forEachIndexed { index, view ->
            view.setOnClickListener(HotCourseClickListener(index, this, item))
        }
    }


    /**
     * 热门讲师
     */
    private fun bindTeacher(helper: BaseViewHolder, item: HomeBean) {
        // On a null section the method returns before the nested list is touched, so the list
        // keeps the teachers from its previous bind.
        if (item.teacher == null) {
            LogUtils.e("讲师，数据null")
            return
        }
        val data = item.teacher!!
        val rv = helper.itemView.findViewById<RecyclerView>(R.id.rv_teacher)
        val more = helper.itemView.findViewById<LinearLayout>(R.id.ll_more_teacher)
        // The inner RecyclerView is set up only the first time this row view is bound; every bind
        // gives it this row's teachers.
        if (rv.adapter == null) {
            // Teachers scroll sideways inside the vertical home list, and nested scrolling is off
            // for the inner list.
            rv.layoutManager = LinearLayoutManager(Initial.mContext, RecyclerView.HORIZONTAL, false)
            rv.isNestedScrollingEnabled = false
            rv.adapter = HomeTeacherAdapter()
        }
        (rv.adapter as HomeTeacherAdapter).setList(data.list)
        // Set again on each bind, like the course more link.
        more.setOnClickListener {
            context.startActivity(Intent(context, TeacherListActivity::class.java))
        }
    }

    /**
     * 重点专题
     */
    private fun bindTheme(helper: BaseViewHolder, item: HomeBean) {
        if (item.theme == null) {
            LogUtils.e("重点专题，数据null")
            return
        }
        val data = item.theme!!
        val rv = helper.itemView.findViewById<RecyclerView>(R.id.rv_theme)
        val more = helper.itemView.findViewById<LinearLayout>(R.id.ll_more_teacher)
        // Same one-time setup as the teacher row, and every bind gives it this row's themes.
        if (rv.adapter == null) {
            // The default LinearLayoutManager is vertical, so themes stack inside the row.
            rv.layoutManager = LinearLayoutManager(Initial.mContext)
            rv.isNestedScrollingEnabled = false
            rv.adapter = HomeThemeAdapter()
        }
        (rv.adapter as HomeThemeAdapter).setList(data)
        more.setOnClickListener {
            context.startActivity(Intent(context, TeacherListActivity::class.java))
        }
    }

    /**
     * The library sets the holder's view type from the item's itemType. A type outside the five
     * has no branch, and the row is left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: HomeBean) {
        when (helper.itemViewType) {
            TYPE_NEW -> {
                bindHotCourses(helper, item)
            }

            TYPE_COURSE -> {
                bindCourse(helper, item)
            }

            TYPE_TEACHER -> {
                bindTeacher(helper, item)
            }

            TYPE_THEME -> {
                bindTheme(helper, item)
            }

            // Shares bindCourse with TYPE_COURSE. The layout differs, and bindCourse checks
            // itemViewType to choose loadScale over loadRound.
            TYPE_COURSE2 -> {
                bindCourse(helper, item)
            }
        }

    }


}
