package com.valdevik.jsxt.main.activity.exam

/**
 * Holds the exam screen it serves while that screen lives (ExamActivity drops it on destroy).
 */
class ExamStateHelper(val activity: ExamActivity)
