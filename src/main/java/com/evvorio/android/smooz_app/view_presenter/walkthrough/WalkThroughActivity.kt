/*
 * Runs a paged introduction: a ViewPager builds each page from a list of fragment factories, and
 * pages three and four pick their art and text by SmoozPoint mode. A page-change listener logs one
 * analytics event per page and shows Next on every page but the last, and Done only on the last.
 * Back moves one page left until the first page is reached. Done acts only once the walkthrough
 * view model's lastPage holds a value: true turns off the walkthrough preference, logs completion
 * and replaces this screen with BrowserActivity, and false asks the view model to advance.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.preference.AppPreferences
import com.evvorio.android.smooz_app.domain.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.SmoozPointViewModel
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.google.android.material.tabs.TabLayout

class WalkThroughActivity : AppCompatActivity(R.layout.activivty_walk_through) {
    private val viewModel: WalkThroughViewModel by viewModels()
    private val settingsViewModel: SmoozPointViewModel by viewModels()

    /**
     * Holds lambdas rather than fragments, so a fragment is created only when the adapter asks for
     * one, and the SmoozPoint check runs at that moment. The array size of five sets both the page
     * count and which page counts as last.
     */
    private val tabPages by lazy {
        arrayOf<() -> Fragment>(
            {
                WalkThroughPageFragment.newInstance(
                    R.drawable.mock_1,
                    R.string.walkthrough_1_text
                )

            },
            {
                WalkThroughPageFragment.newInstance(
                    R.drawable.mock_2,
                    R.string.walkthrough_2_text
                )
            },
            {
                if (settingsViewModel.isSmoozPointMode()) {
                    WalkThroughPageFragment.newInstance(
                        R.drawable.mock_3_smooz_point,
                        R.string.walkthrough_3_smooz_point_text
                    )
                } else {
                    WalkThroughPageFragment.newInstance(
                        R.drawable.mock_3,
                        R.string.walkthrough_3_text
                    )

                }
            },
            {
                if (settingsViewModel.isSmoozPointMode()) {
                    WalkThroughPageFragment.newInstance(
                        R.drawable.mock_4_smooz_point,
                        R.string.walkthrough_4_smooz_point_text
                    )
                } else {
                    WalkThroughPageFragment.newInstance(
                        R.drawable.mock_4,
                        R.string.walkthrough_4_text
                    )
                }
            },
            {
                FinalPageFragment.newInstance()
            }
        )
    }

    private inner class WalkThroughPageListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Positions 0 to 4 map to the five pages, and any other value logs nothing. The first-page
         * event is also logged at the end of onCreate.
         */
        override fun onPageSelected(position: Int) {
            // Analytics
            when (position) {
                0 -> AnalyticsEvent.NEW_WALKTHROUGH1.log()
                1 -> AnalyticsEvent.NEW_WALKTHROUGH2.log()
                2 -> AnalyticsEvent.NEW_WALKTHROUGH3.log()
                3 -> AnalyticsEvent.NEW_WALKTHROUGH4.log()
                4 -> AnalyticsEvent.NEW_WALKTHROUGH5.log()
            }

            // With five pages, positions 0 to 3 show Next and hide Done, and position 4 hides Next
            // and shows Done, so exactly one of the two buttons is visible.
            findViewById<Button>(ViewIds.nextButton).visibility =
                if (position < tabPages.size - 1) View.VISIBLE else View.GONE
            findViewById<Button>(ViewIds.doneButton).visibility =
                if (position == tabPages.size - 1) View.VISIBLE else View.GONE
        }

        override fun onPageScrollStateChanged(state: Int) {}

    }

    // Behavior 1: only the current fragment is resumed
    private inner class WalkThroughPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {
        override fun getCount(): Int {
            return tabPages.size
        }

        override fun getItem(position: Int): Fragment {
            // Calls the factory for that index, so each call returns a newly built fragment.
            return tabPages[position]()
        }
    }


    override fun onBackPressed() {
        // Back steps one page left, for example from page 2 to page 1. Only on the first page does
        // it fall through to the default handling, which leaves the activity.
        if (findViewById<ViewPager>(ViewIds.viewPager).currentItem > 0) {
            findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(findViewById<ViewPager>(ViewIds.viewPager).currentItem - 1)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags and the no-title feature are set before super.onCreate, because the layout
        // given to the constructor is inflated there and requestWindowFeature must come before
        // content is set.
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = resources.getColor(R.color.flatMain, null)
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)

        // Pager setup
        findViewById<ViewPager>(ViewIds.viewPager).run {
            adapter = WalkThroughPagerAdapter(supportFragmentManager)
            addOnPageChangeListener(WalkThroughPageListener())
        }
        findViewById<TabLayout>(ViewIds.tab).setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))

        val standard8DPPadding = resources.getDimensionPixelSize(R.dimen.standard_8dp_padding)
        (0 until findViewById<TabLayout>(ViewIds.tab).tabCount)
            .forEach {
                // Assumes the TabLayout's first child is the ViewGroup holding one view per tab,
                // and gives each tab an 8dp right margin. tabCount is only filled after
                // setupWithViewPager above.
                val tab = (findViewById<TabLayout>(ViewIds.tab).getChildAt(0) as ViewGroup).getChildAt(it)
                val p = (tab.layoutParams as ViewGroup.MarginLayoutParams)
                p.setMargins(0, 0, standard8DPPadding, 0)
                tab.requestLayout()
            }

        // Button setup
        findViewById<Button>(ViewIds.nextButton).setOnClickListener {
            findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(findViewById<ViewPager>(ViewIds.viewPager).currentItem + 1)
        }
        findViewById<Button>(ViewIds.doneButton).setOnClickListener {
            // If lastPage has no value yet, a tap on Done does nothing.
            viewModel.lastPage.value?.let {
                if (it) {
                    AppPreferences.setShowWalkThrough(false)

                    AnalyticsEvent.WALKTHROUGH_FINISHED.log()

                    Intent(this, BrowserActivity::class.java).let { intent ->
                        startActivity(intent)
                        // Finishing after starting the browser means Back from the browser does
                        // not return to the walkthrough.
                        finish()
                    }
                } else {
                    viewModel.nextPage()
                }
            }
        }
        // Keeps Done's background in step with lastPage: a gradient when true and the disabled
        // background otherwise.
        viewModel.lastPage.observe(this) {
            findViewById<Button>(ViewIds.doneButton).background =
                getDrawable(if (it) R.drawable.button_gradient_background else R.drawable.button_disable_background)
        }

        // Start Analytics
        AnalyticsEvent.NEW_WALKTHROUGH1.log()
    }

}
