package com.valdevik.jsxt.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * One row of a sectioned list: a header (its text in header, no entity) or an item (its entity).
 */
class XSectionBean<T>(override val isHeader: Boolean, val header: String = "", var entity: T? = null) : SectionEntity
