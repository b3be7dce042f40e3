/*
 * Walkthrough slide showing one image and one header string. newInstance packs the layout, image
 * and header ids into the arguments, and onCreate copies whichever are present into fields.
 * onCreateView then inflates the layout and fills its image and header views. onCreate must run
 * first; an id whose argument is missing stays 0.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvorio.android.smooz_app.free.R;

public class SlideFragment extends Fragment
{
        private int layoutResId;
        private int imageResId;
        private int headerResId;
        /**
         * These view references are replaced on every onCreateView call.
         */
        ImageView imageView;
        TextView headerText;

        public static SlideFragment newInstance(int layoutResId, int imageResId, int headerTextId)
        {
                SlideFragment slideFragment = new SlideFragment();
                Bundle args = new Bundle();
                // Key names here must match the ones read in onCreate(); a mismatch leaves that id at 0.
                args.putInt("layoutResId", layoutResId);
                args.putInt("imageResId", imageResId);
                args.putInt("headerResId",headerTextId);
                slideFragment.setArguments(args);
                return slideFragment;
        }

        @Override
        public void onResume()
        {
                super.onResume();
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                if (getArguments() != null && getArguments().containsKey("layoutResId"))
                        layoutResId = getArguments().getInt("layoutResId");
                if (getArguments() != null && getArguments().containsKey("imageResId"))
                        imageResId = getArguments().getInt("imageResId");
                if (getArguments() != null && getArguments().containsKey("headerResId"))
                        headerResId = getArguments().getInt("headerResId");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

                View view = inflater.inflate(layoutResId, container, false);

                // There is no null check here, unlike in FinalSlideFragment. The layout must
                // contain both image_view and header_text, or setText throws a
                // NullPointerException. A headerResId of 0 makes getString throw
                // Resources.NotFoundException.
                imageView = view.findViewById(R.id.image_view);
                headerText=view.findViewById(R.id.header_text);

                headerText.setText(getString(headerResId));
                imageView.setImageResource(imageResId);
                return view;
        }

}
