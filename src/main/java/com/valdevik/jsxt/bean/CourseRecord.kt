/*
 * Bundles eighteen Int counters, rca1Count through rca18Count, as one immutable value.
 */
package com.valdevik.jsxt.bean

/**
 * As a data class, equals, hashCode and copy use all eighteen fields.
 */
data class CourseRecord(
    val rca10Count: Int,
    val rca11Count: Int,
    val rca12Count: Int,
    val rca13Count: Int,
    val rca14Count: Int,
    val rca15Count: Int,
    val rca16Count: Int,
    val rca17Count: Int,
    val rca18Count: Int,
    val rca1Count: Int,
    val rca2Count: Int,
    val rca3Count: Int,
    val rca4Count: Int,
    val rca5Count: Int,
    val rca6Count: Int,
    val rca7Count: Int,
    val rca8Count: Int,
    val rca9Count: Int
)
