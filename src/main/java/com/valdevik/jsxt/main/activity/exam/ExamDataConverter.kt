package com.valdevik.jsxt.main.activity.exam

import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.bean.XSectionBean

/**
 * Turns a paper into the answer card's rows and the pager's questions. The paper's sections come
 * under muban, data or list (the first one given), a section's questions under shiti or list, and
 * a group question's sub-questions under children or list. Every question, or every sub-question
 * of a group, becomes one Children numbered from 0 in paper order, which is its pager position.
 */
class ExamDataConverter {

    fun toSections(exam: ExamBean): List<XSectionBean<ExamBean.Children>> {
        val rows = ArrayList<XSectionBean<ExamBean.Children>>()
        // One running count over the whole paper, not reset per section; header rows take no
        // number.
        var number = 0
        // The first non-empty list wins, in the order muban, data, list; if all are null or empty,
        // there are no rows.
        val sections = listOf(exam.muban, exam.data, exam.list).firstOrNull { !it.isNullOrEmpty() } ?: emptyList()
        // Each section adds its header row first, then one row per question or sub-question.
        sections.forEach { section ->
            rows.add(XSectionBean(true, section.cname ?: ""))
            (section.shiti.orEmpty().ifEmpty { section.list.orEmpty() }).forEach { shiti ->
                val subs = shiti.children.orEmpty().ifEmpty { shiti.list.orEmpty() }
                // A group takes no number of its own. E.g. a single, then a group of 3, then a
                // single are numbered 0, 1-3, 4.
                if (subs.isEmpty()) {
                    rows.add(XSectionBean(false, entity = fromShiti(section, shiti, number++)))
                } else subs.forEach { sub ->
                    rows.add(XSectionBean(false, entity = fromChild(section, shiti, sub, number++)))
                }
            }
        }
        return rows
    }

    /**
     * Drops the header rows, whose entity is null, so the index in this list equals each
     * question's number.
     */
    fun toChildren(sections: List<XSectionBean<ExamBean.Children>>): List<ExamBean.Children> =
        sections.mapNotNull { it.entity }

    // Gson leaves absent fields null whatever their declared type, hence the fallbacks.
    private fun fromShiti(m: ExamBean.Muban, s: ExamBean.Shiti, number: Int) = ExamBean.Children(
        false, m.basic, m.cname, m.cunt, m.ename, m.grade, s.groupcode_primquestion, s.answer_pic, s.audio_files,
        s.discPic, s.discription, s.fifth ?: "", s.fifthPic, s.first ?: "", s.firstPic, s.fourth ?: "", s.fourthPic,
        s.originalText, s.primPic, s.prim_question, s.question_code, s.ref_answer, s.second ?: "", s.secondPic,
        s.secondQuestion, s.subPrimPic, s.subjecttype_ename, s.third ?: "", s.thirdPic,
        number, ArrayList(), "", 0, s.is_collect ?: "0"
    )

    /** A sub-question keeps its own fields; the group's stem comes from the group when it has none. */
    private fun fromChild(m: ExamBean.Muban, s: ExamBean.Shiti, c: ExamBean.Children, number: Int) = ExamBean.Children(
        true, m.basic, m.cname, m.cunt, m.ename, m.grade, c.groupcode_primquestion ?: s.groupcode_primquestion,
        c.answerPic, c.audioFiles ?: s.audio_files, c.discPic, c.discription, c.fifth ?: "", c.fifthPic, c.first ?: "",
        c.firstPic, c.fourth ?: "", c.fourthPic, c.originalText ?: s.originalText, c.primPic ?: s.primPic,
        c.primQuestion ?: s.prim_question, c.question_code, c.ref_answer, c.second ?: "", c.secondPic,
        c.secondQuestion, c.subPrimPic, c.subjectTypeEname, c.third ?: "", c.thirdPic,
        number, ArrayList(), "", 0, c.is_collect ?: "0"
    )
}
