/*
 * First-run walkthrough built on AppIntroActivity. onCreate builds four image-and-text slides plus
 * a final slide and adds them in order. It then logs the first walkthrough event and sets the bar
 * and status bar colours. trackSlideShown maps positions 1 to 4 to the later walkthrough events.
 * Skipping or finishing clears the first-start preference, logs completion and replaces this
 * activity with the browser.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.evvorio.android.smooz_app.BaseApplication;
import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent;
import com.evvorio.android.smooz_app.prefs.AppPreferences;
import com.evvorio.android.smooz_app.util.UiUtil;
import com.evvorio.android.smooz_app.util.customclasses.appintro.AppIntroActivity;
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity;

public class OpeningWalkThroughActivity extends AppIntroActivity
{
        SlideFragment firstSlide;
        SlideFragment secondSlide;
        SlideFragment thirdSlide;
        SlideFragment fourthSlide;
        FinalSlideFragment finalSlide;
        OpeningWalkThroughActivity activity;


        BaseApplication app;

        /**
         * Finishing after starting the browser removes the walkthrough from the back stack, so
         * Back does not return to it.
         */
        private void openBrowser()
        {

                Intent intent = new Intent(this, BrowserActivity.class);
                startActivity(intent);
                finish();
        }




        @Override
        protected void trackSlideShown(int position)
        {
                // Only positions 1 to 4 log an event here, each for the following slide number:
                // position 2 logs NEW_WALKTHROUGH3. The first event is logged in onCreate, and any
                // other position goes only to the superclass call.
                switch (position)
                {
                        case 1:
                                AnalyticsEvent.NEW_WALKTHROUGH2.track(null);
                                break;
                        case 2:
                                AnalyticsEvent.NEW_WALKTHROUGH3.track(null);
                                break;
                        case 3:
                                AnalyticsEvent.NEW_WALKTHROUGH4.track(null);
                                break;
                        case 4:
                                AnalyticsEvent.NEW_WALKTHROUGH5.track(null);
                                break;
                }
                super.trackSlideShown(position);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);


                app = (BaseApplication) getApplication();
                // slide images are given as raw drawable resource ids
                firstSlide              = SlideFragment.newInstance(R.layout.walkthrough_general_slide, 2131231082, R.string.walkthrough_1_text);
                secondSlide             = SlideFragment.newInstance(R.layout.walkthrough_general_slide, 2131231083, R.string.walkthrough_2_text);
                thirdSlide              = SlideFragment.newInstance(R.layout.walkthrough_general_slide, 2131231084, R.string.walkthrough_3_text);
                fourthSlide             = SlideFragment.newInstance(R.layout.walkthrough_general_slide, 2131231085, R.string.walkthrough_4_text);
                // The final slide takes only a layout; its links are wired inside
                // FinalSlideFragment.
                finalSlide      = FinalSlideFragment.newInstance(R.layout.walkthrough_final);
                // Slides are added in the order they should appear.
                addSlide(firstSlide);
                addSlide(secondSlide);
                addSlide(thirdSlide);
                addSlide(fourthSlide);
                addSlide(finalSlide);

                activity = this;

                setBarColor(UiUtil.getColor(getResources(), android.R.color.transparent));

                AnalyticsEvent.NEW_WALKTHROUGH1.track(null);

                // A window's status bar colour only applies with the system-bar-backgrounds flag
                // set and the translucent-status flag cleared, so both flag changes must come
                // before setStatusBarColor.
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.flatMain, null));
        }

        @Override
        public void onSkipOrDone(Fragment fragment)
        {
                // Skip and done share this handler, so both paths clear the first-start preference
                // before the browser opens.
                AppPreferences.INSTANCE.setFirstStart(false);
                AnalyticsEvent.WALKTHROUGH_FINISHED.track(null);
                openBrowser();
        }

}
