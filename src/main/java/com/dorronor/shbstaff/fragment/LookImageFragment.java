/*
 * Shows one image, loaded by Glide from the "url" argument, and closes the host activity with a
 * fade when the image is tapped.
 */
package com.dorronor.shbstaff.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorronor.shbstaff.R;

public class LookImageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_look_image, null);
        // Requires arguments holding a "url" entry; with no arguments set, getArguments() returns
        // null and this line throws.
        String url = getArguments().getString("url");
        ImageView img = view.findViewById(R.id.img);
        // Concatenating with "" turns a missing url into the text null before Glide loads it.
        Glide.with(getActivity()).load("" + url).into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image closes the host activity.
                getActivity().finish();
                // Called right after finish so the fade animations replace the default exit
                // transition.
                getActivity().overridePendingTransition(R.anim.act_fade_in_center, R.anim.act_fade_out_center);
            }
        });


        return view;
    }
}
