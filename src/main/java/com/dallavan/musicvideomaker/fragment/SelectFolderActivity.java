package com.dallavan.musicvideomaker.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the folder picker; the chosen folder comes back as the result extra "path_save_file".
 */
public class SelectFolderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; after recreation the fragment manager restores the picker itself,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SelectFolderFragment.newInstance())
                    .commit();
        }
    }
}
