package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.k.a.h_2;

import com.evvorio.android.smooz_app.free.R;

/**
 * Walkthrough slide built from a layout, an image and a header string, all passed as resource ids.
 */
public class SlideFragment extends h_2
{
        private int layoutResId;
        private int imageResId;
        private int headerResId;
        ImageView imageView;
        TextView headerText;

        public static SlideFragment newInstance(int layoutResId, int imageResId, int headerTextId)
        {
                SlideFragment slideFragment = new SlideFragment();
                Bundle args = new Bundle();
                // Key names here must match the ones read in c(); a mismatch leaves that id at 0.
                args.putInt("layoutResId", layoutResId);
                args.putInt("imageResId", imageResId);
                args.putInt("headerResId",headerTextId);
                slideFragment.m(args);
                return slideFragment;
        }

        @Override
        public void Fa()
        {
                super.Fa();
        }

        @Override
        public void c(Bundle savedInstanceState)
        {
                super.c(savedInstanceState);
                // Each id is read on its own, so a missing key leaves only that field at 0.
                if (O() != null && O().containsKey("layoutResId"))
                        layoutResId = O().getInt("layoutResId");
                if (O() != null && O().containsKey("imageResId"))
                        imageResId = O().getInt("imageResId");
                if (O() != null && O().containsKey("headerResId"))
                        headerResId = O().getInt("headerResId");
        }

        @Override
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

                View view = inflater.inflate(layoutResId, container, false);

                // The layout must contain image_view and header_text; if either is absent, the
                // calls below throw NullPointerException.
                imageView = view.findViewById(R.id.image_view);
                headerText=view.findViewById(R.id.header_text);

                headerText.setText(b(headerResId));
                imageView.setImageResource(imageResId);
                return view;
        }

}
