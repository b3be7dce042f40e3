/*
 * Runs a step-by-step tutorial whose state lives in the companion object. Each finish handler
 * tracks an analytics event, some also show toast text, and all of them call advanceStage to store
 * the next stage ordinal in AppPreferences. The is...Stage properties let callers ask which step
 * is current. markUrlSeen and showSwipeUpGuide handle tips separately, using preferences and an
 * in-memory list of URLs.
 */
package com.evvorio.android.smooz_app.migration

import android.content.res.Resources
import android.view.View
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.extensions.showToast
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.customclasses.CustomViewPager
import com.evvorio.android.smooz_app.view_presenter.panel.GuideArrowAnimator

class CoachMark {
    /**
     * Ordinals are what get stored and compared, so COMPLETED must stay last for the < and >=
     * checks.
     */
    enum class TutorialStage {
        SEARCH,
        LONG_CLICK,
        NOTIFY_OFFSCREEN_TAB,
        SWIPE_LEFT_TO_TAB_SELECT,
        SWIPE_UP_TO_CLOSE,
        NEW_SEARCH,
        NOTIFY_COMPLETE,
        COMPLETED;

    }

    companion object {
        private val resources: Resources = AppContextHolder.context.resources

        /**
         * Kept only in memory and used by markUrlSeen, so it empties when the process restarts.
         */
        private val shownUrls = ArrayList<String>()

        private fun showToast(stringResourceId: Int) {
            AppContextHolder.context.showToast(resources.getString(stringResourceId))
        }

        // 保存された段階に関わらず常に完了扱いとする
        private val currentStage: TutorialStage
            get() {
                // The ordinal is logged through ignore, and the results of the two preference
                // reads are dropped, so the returned value does not depend on them.
                val firstStage = TutorialStage.SEARCH.ordinal
                Logger.instance.ignore("first ordinal = $firstStage")
                AppPreferences.currentStage
                AppPreferences.isEnableSkipGuide
                return TutorialStage.COMPLETED
            }

        private fun advanceStage() {
            // Writes the next ordinal only below COMPLETED; since currentStage yields COMPLETED,
            // no write happens.
            if (currentStage < TutorialStage.COMPLETED) AppPreferences.currentStage = currentStage.ordinal + 1
        }

        fun onLongTapFinished() {
            AnalyticsEvent.COACH_MARK2_LONG_TAP_FINISHED.track()
            advanceStage()
        }

        fun onOpenNewSearchTabFinished() {
            AnalyticsEvent.COACH_MARK5_OPEN_NEW_SEARCH_TAB_FINISHED.track()
            advanceStage()
        }

        fun onSearchFinished() {
            AnalyticsEvent.COACH_MARK1_SEARCH_FINISHED.track()
            advanceStage()
        }

        /**
         * タブを閉じる指示が終わったときに呼び出してください
         */
        fun onCloseTabFinished() {
            AnalyticsEvent.COACH_MARK4_CLOSE_TAB_FINISHED.track()
            advanceStage()
        }

        /**
         * True on every call, since currentStage is COMPLETED.
         */
        val isCompleted: Boolean
            get() = currentStage >= TutorialStage.COMPLETED

        fun onStageThreeShown() {
            showToast(R.string.stage_three_text)
            advanceStage()
        }

        fun onBasicFunctionsFinished() {
            AnalyticsEvent.COACH_MARK6_BASIC_FUNCTIONS_FINISHED.track()
            showToast(R.string.stage_seven_text)
            advanceStage()
        }

        /**
         * This check and the other single-stage checks below are false on every call for the same
         * reason.
         */
        val isLongClickStage: Boolean
            get() = currentStage == TutorialStage.LONG_CLICK

        val isNewSearchStage: Boolean
            get() = currentStage == TutorialStage.NEW_SEARCH

        val isSearchStage: Boolean
            get() = currentStage == TutorialStage.SEARCH

        val isSwipeLeftStage: Boolean
            get() = currentStage == TutorialStage.SWIPE_LEFT_TO_TAB_SELECT

        val isSwipeUpStage: Boolean
            get() = currentStage == TutorialStage.SWIPE_UP_TO_CLOSE

        val isNotifyCompleteStage: Boolean
            get() = currentStage == TutorialStage.NOTIFY_COMPLETE


        val isNotifyOffscreenStage: Boolean
            get() = currentStage == TutorialStage.NOTIFY_OFFSCREEN_TAB

        /**
         * Starts the guide arrow animation and hands the animator to the pager before advancing.
         */
        fun showSwipeTabStage(rootView: View, pager: CustomViewPager) {
            AnalyticsEvent.COACH_MARK3_SWIPE_TAB_FINISHED.track()
            showToast(R.string.stage_four_text)
            val animator = GuideArrowAnimator(rootView, pager)
            animator.start()
            pager.setTabAnimation(animator)
            advanceStage()
        }

        /**
         * Returns true only for a URL already seen in this process; the first call for a URL
         * records it and returns false. While isTipsPinTab is set, it returns false without
         * recording.
         */
        fun markUrlSeen(url: String): Boolean {
            if (AppPreferences.isTipsPinTab) return false
            if (shownUrls.contains(url)) {
                return true
            } else {
                shownUrls.add(url)
                return false
            }
        }

        /**
         * Shows the title and the description as two toasts and sets the swipe-up tip preference,
         * without advancing the stage.
         */
        fun showSwipeUpGuide() {
            showToast(R.string.appguide_swipeupsearch_title)
            showToast(R.string.appguide_swipeupsearch_desc)
            AppPreferences.isTipsSwipeUpToCloseTab = true
        }

        fun onPaused() {
        }

        fun onResumed() {
        }
    }
}
