/*
 * Wraps one of three optional row models with an itemType so that a multi-type adapter can render
 * it.
 */
package com.valdevik.jsxt.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ClassicListBean(override val itemType: Int, var courseListBean: CourseListBean.Data? = null, var subjectListBean: ExamSubjectListBean.Subject? = null, var examListBean: ExamSubjectListBean.Exam? = null) : MultiItemEntity {
}
