/*
 * A type's code and name, the pair that UserSession keeps as typeCode and typeName.
 */
package com.valdevik.jsxt.bean

class SubjectsBean {
    data class Data(
        val typeCode: String,
        val typeName: String
    )
}
