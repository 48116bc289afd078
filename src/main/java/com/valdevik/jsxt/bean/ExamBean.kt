/*
 * Models an exam paper as a three-level tree of serializable data classes. ExamBean carries the
 * paper's metadata, time limit and status fields (code, msg) plus three lists of Muban sections.
 * Each Muban holds Shiti questions, and each Shiti holds Children sub-questions. Only Children
 * adds answering state next to the question text, so a user's answers live on the leaf objects.
 * Every class in the tree implements Serializable, because serializing an ExamBean also writes
 * every nested object it reaches, and a non-serializable one would make that write fail.
 */
package com.valdevik.jsxt.bean

import java.io.Serializable
import java.util.ArrayList

//得到试卷类
data class ExamBean(
        var code: Int,
        var count: Int,
        var exam_id: String,
        var exam_name: String,
        var exam_typecode: String, //考试类型
        var exam_style: String,
        var msg:String,
        var muban: MutableList<Muban>?,
        var data: MutableList<Muban>?,
        var list: MutableList<Muban>,
        var plan_id: String,
        var time_limit:Int //考试时间

) : Serializable{
    /**
     * Nested, not inner, so a Muban keeps no reference to its ExamBean and can be serialized or
     * passed on alone. Its questions appear under both shiti and list, which are both non-null,
     * while the descriptive fields are nullable.
     */
    data class Muban(
            var basic: String?,
            var cname: String?,
            var cunt: Int?,
            var ename: String?,
            var grade: String?,
            var basicName:String?,
            //二级列表
            var shiti: MutableList<Shiti>,
            var list:MutableList<Shiti>

    ):  Serializable
    //2级列表
    data class Shiti(
            var answer_pic:String?,
            var audio_files: String?,
            var children:MutableList<Children>,
            var list:MutableList<Children>,
            var discPic: String?,
            var discription: String?,
            var fifth: String,
            var fifthPic: String?,
            var first: String,
            var firstPic: String?,
            var fourth:String,
            var fourthPic: String?,
            var groupcode_primquestion: String?,
            var originalText: String?,
            var primPic:String?,
            var prim_question: String?,
            var question_code: String?,
            var ref_answer: String?,
            var second: String,
            var secondPic: String?,
            var secondQuestion: String?,
            var subPrimPic:String?,
            var subjecttype_ename: String?,
            var third:String,
            //判断是否为收藏题目
            var is_collect: String,
            var thirdPic:String?
    ): Serializable

    /**
     * A leaf question that mirrors Shiti's content fields and also stores answer state: the chosen
     * option positions for multiple choice, the typed text for fill-in answers, a showAnswer flag
     * held as an Int, and a number.
     */
    data class Children(
            var hasChildren:Boolean,
            var basic: String?,
            var cname: String?,
            var cunt: Int?,
            var ename: String?,
            var grade: String?,
            var groupcode_primquestion: String?,
            var answerPic: String?,
            var audioFiles: String?,
            var discPic: String?,
            var discription: String?,
            var fifth: String,
            var fifthPic: String?,
            var first: String,
            var firstPic: String?,
            var fourth:String,
            var fourthPic: String?,
            var originalText: String?,
            var primPic:String?,
            var primQuestion: String?,
            var question_code: String?,
            var ref_answer: String?,
            var second: String,
            var secondPic: String?,
            var secondQuestion: String?,
            var subPrimPic:String?,
            var subjectTypeEname: String?,
            var third:String,
            var thirdPic:String?,

            var number:Int,
            var choosePositionList:ArrayList<Int>,//多选
            var inputContent:String,//填空作答
            var showAnswer:Int,//显示答案
            var is_collect: String // 判断是否为收藏题目
    ) : Serializable
}
