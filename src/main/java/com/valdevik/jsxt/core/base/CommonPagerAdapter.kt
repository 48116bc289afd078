package com.valdevik.jsxt.core.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages with their titles; pages are added in a chain, then notifyDataSetChanged shows them.
 */
class CommonPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * fragments and titles share indexes: addData and clear always change both.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addData(fragment: Fragment, title: String): CommonPagerAdapter {
        fragments.add(fragment)
        titles.add(title)
        return this
    }

    /**
     * Call notifyDataSetChanged after adding the new pages; with POSITION_NONE the old ones are
     * dropped.
     */
    fun clear() {
        fragments.clear()
        titles.clear()
    }

    /**
     * A position out of range throws.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    // A page added after clear is a new fragment, not the one once shown at that position.
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    // Pages removed by clear are not kept by position.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
