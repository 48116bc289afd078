/*
 * Header model for a QMUI section list; in diffing, a header is identified by its title alone.
 */
package com.valdevik.jsxt.bean

import com.qmuiteam.qmui.widget.section.QMUISection

class TestInformationHeadBean(
    var title:String):QMUISection.Model<TestInformationHeadBean> {

    override fun cloneForDiff(): TestInformationHeadBean {
        return TestInformationHeadBean(title)
    }

    override fun isSameItem(other: TestInformationHeadBean): Boolean {
        return title == other.title
    }

    /**
     * Always true, so any header matched by title is treated as unchanged.
     */
    override fun isSameContent(other: TestInformationHeadBean?): Boolean {
        return true
    }
}
