/*
 * Runs a one-way onboarding tutorial and a few one-off tips, keeping progress in a preference
 * store. The stage is saved as an enum ordinal under "current_stage". Each shouldX check compares
 * the current stage to a single stage, and the matching done or notify call moves it forward by
 * one, so callers must follow the stage order. Tip flags are booleans keyed by event name, and
 * resetAll wipes the whole store.
 */
package com.evvorio.android.smooz_app.domain

import android.view.View
import com.evvorio.android.smooz_app.common.AppContextHolder
import com.evvorio.android.smooz_app.common.PreferenceProvider
import com.evvorio.android.smooz_app.common.logging.DebugLogger
import com.evvorio.android.smooz_app.common.ui.ToastUtil
import com.evvorio.android.smooz_app.domain.CoachMark.TutorialStage.*
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.CustomViewPager
import com.evvorio.android.smooz_app.view_presenter.tabparent.TabAnimator

class CoachMark {
    companion object {
        /**
         * These are fetched once, when the companion is first touched, so AppContextHolder must
         * already hold a context before any member is used.
         */
        private val prefs = PreferenceProvider.getPreferences()
        private val resources = AppContextHolder.getContext().resources

        /**
         * When false, currentStage reports COMPLETED whatever is stored, which turns off every
         * stage check; this flag is not saved.
         */
        var enabled = true
        private var skipGuideSet = prefs.contains("is_enable_skip_guide")


        /**
         * Held in memory only, so it empties when the process restarts.
         */
        private val accessedUrls : ArrayList<String> = arrayListOf()

        private val currentStage: TutorialStage
            get() {
                DebugLogger.d("first ordinal = " + SEARCH.ordinal)
                // A missing key defaults to SEARCH (ordinal 0); a stored 3 gives
                // SWIPE_LEFT_TO_TAB_SELECT, and a stored 9, above COMPLETED's 7, gives COMPLETED.
                val i = prefs.getInt("current_stage", SEARCH.ordinal)
                return if (enabled && i <= COMPLETED.ordinal) {
                    TutorialStage.values()[i]
                } else {
                    COMPLETED
                }
            }

        private fun advanceStage() {
            // Writes the current ordinal plus one, so NOTIFY_COMPLETE (6) becomes 7, and COMPLETED
            // then stays put. Callers don't check the stage first, so a call made out of turn
            // still advances it.
            if (currentStage < COMPLETED) {
                prefs.edit().putInt("current_stage", currentStage.ordinal + 1).apply()
            }
        }

        private fun toast(resId: Int) {
            val context = AppContextHolder.getContext()
            val msg = resources.getString(resId)
            ToastUtil.show(context, msg)
        }

        /**
         * An event that was never set reads as false.
         */
        private fun getUserEvent(event: String): Boolean {
            return prefs.getBoolean(event, false)
        }


        fun coachSwipePage(rootView: View, pager: CustomViewPager) {

            toast(R.string.stage_four_text)

            // The animator is set up before the pager gets it; the stage then advances one step
            // from wherever it was.
            val animator = TabAnimator(rootView, pager)

            animator.init()

            pager.setTabAnimation(animator)

            advanceStage()
        }

        fun shouldShowPinTabDialog(url: String): Boolean {
            val pinTabDone = getUserEvent("tips_pin_tab")

            // Returns true only on the second or later visit to the same URL within this process
            // while the tip is still pending; the first visit only records the URL, so it is never
            // stored twice.
            return if (!pinTabDone) {
                if (accessedUrls.contains(url)) {
                    true
                } else {
                    accessedUrls.add(url)
                    false
                }
            } else false
        }

        fun setEventComplete(event: String) {
            prefs.edit().putBoolean(event, true).apply()
        }

        /**
         * True once the key exists, whatever its value.
         */
        fun isAlreadySetSkipGuide(): Boolean {
            return prefs.contains("is_enable_skip_guide")
        }

        // The stored preference is read, but skipping the guide is always reported as off.
        fun isEnabledSkipGuide(): Boolean {
            prefs.getBoolean("is_enable_skip_guide", false)
            return false
        }



        fun shouldCoachSearch(): Boolean {
            return currentStage == SEARCH
        }

        fun coachSearchDone() {
            advanceStage()
        }


        fun shouldCoachLinkLongClick(): Boolean {
            return currentStage == LONG_CLICK
        }

        fun coachLinkLongClickDone() {
            advanceStage()
        }

        fun shouldNotifyOffScreenTab(): Boolean {
            return currentStage == NOTIFY_OFFSCREEN_TAB
        }

        fun notifyOffScreenTab() {
            toast(R.string.stage_three_text)
            advanceStage()
        }

        fun shouldCoachSwipe(): Boolean {
            return currentStage == SWIPE_LEFT_TO_TAB_SELECT
        }


        fun shouldCoachSwipeUp(): Boolean {
            return currentStage == SWIPE_UP_TO_CLOSE
        }

        fun coachSwipeUpDone() {
            advanceStage()
        }

        fun shouldCoachNewSearch(): Boolean {
            return currentStage == NEW_SEARCH
        }

        fun coachNewSearchTabDone() {
            advanceStage()
        }

        fun shouldNotifyCompleted(): Boolean {
            return currentStage == NOTIFY_COMPLETE
        }

        fun notifyTutorialCompleted() {
            toast(R.string.stage_seven_text)
            advanceStage()
        }

        /**
         * Also true whenever enabled is false, since currentStage then reports COMPLETED.
         */
        fun isInitialTutorialCompleted(): Boolean {
            return currentStage >= COMPLETED
        }

        fun suggestTabManagementIfNecessary() {
            // The count only rises while the tab-manager tip is pending, and the returned count is
            // dropped here.
            if (!getUserEvent("tips_tab_manager")) {
                increaseEventCount("tab_opened")
            }
        }

        private fun increaseEventCount(event: String): Int {
            // Starts from 0, so the first call stores 1.
            val newCount = prefs.getInt(event, 0) + 1
            prefs.edit().putInt(event, newCount).apply()
            return newCount
        }

        private fun markEventDone(event: String) {
            setEventComplete(event)
        }

        fun setAmazonVisited() {
            markEventDone("visited_amazon")
        }

        // No-op.
        fun suggestAmazonIfNecessary() {

        }

        fun completePrivateModeGuide() {
            setEventComplete("tips_private_mode")
        }

        // No-op.
        fun increaseTabOpenCount() {

        }

        /**
         * True until coachCloseTab stores its flag; this does not depend on the tutorial stage.
         */
        fun shouldCoachClose(): Boolean {
            return !getUserEvent("tips_swipe_up_to_close_tab")
        }

        fun coachCloseTab() {
            // The title and description are shown as two toasts, one after the other.
            toast(R.string.appguide_swipeupsearch_title)
            toast(R.string.appguide_swipeupsearch_desc)
            setEventComplete("tips_swipe_up_to_close_tab")
        }

        fun resetAll() {
            // Clears every key in this store, so the stage returns to SEARCH and all flags and
            // counts reset; accessedUrls and enabled stay as they were.
            prefs.edit().clear().apply()
        }
    }

    /**
     * Ordinals are saved and compared, so reordering or inserting entries changes what saved
     * progress means.
     */
    enum class TutorialStage {
        SEARCH,
        LONG_CLICK,
        NOTIFY_OFFSCREEN_TAB,
        SWIPE_LEFT_TO_TAB_SELECT,
        SWIPE_UP_TO_CLOSE,
        NEW_SEARCH,
        NOTIFY_COMPLETE,
        COMPLETED
    }
}
