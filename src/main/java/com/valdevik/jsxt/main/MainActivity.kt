/*
 * Shows one of four tab pages in fl_container, switched by the bottom bar. Each page is made once
 * and found again by its tag, which is the tab's id as text. Switching tabs therefore hides and
 * shows pages instead of rebuilding them.
 */
package com.valdevik.jsxt.main

import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.main.fragment.ExamCenterFragment
import com.valdevik.jsxt.main.fragment.HomeFragment
import com.valdevik.jsxt.main.fragment.LearningProgressFragment

/**
 * The main screen: the tab pages over the bottom tab bar.
 */
class MainActivity : BaseActivity() {
    // Each tab's page, made the first time the tab is chosen.
    private val pages = mapOf<Int, () -> Fragment>(
        R.id.tab_home to { HomeFragment() },
        R.id.tab_exam to { ExamCenterFragment() },
        R.id.tab_progress to { LearningProgressFragment() },
        R.id.tab_mine to { MineFragment() },
    )

    override fun getContentView() = R.layout.activity_main

    override fun initView() {
        val nav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Returning true lets the bar show the tapped item as selected.
        nav.setOnNavigationItemSelectedListener {
            showTab(it.itemId)
            true
        }
        // Shows the home page at start without waiting for a tap.
        showTab(R.id.tab_home)
    }

    private fun showTab(tab: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every page already added, including the one about to be shown. The show call below
        // undoes this for the chosen page.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        // A tab id that is in neither the fragment manager nor pages leaves page null, so the
        // transaction only hides.
        val page = supportFragmentManager.findFragmentByTag(tab.toString())
            ?: pages[tab]?.invoke()?.also { transaction.add(R.id.fl_container, it, tab.toString()) }
        page?.let { transaction.show(it) }
        transaction.commit()
    }
}
