/*
 * Switches the browser bars between a static layout and a CoordinatorLayout scroll-driven one,
 * from the three ScrollHideSetting fields. expand shows or hides the tab and address bars and
 * sizes the invisible app bar. It also attaches custom behaviors to the tab bar, address bar,
 * bottom bar and view pager frame. setExpanded(false) strips those behaviors and reapplies the
 * LayoutParams cached at construction. The state fields must be set before expansion, because
 * setExpanded(true) does nothing while motion is already active.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.ScrollHideSetting
import com.evvorio.android.smooz_app.util.customclasses.AddressBarBehavior
import com.evvorio.android.smooz_app.util.customclasses.BottomBarBehavior
import com.evvorio.android.smooz_app.util.customclasses.TabsBehavior
import com.google.android.material.appbar.AppBarLayout

class MotionLayoutController(context: Context, root: View) {

    /**
     * Set by expand and cleared by clearBehaviors; it stops setExpanded(true) from rebuilding the
     * behaviors.
     */
    private var motionActive = false

    private val appBar: AppBarLayout = root.findViewById(R.id.invisible_app_bar)
    /**
     * Used only for its width; the app bar later gets fresh params with a computed height.
     */
    private val appBarParams = appBar.layoutParams
    private val viewPagerFrame: LinearLayout = root.findViewById(R.id.viewpager_frame)
    /**
     * The casts require a CoordinatorLayout parent, or construction throws ClassCastException.
     * These params objects are mutated in place when behaviors change.
     */
    private val viewPagerParams: CoordinatorLayout.LayoutParams = viewPagerFrame.layoutParams as CoordinatorLayout.LayoutParams

    private val tabLayoutMotion: RelativeLayout = root.findViewById(R.id.tab_layout_motion)
    private val tabLayoutParams: CoordinatorLayout.LayoutParams = tabLayoutMotion.layoutParams as CoordinatorLayout.LayoutParams
    private val addressBarMotion: LinearLayout = root.findViewById(R.id.addressbar_motion_layout)
    private val addressBarParams: CoordinatorLayout.LayoutParams = addressBarMotion.layoutParams as CoordinatorLayout.LayoutParams
    private val addressBarLayout: RelativeLayout = root.findViewById(R.id.addressbar_layout)

    private val bottomBarHolder: LinearLayout = root.findViewById(R.id.bottom_bar_holder)
    private val bottomBarParams: CoordinatorLayout.LayoutParams = bottomBarHolder.layoutParams as CoordinatorLayout.LayoutParams
    private val bottomBar: RelativeLayout = root.findViewById(R.id.bottom_bar)

    private val tabBarSpace = root.findViewById<View>(R.id.space_for_tab_bar)

    val tabLayoutHeight = context.resources.getDimensionPixelSize(R.dimen.tab_layout_height)
    private val addressBarHeight = context.resources.getDimensionPixelSize(R.dimen.address_bar_height)

    private val bottomBarMainHeight = context.resources.getDimensionPixelSize(R.dimen.bottom_bar_main_section_height)
    /**
     * Passed to BottomBarBehavior when the bottom bar is minimized.
     */
    private val bottomBarFullHeight = context.resources.getDimensionPixelSize(R.dimen.bottom_bar_full_height_with_space_for_shadow)

    private val appBarTabBarDummy = root.findViewById<View>(R.id.dummy_view_for_tab_bar_animation)
    private val appBarAddressBarDummy = root.findViewById<View>(R.id.dummy_view_for_address_bar_animation)

    /**
     * All three bars start as MINIMIZED.
     */
    var tabBarState = ScrollHideSetting.MINIMIZED
    var addressBarState = ScrollHideSetting.MINIMIZED
    var bottomBarState = ScrollHideSetting.MINIMIZED

    private fun resetLayouts(){
        // Snaps the app bar open without animation, so no scrolled-off offset remains once the
        // behaviors are gone.
        appBar.setExpanded(true, false)

        clearBehaviors()

        // Reassigning the same params makes each view lay out again with its behavior removed. The
        // bottom bar params are not reassigned here.
        viewPagerFrame.layoutParams = viewPagerParams
        tabLayoutMotion.layoutParams = tabLayoutParams
        addressBarMotion.layoutParams = addressBarParams
    }

    private fun clearBehaviors(){
        viewPagerParams.behavior = null
        tabLayoutParams.behavior = null
        addressBarParams.behavior = null
        bottomBarParams.behavior = null
        motionActive = false
    }

    private fun updateAppBarHeight(){

        // With a tab height of 40 and an address height of 56: tab HIDDEN and address shown gives
        // 56, tab shown and address HIDDEN gives 40, and both hidden or both shown gives 96.
        val height = if(tabBarState == ScrollHideSetting.HIDDEN){
            if(addressBarState == ScrollHideSetting.HIDDEN){
                tabLayoutHeight + addressBarHeight
            }
            else{
                addressBarHeight
            }
        } else{
            if(addressBarState == ScrollHideSetting.HIDDEN){
                tabLayoutHeight
            }
            else{
                tabLayoutHeight + addressBarHeight
            }
        }

        appBar.layoutParams = CoordinatorLayout.LayoutParams(appBarParams.width, height)
    }

    private fun showBottomBar(){
        bottomBarHolder.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE

        // A minimized bar scrolls away through its behavior and needs no padding. Otherwise it
        // stays fixed, and the pager is padded by the main height so the bar does not cover
        // content.
        when(bottomBarState){
            ScrollHideSetting.MINIMIZED -> {
                viewPagerFrame.setPadding(0,0,0, 0)
                bottomBarParams.behavior = BottomBarBehavior(bottomBarFullHeight)
            }
            else -> {
                viewPagerFrame.setPadding(0,0,0, bottomBarMainHeight)
                bottomBarParams.behavior = null
            }
        }
    }

    private fun applyMotionState(){
        // Each bar is visible unless its state is HIDDEN.
        updateTabBar(tabBarState != ScrollHideSetting.HIDDEN)
        updateAddressBar(addressBarState != ScrollHideSetting.HIDDEN)
        updateAppBarHeight()

        // When both bars are hidden, the dummy views that the calls above just hid are shown
        // again, and the pager loses its scrolling behavior.
        if(tabBarState == ScrollHideSetting.HIDDEN && addressBarState == ScrollHideSetting.HIDDEN){
            appBarTabBarDummy.visibility = View.VISIBLE
            appBarAddressBarDummy.visibility = View.VISIBLE
            viewPagerParams.behavior = null
        }
        else{
            viewPagerParams.behavior = AppBarLayout.ScrollingViewBehavior()
        }

        // Tab and address both MINIMIZED use AddressBarBehavior(tab + address). Tab MINIMIZED only
        // uses (tab), and address MINIMIZED only uses (address). Otherwise the address bar has no
        // behavior.
        when(tabBarState){
            //MINIMIZED
            ScrollHideSetting.MINIMIZED -> {
                tabLayoutParams.behavior = TabsBehavior()

                if(addressBarState == ScrollHideSetting.MINIMIZED){
                    addressBarParams.behavior = AddressBarBehavior(tabLayoutHeight + addressBarHeight)
                }
                else{
                    addressBarParams.behavior = AddressBarBehavior(tabLayoutHeight)
                }
            }
            else -> {
                tabLayoutParams.behavior = null

                if(addressBarState == ScrollHideSetting.MINIMIZED){
                    addressBarParams.behavior = AddressBarBehavior(addressBarHeight)

                }
                else {
                    addressBarParams.behavior = null
                }
            }
        }
    }

    /**
     * Collapses the app bar to height 0 and leaves the behaviors and states untouched.
     */
    fun hideBars(){
        tabLayoutMotion.visibility = View.GONE
        addressBarMotion.visibility = View.GONE
        addressBarLayout.visibility = View.GONE

        appBar.layoutParams = CoordinatorLayout.LayoutParams(appBarParams.width, 0)
    }

    fun hideBottomBar(){
        bottomBarHolder.visibility = View.GONE
        bottomBar.visibility = View.GONE
        viewPagerFrame.setPadding(0,0,0, 0)

    }

    /**
     * The top is negative once the coordinator has scrolled the app bar off screen.
     */
    fun isAppBarHidden() = appBar.top < 0

    fun isViewPagerPulledDown() = viewPagerFrame.top > 0

    /**
     * Animates the app bar open first, then attaches the behaviors and the bottom bar, then marks
     * motion as active.
     */
    fun expand(){
        appBar.setExpanded(true, true)
        applyMotionState()
        showBottomBar()

        motionActive = true
    }

    fun setExpanded(value: Boolean){
        when(value){
            true -> {
                if(!motionActive) expand()
            }

            false -> {
                // Resets even when motion is already inactive.
                resetLayouts()
            }
        }
    }

    private fun updateAddressBar(value: Boolean){
        if(value){
            addressBarMotion.visibility = View.VISIBLE
            appBarAddressBarDummy.visibility = View.VISIBLE
            addressBarLayout.visibility = View.VISIBLE
        }
        else{
            addressBarMotion.visibility = View.GONE
            appBarAddressBarDummy.visibility = View.GONE
            addressBarLayout.visibility = View.GONE
        }
    }

    private fun updateTabBar(value: Boolean){
        if(value){
            tabLayoutMotion.visibility = View.VISIBLE
            tabBarSpace.visibility = View.VISIBLE
            appBarTabBarDummy.visibility = View.VISIBLE
        }
        else{
            tabLayoutMotion.visibility = View.GONE
            tabBarSpace.visibility = View.GONE
            appBarTabBarDummy.visibility = View.GONE
        }
    }
}
