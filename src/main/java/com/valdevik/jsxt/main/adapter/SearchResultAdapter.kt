/*
 * Shows mixed search results in one list, picking a row layout from each SearchBean's itemType and
 * opening a matching screen on tap. The three type values registered in init decide the layout
 * that is inflated. They also decide which nested bean convert and onItemClick read:
 * courseListBean for both course types and searchExamBean for exams. bindCourse fills course rows
 * and checks the row type again to choose which fields to set, and bindExam fills exam rows.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.SearchBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity
import com.valdevik.jsxt.widget.RatioImageView

class SearchResultAdapter : BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder>(),
    OnItemClickListener {

    /**
     * These values must match the itemType carried by each SearchBean. Types 8 and 9 both read
     * courseListBean but use different layouts and different click targets.
     */
    private val courseType = 8
    private val course2Type = 9
    private val examType = 1

    /**
     * Registers the adapter itself as its item click listener and maps each type value to a
     * layout, so only these three types have a layout to inflate.
     */
    init {
        setOnItemClickListener(this)
        addItemType(courseType, R.layout.item_course_list)
        addItemType(course2Type, R.layout.item_course_list2)
        addItemType(    examType,R.layout.item_exam_list)
    }

    override fun convert(holder: BaseViewHolder, item: SearchBean) {
            // The when has no else branch, and a null nested bean skips apply. In either case the
            // row is not rebound and keeps whatever text it last showed.
            when(holder.itemViewType){
                  (courseType)->{item.courseListBean?.apply {
                      bindCourse(holder,this)
                  }}
                  (course2Type)->{item.courseListBean?.apply {
                    bindCourse(holder,this)
                  }}
                  (examType)->{item.searchExamBean?.apply {
                    bindExam(holder,this)
                  }}
            }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The bean is looked up in data by the clicked position, so the click follows the current
        // list contents.
        val itemType = data[position].itemType
        if (itemType == courseType) {
            data[position].courseListBean?.apply {
                VideoActivity.launch(context,this.course_id,this.course_image)
            }
        } else if (itemType == course2Type) {
            data[position].courseListBean?.apply {
                // The second course type opens the video screen through launchWithPlayCode with
                // parent_code and videoCode rather than through course_id.
                VideoActivity.launchWithPlayCode(context,this.parent_code,this.parent_code,videoCode)
            }
        } else if (itemType == examType) {
            data[position].searchExamBean?.apply {
                PrepareExamAntivity.start(context,this.exam_id)
            }
        }
    }

    private fun bindCourse(holder: BaseViewHolder, data: CourseListBean.Data) {
        // Both course layouts share this method, so the type is read again from the holder's
        // adapterPosition. Only the first type sets tv_length and loads the course image; the
        // second sets just the title and date.
        if (getItemViewType(holder.adapterPosition) == courseType) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                data.course_name
            holder.itemView.findViewById<TextView>(R.id.tv_length).text =
                String.format("主讲专家：%s", data.course_speakname)
            holder.itemView.findViewById<TextView>(R.id.tv_type).text =
                String.format( (getStringRes(R.string.updated_date)), data.update_time.split(" ")[0])
            val courseView= holder.itemView.findViewById<RatioImageView>(R.id.img_course)

            courseView.loadRound(getImgUrl(
                data.course_image))

        } else if (getItemViewType(holder.adapterPosition) == course2Type) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                data.videoName
            holder.itemView.findViewById<TextView>(R.id.tv_type).text =
                String.format((getStringRes(R.string.updated_date)), data.update_time.split(" ")[0])
        }
    }

    /**
     * exam_date is inserted whole, unlike the course dates, which are cut at the first space.
     */
    private fun bindExam(holder: BaseViewHolder, bean: ExamListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = bean.exam_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            String.format( (getStringRes(R.string.updated_date)), bean.exam_date)
    }

}
