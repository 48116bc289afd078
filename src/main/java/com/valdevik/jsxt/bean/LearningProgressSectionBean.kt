/*
 * Wraps an int type plus optional exam and video records as one QMUI section item, with
 * cloneForDiff, isSameItem and isSameContent supplying the diffing rules.
 */
package com.valdevik.jsxt.bean

class LearningProgressSectionBean : com.qmuiteam.qmui.widget.section.QMUISection.Model<LearningProgressSectionBean> {


    /**
     * isSameItem ignores type, so rows with equal exam and video match even when their types
     * differ.
     */
    var type = 0

    var exam: LearningProgressBean.Data? = null
    var video: LearningProgressBean.Data? = null


    constructor(type: Int, exam: LearningProgressBean.Data?, video: LearningProgressBean.Data?) {
        this.type = type
        this.exam = exam
        this.video = video
    }

    // 拷贝一个新对象，exam和video沿用同一引用
    override fun cloneForDiff(): LearningProgressSectionBean {
        return LearningProgressSectionBean(type, exam, video)
    }

    // 判断2个Item是否是同一个数据：exam和video都相等
    override fun isSameItem(other: LearningProgressSectionBean): Boolean {
        // Two null records compare equal here, and non-null ones match by data-class field values.
        return (other.exam == exam && other.video == video)
    }

    // 内容始终视为一致
    override fun isSameContent(other: LearningProgressSectionBean?): Boolean {
        return true
    }
}
