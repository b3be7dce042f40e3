/*
 * Builds the pager and both buttons in onCreate, then keeps them in step with the slides list that
 * addSlide fills. The adapter serves fragments straight from that list, and every add or page
 * change re-evaluates which button shows. trackSlideShown is a hook that subclasses may override
 * for each settled slide; by default it only logs.
 */
package com.evvorio.android.smooz_app.util.customclasses.appintro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.util.customclasses.appintro.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide pager with Skip and Done: subclasses add their slides in onCreate after super.onCreate. Skip is shown
 * on every slide but the last, Done only on the last; both end in onSkipOrDone with the slide then shown.
 */
public abstract class AppIntroActivity extends AppCompatActivity
{
        private static final String TAG = AppLog.tagOf(AppIntroActivity.class);

        /**
         * Fragments are served exactly as stored. FragmentPagerAdapter asks for one only when its
         * FragmentManager holds none for that position.
         */
        private final List<Fragment> slides = new ArrayList<>();
        private SlidesAdapter adapter;
        protected ViewPager pager;
        private View skipButton;
        private View doneButton;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.appintro_layout);

                pager = findViewById(R.id.appintro_pager);
                skipButton = findViewById(R.id.appintro_skip);
                doneButton = findViewById(R.id.appintro_done);

                adapter = new SlidesAdapter(getSupportFragmentManager());
                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
                {
                        @Override
                        public void onPageSelected(int position)
                        {
                                updateButtons();
                                trackSlideShown(position);
                        }
                });
                // Skip and Done share one callback, so a subclass can tell them apart only by
                // whether the slide passed is the last.
                skipButton.setOnClickListener(v -> onSkipOrDone(currentSlide()));
                doneButton.setOnClickListener(v -> onSkipOrDone(currentSlide()));
        }

        public void addSlide(@NonNull Fragment fragment)
        {
                slides.add(fragment);
                // adapter is created in onCreate, so calling addSlide before then fails on a null
                // adapter.
                adapter.notifyDataSetChanged();
                // Needed because adding a slide can change which slide is last without any page
                // change.
                updateButtons();
        }

        public void setBarColor(int color)
        {
                // Works only after onCreate has set the layout, since the bar is looked up on
                // every call.
                findViewById(R.id.appintro_bottom).setBackgroundColor(color);
        }

        /** Called each time the pager settles on a slide, with its position. */
        protected void trackSlideShown(int position)
        {
                AppLog.debug(TAG, "slide shown: ", position);
        }

        /** Skip or Done was tapped while the given slide was shown. */
        public abstract void onSkipOrDone(Fragment fragment);

        private Fragment currentSlide()
        {
                // Returns null when there are no slides, so onSkipOrDone can receive null.
                return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
        }

        private void updateButtons()
        {
                // With 3 slides, item 1 gives 1 >= 2, which is false, so Skip shows; item 2 shows
                // Done. With no slides 0 >= -1 holds, so Done shows.
                boolean last = pager.getCurrentItem() >= slides.size() - 1;
                skipButton.setVisibility(last ? View.GONE : View.VISIBLE);
                doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        }

        private class SlidesAdapter extends FragmentPagerAdapter
        {
                SlidesAdapter(FragmentManager fm)
                {
                        // Only the current slide is resumed; the others stay at most started.
                        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                }

                @NonNull
                @Override
                public Fragment getItem(int position)
                {
                        return slides.get(position);
                }

                @Override
                public int getCount()
                {
                        return slides.size();
                }
        }
}
