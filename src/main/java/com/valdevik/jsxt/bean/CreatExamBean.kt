package com.valdevik.jsxt.bean

data class CreatExamBean(
    val code: String,
    val count: Int,
    val `data`: List<Data>,
    val msg: String
) {
    /**
     * This nested Data is a separate type from com.valdevik.jsxt.bean.Data. extField and uuid are
     * non-null Any.
     */
    data class Data(
        val author: String,
        val examDate: String,
        val examID: String,
        val examName: String,
        val examStyle: Int,
        val examtypeII: String,
        val examtypecode: String,
        val extField: Any,
        val str: String,
        val templateCode: String,
        val timeLimit: Int,
        val uuid: Any
    )
}
