/*
 * Last walkthrough slide. newInstance stores a layout id in the arguments, onCreate reads it back,
 * and onCreateView inflates that layout. If the layout has a welcome text view, onCreateView
 * installs a link movement method whose link clicks go to WelcomeLinkListener. onCreate must run
 * before onCreateView so the layout id is set; if the argument is absent, the id stays 0.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.util.LinkTouchMovement;

public class FinalSlideFragment extends Fragment
{
        private int layoutResId;

        public static FinalSlideFragment newInstance(int layoutResId)
        {
                FinalSlideFragment slideFragment = new FinalSlideFragment();
                Bundle args = new Bundle();
                // The key must match the one read back in onCreate().
                args.putInt("layoutResId", layoutResId);
                slideFragment.setArguments(args);
                return slideFragment;
        }

        @Override
        public void onResume()
        {
                super.onResume();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

                View view = inflater.inflate(layoutResId, container, false);

                TextView textView = view.findViewById(R.id.welcome_text);
                LinkTouchMovement movementHandler = LinkTouchMovement.newInstance();
                // A layout without welcome_text is still returned, only without link handling.
                if (textView != null)
                {
                        textView.setMovementMethod(movementHandler);

                        // 0xffffffff is opaque white in ARGB.
                        textView.setLinkTextColor(0xffffffff);

                        movementHandler.setClickListener(new WelcomeLinkListener(this));
                }


                return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                if (getArguments() != null && getArguments().containsKey("layoutResId"))
                        layoutResId = getArguments().getInt("layoutResId");
        }

}
