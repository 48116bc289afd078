/*
 * Item model for a QMUI section list, holding one text entry whose content is also its diff
 * identity.
 */
package com.valdevik.jsxt.bean

import com.qmuiteam.qmui.widget.section.QMUISection

class TestInformationSectionBean(var content:String): QMUISection.Model<TestInformationSectionBean> {

    /**
     * The copy holds the content as it is now, apart from later changes to this object's var.
     */
    override fun cloneForDiff(): TestInformationSectionBean {
        return TestInformationSectionBean(content)
    }

    override fun isSameItem(other: TestInformationSectionBean): Boolean {
        return content == other.content
    }

    /**
     * Always true, so items differ only through the content check in isSameItem.
     */
    override fun isSameContent(other: TestInformationSectionBean?): Boolean {
        return true
    }
}
