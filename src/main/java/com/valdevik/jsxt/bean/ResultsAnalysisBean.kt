/*
 * Holds one exam result: right, wrong and unanswered counts, total, score and test date;
 * Serializable so it can be written as one object.
 */
package com.valdevik.jsxt.bean

import java.io.Serializable

data class ResultsAnalysisBean(
    val errorCount: Int,
    val examId: String,
    val examName: String,
    val examStyle: String,
    val examTypeCode: String,
    val id: Int,
    val notAnswer: Int,
    val score: Double,
    val sumCount: Int,
    val testDate: String,
    val trueCount: Int,
    val userId: String
): Serializable
