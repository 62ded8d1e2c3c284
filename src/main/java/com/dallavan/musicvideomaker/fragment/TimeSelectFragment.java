/*
 * Lets the user pick a transition time from six option icons for the values 3 to 8 and pushes the
 * choice into the hosting PreviewActivity. onAttach stores the host. afterViewCreated binds the
 * icons, sets each to the unselected image, and selects the value read from TransitionSettings.
 * Each click maps its view id to a value and goes through selectOption, which moves the marker,
 * sets the activity's transitionTime and resets its playback.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.videochallenge.videophotogrid.piccollage.R;

import data.TransitionSettings;

public class TimeSelectFragment extends BaseFragment implements View.OnClickListener {

    private PreviewActivity previewActivity;
    /**
     * Starts at 0, so the first selectOption call clears option 0, which is already unselected.
     */
    private int selectedIndex;

    private final ImageView[] optionViews = new ImageView[6];

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PreviewActivity or this cast throws ClassCastException.
        previewActivity = (PreviewActivity) context;
    }

    @Override
    public void initViews() {
        // Nothing to set up here; the option views are bound in afterViewCreated
    }

    @Override
    protected void afterViewCreated(View view) {
        int speedIndex = TransitionSettings.getInstance().getSpeedIndex();
        optionViews[0] = view.findViewById(R.id.rd3);
        optionViews[1] = view.findViewById(R.id.rd4);
        optionViews[2] = view.findViewById(R.id.rd5);
        optionViews[3] = view.findViewById(R.id.rd6);
        optionViews[4] = view.findViewById(R.id.rd7);
        optionViews[5] = view.findViewById(R.id.rd8);
        for (ImageView optionView : optionViews) {
            optionView.setOnClickListener(this);
            optionView.setImageResource(R.drawable.ic_c);
        }
        selectOption(speedIndex);
    }

    public void selectOption(int speed) {
        // Clears the old marker before selectedIndex changes, so only one option shows as
        // selected.
        optionViews[selectedIndex].setImageResource(R.drawable.ic_c);
        // Speeds 3 to 8 map to options 0 to 5, e.g. speed 5 gives index 2; others mark the nearest.
        selectedIndex = Math.max(0, Math.min(speed - 3, optionViews.length - 1));
        optionViews[selectedIndex].setImageResource(R.drawable.ic_u);
        // The activity gets the raw value, not the clamped one: a value of 10 marks option 5 but
        // sets transitionTime to 10.
        previewActivity.transitionTime = speed;
        previewActivity.resetPlayback(speed);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views not listed here fall through and change nothing.
        switch (v.getId()) {
            case R.id.rd3: selectOption(3); break;
            case R.id.rd4: selectOption(4); break;
            case R.id.rd5: selectOption(5); break;
            case R.id.rd6: selectOption(6); break;
            case R.id.rd7: selectOption(7); break;
            case R.id.rd8: selectOption(8); break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_new, container, false);
    }
}
