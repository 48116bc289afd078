package com.valdevik.jsxt.main.fragment

import com.valdevik.jsxt.main.adapter.LearningExamRecordAdapter

/**
 * 自测/竞赛答卷记录: the papers the user took, listed as the video records are; reloads from page 1 on EventProgressBean.
 */
class LearningExamRecordFragment : LearningVideoRecordFragment() {
    override val adapter = LearningExamRecordAdapter()
    /**
     * Only the adapter and record type differ; loading, paging and the reload on EventProgressBean
     * come from the video records.
     */
    override val recordType = "exam"
}
