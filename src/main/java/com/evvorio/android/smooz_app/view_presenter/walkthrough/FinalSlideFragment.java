package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.k.a.h_2;

import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.util.LinkTouchMovement;

/**
 * Slide whose layout id arrives only through the argument bundle.
 */
public class FinalSlideFragment extends h_2
{
        private int layoutResId;

        public static FinalSlideFragment newInstance(int layoutResId)
        {
                FinalSlideFragment slideFragment = new FinalSlideFragment();
                Bundle args = new Bundle();
                // The key must match the one read back in c().
                args.putInt("layoutResId", layoutResId);
                slideFragment.m(args);
                return slideFragment;
        }

        @Override
        public void Fa()
        {
                super.Fa();
        }


        @Override
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

                // If the argument was missing, layoutResId is still 0 here.
                View view = inflater.inflate(layoutResId, container, false);

                TextView textView = view.findViewById(R.id.welcome_text);
                LinkTouchMovement movementHandler = LinkTouchMovement.getInstance();
                // Layouts without welcome_text get no link handling.
                if (textView != null)
                {
                        textView.setMovementMethod(movementHandler);

                        // Opaque white in ARGB.
                        textView.setLinkTextColor(0xffffffff);

                        movementHandler.setClickListener(new WelcomeLinkListener(this));
                }


                return view;
        }

        @Override
        public void c(Bundle savedInstanceState)
        {
                super.c(savedInstanceState);
                // Without a bundle or the key, layoutResId keeps its default of 0.
                if (O() != null && O().containsKey("layoutResId"))
                        layoutResId = O().getInt("layoutResId");
        }

}
