/*
 * Holds fifteen non-null text fields describing one exam type, from enrolment and cost to results;
 * even subjectCount is a String, so numeric use needs parsing.
 */
package com.valdevik.jsxt.bean

data class TestInformationBean(
    val careerPlan: String,
    val enrolmentConditions: String,
    val enrolmentMethod: String,
    val examQualification: String,
    val examTypeCode: String,
    val examinationCost: String,
    val examinationMethod: String,
    val examintroduction: String,
    val registrationTime: String,
    val resultInquiry: String,
    val subjectCount: String,
    val subjectselection: String,
    val testTime: String,
    val typeCode: String,
    val typeName: String
)
