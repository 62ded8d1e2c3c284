/*
 * Shows one photo whose path arrives in the fragment arguments, decoded by Glide at a square size
 * picked from the screen width and with no disk cache entry kept. Tapping the photo or the back
 * button pops the back stack. Create it through newInstance so the path reaches onViewCreated.
 */
package com.dallavan.musicvideomaker.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

public class PhotoPreviewFragment extends Fragment {

    private static final String PHOTO_PATH_KEY = "KEY_PHOTO_PATH";

    /**
     * The path is stored in the arguments Bundle under PHOTO_PATH_KEY, which is where
     * onViewCreated reads it back.
     */
    public static PhotoPreviewFragment newInstance(String photoPath) {
        Bundle args = new Bundle();
        args.putString(PHOTO_PATH_KEY, photoPath);
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.iv_preview);
        imageView.setOnClickListener(this::onPreviewClick);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The decode size steps with the screen width: 720 px or less gives 600, 721 to 1079 gives
        // 800, and 1080 or more keeps 900. For example, a 1080-wide screen gets a 900x900
        // override.
        int resourceSize = 900;
        if (width <= 720) {
            resourceSize = 600;
        } else if (width < 1080) {
            resourceSize = 800;
        }

        // With no arguments, nothing is loaded and the image stays empty, but both click listeners
        // still work.
        if (getArguments() != null) {
            String path = getArguments().getString(PHOTO_PATH_KEY);
            // override bounds the decoded bitmap to resourceSize on each side instead of the full
            // image resolution. DiskCacheStrategy.NONE keeps Glide from writing this image to its
            // disk cache.
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(path)
                    .apply(new RequestOptions().override(resourceSize, resourceSize))
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            request.into(imageView);
        }

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    /**
     * Tapping the photo does the same as the back button: it pops the top entry of the activity's
     * back stack.
     */
    private void onPreviewClick(View v){
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onBackClick(View v){
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
