/*
 * Handles link clicks in the final walkthrough slide by opening the clicked URL in
 * WebViewReaderActivity through the "link" extra. It logs one of two analytics events depending on
 * the URL before starting the activity.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.content.Intent;
import android.widget.TextView;

import com.evvorio.android.smooz_app.BaseApplication;
import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent;
import com.evvorio.android.smooz_app.util.LinkTouchMovement;

class WelcomeLinkListener implements LinkTouchMovement.ClickListener
{
        final FinalSlideFragment fragment;

        WelcomeLinkListener(FinalSlideFragment fragment)
        {
                this.fragment = fragment;
        }

        @Override
        public boolean accept(TextView view, String url)
        {
                // Needs the fragment to be attached, because getActivity() returns null once it is
                // detached.
                BaseApplication app = (BaseApplication) fragment.getActivity().getApplication();
                Intent intent = new Intent(fragment.getActivity(), WebViewReaderActivity.class);
                intent.putExtra("link", url);
                // This is an exact string match. Any other URL, even one differing only by a
                // trailing slash, is logged as the privacy policy event.
                if(url.equals(fragment.getString(R.string.terms_url)))
                {
                        AnalyticsEvent.WALKTHROUGH_CHECK_TERMS.track(null);
                }
                else
                {
                        AnalyticsEvent.WALKTHROUGH_CHECK_PRIVACY_POLICY.track(null);
                }


                fragment.startActivity(intent);
                return true;
        }
}
