/*
 * Drives one list that mixes course, video, position-course, subject and exam rows, each wrapped
 * in a ClassicListBean. The init block maps each type code to a layout. convert picks a binder by
 * the holder's view type and reads the matching nullable bean from the wrapper. onItemClick
 * repeats the same type switch to choose which screen to launch. The type-code fields must equal
 * the itemType values the wrapped beans carry, because both switches compare against them. A row
 * whose bean for its type is null is not bound and ignores taps.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.bean.ClassicListBean
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ExamSubjectListBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.main.activity.ClassicListActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity
import com.valdevik.jsxt.widget.RatioImageView

/**
 * The adapter is also its own item-click listener. init registers it, so taps are routed into
 * onItemClick below.
 */
class ClassicListAdapter : BaseMultiItemQuickAdapter<ClassicListBean, BaseViewHolder>(),
    OnItemClickListener {
    //课程
    private val courseType = 8

    //视频课程
    private val videoType = 9

    //试卷表
    private val examType = 1

    //科目列表
    private var subjectType = 0

    //职位课程
    private val courseCardType = 99

    /**
     * Fills item_course_list for both course and video rows, showing the name, the speaker, the
     * update date and a rounded cover image.
     */
    private fun bindCourseItem(helper: BaseViewHolder, data: CourseListBean.Data) {

        var tvTitle: TextView = helper.itemView.findViewById<TextView>(R.id.tv_title);
        tvTitle.text = data.course_name;
        var tvLength: TextView = helper.itemView.findViewById<TextView>(R.id.tv_length);
        tvLength.text = String.format("主讲：%s", data.course_speakname);
        var tvType: TextView = helper.itemView.findViewById<TextView>(R.id.tv_type);
        // Only the text before the first space of update_time is shown, so a value like "day time"
        // shows as "day". A value with no space shows whole, since split always returns at least
        // one element.
        tvType.text = String.format(
            getStringRes(R.string.updated_date),
            data.update_time.split(" ")[0]
        )

        var imgHead: RatioImageView =
            helper.itemView.findViewById<RatioImageView>(R.id.img_course);
        // course_image is turned into a full URL by getImgUrl before loadRound draws it.
        imgHead.loadRound(getImgUrl(
                data.course_image
            )
        );
    }

    /**
     * Uses the same layout as bindCourseItem for position-course rows, but the third line shows
     * position_title instead of the update date.
     */
    private fun bindPositionCourseItem(helper: BaseViewHolder, data: CourseListBean.Data) {

        var tvTitle: TextView = helper.itemView.findViewById<TextView>(R.id.tv_title);
        tvTitle.text = data.course_name;
        var tvLength: TextView = helper.itemView.findViewById<TextView>(R.id.tv_length);
        tvLength.text = String.format("主讲专家：%s", data.course_speakname);
        var tvType: TextView = helper.itemView.findViewById<TextView>(R.id.tv_type);
        tvType.text = String.format("职务职称%s", data.position_title)

        var imgHead: RatioImageView =
            helper.itemView.findViewById<RatioImageView>(R.id.img_course);
        imgHead.loadRound(getImgUrl(
                data.course_image
            )
        );
    }

    private fun bindSubjectItem(helper: BaseViewHolder, subject: ExamSubjectListBean.Subject) {
        var tvTitle: TextView = helper.itemView.findViewById<TextView>(R.id.tv_title);
        tvTitle.text = subject.typeName;
    }

    /**
     * examdate is shown as is, not trimmed like update_time.
     */
    private fun bindExamItem(helpher: BaseViewHolder, exam: ExamSubjectListBean.Exam) {
        var tvExamTitle: TextView = helpher.itemView.findViewById<TextView>(R.id.tv_exam_title);
        tvExamTitle.text = exam.examname;
        var tvTime: TextView = helpher.itemView.findViewById<TextView>(R.id.tv_time);
        tvTime.text = String.format(getStringRes(R.string.updated_date), exam.examdate)
        // examstyle 3, 4 and 5 each get their own icon, and any other value falls through to
        // ic_hexinkaodian. Because every branch sets img_type, a recycled row never keeps the
        // previous row's icon.
        if (exam.examstyle == 3) {
            helpher.itemView.findViewById<ImageView>(R.id.img_type)
                .setImageResource(R.mipmap.ic_zang)
        } else if (exam.examstyle == 4) {
            helpher.itemView.findViewById<ImageView>(R.id.img_type)
                .setImageResource(R.mipmap.ic_mo)
        } else if (exam.examstyle == 5) {
            helpher.itemView.findViewById<ImageView>(R.id.img_type)
                .setImageResource(R.mipmap.ic_zhen)
        } else {
            helpher.itemView.findViewById<ImageView>(R.id.img_type)
                .setImageResource(R.mipmap.ic_hexinkaodian)
        }

    }

    init {
        setOnItemClickListener(this)
        // Course, video and position-course rows share item_course_list and differ only in which
        // binder fills them and what a tap launches.
        addItemType(courseType, R.layout.item_course_list)
        addItemType(videoType, R.layout.item_course_list)
        addItemType(courseCardType, R.layout.item_course_list)
        // Subject rows use type code 0.
        addItemType(subjectType, R.layout.item_exam_sub)
        addItemType(examType, R.layout.item_exam_list)
    }

    /**
     * itemViewType is the type the holder was created for, which comes from the item's itemType.
     * The same code therefore selects both the layout and the binder.
     */
    override fun convert(helper: BaseViewHolder, item: ClassicListBean) {
        val itemType = helper.itemViewType
        if (itemType == courseType) {
            item.courseListBean?.let { bindCourseItem(helper, it) }
        } else if (itemType == videoType) {
            item.courseListBean?.let { bindCourseItem(helper, it) }
        } else if (itemType == subjectType) {
            item.subjectListBean?.let { bindSubjectItem(helper, it) }
        } else if (itemType == examType) {
            item.examListBean?.let { bindExamItem(helper, it) }
        } else if (itemType == courseCardType) {
            item.courseListBean?.let { bindPositionCourseItem(helper, it) }
        }
    }

    /**
     * The row type is read from data[position] rather than from the tapped view.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val itemType = data[position].itemType
        if (itemType == courseType) {
            var courseListBean = data[position].courseListBean
            if (null != courseListBean) {
                // Course rows open VideoActivity by course id and cover image. Position-course
                // rows below do the same.
                VideoActivity.launch(
                    context,
                    courseListBean.course_id,
                    courseListBean.course_image
                )
            }
        } else if (itemType == videoType) {
            var courseListBean = data[position].courseListBean
            if (null != courseListBean) {
                // Video rows open VideoActivity through launchWithPlayCode, passing parent_code
                // and videoCode instead of course_id.
                VideoActivity.launchWithPlayCode(
                    context,
                    courseListBean.parent_code,
                    courseListBean.parent_code,
                    courseListBean.videoCode
                )
            }
        } else if (itemType == subjectType) {
            var subjectListBean = data[position].subjectListBean
            if (null != subjectListBean) {
                // A subject tap starts ClassicListActivity again with the subject's code and name
                // and the "examSearch" string, so the subject's contents open as another list of
                // this kind.
                ClassicListActivity.start(
                    context,
                    subjectListBean.typeCode,
                    subjectListBean.typeName, "examSearch"
                );
            }
        } else if (itemType == examType) {
            val examListBean = data[position].examListBean
            if (null != examListBean) {
                // Exam rows open the exam-preparation screen by examid.
                PrepareExamAntivity.start(context, examListBean.examid)
            }
        } else if (itemType == courseCardType) {
            var courseListBean = data[position].courseListBean
            if (null != courseListBean) {
                VideoActivity.launch(
                    context,
                    courseListBean.course_id,
                    courseListBean.course_image
                )
            }
        }
    }
}
