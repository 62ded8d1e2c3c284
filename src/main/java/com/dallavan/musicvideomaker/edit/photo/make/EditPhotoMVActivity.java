/*
 * Hosts the photo editor screen. onCreate sets the layout, and initScreen reads the photo type
 * from the intent; for TYPE_PHOTO_PATH it adds an EditPhotoFragment for the given path. initScreen
 * then loads an adaptive banner ad into the ad container. Back presses go to whichever editor
 * fragment occupies container_edit_photo, so it can run its own exit or close step. A result for
 * REQUEST_CODE_EDIT either adds the editor again or finishes the activity.
 */
package com.dallavan.musicvideomaker.edit.photo.make;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.EditPhotoFragment;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.EditorFragment;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.text.TextEditFragment;
import com.dallavan.musicvideomaker.edit.photo.make.utils.PhotoExtraKeys;
import com.videochallenge.videophotogrid.piccollage.R;

public class EditPhotoMVActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_EDIT = 1888;
    public static final int TYPE_COLLAGE = 7;
    public static final int TYPE_PHOTO_PATH = 2;
    /**
     * Replaced in initScreen. A missing extra yields 0.
     */
    private int photoType = 1;

    private void initScreen() {
        photoType = getIntent().getIntExtra(PhotoExtraKeys.EXTRA_PHOTO_TYPE, 0);

        // Only TYPE_PHOTO_PATH adds an editor. Any other value, including 0 from a missing extra,
        // leaves the screen with just the banner.
        if (photoType == TYPE_PHOTO_PATH) {
            String path = getIntent().getStringExtra(PhotoExtraKeys.EXTRA_PHOTO_PATH);
            showEditFragment(null, path);
        }
        new BannerAd.Builder(this)
                .setContainer(findViewById(R.id.container_ads_view))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(this))
                .build()
                .load();
    }

    /**
     * Adds nothing unless photoType is TYPE_PHOTO_PATH. The transaction goes on the back stack,
     * and commitAllowingStateLoss lets it run even after state has been saved.
     */
    private void showEditFragment(Intent intent, String impPath) {
        if (photoType == TYPE_PHOTO_PATH) {
            EditPhotoFragment fragment = EditPhotoFragment.newInstance(impPath, photoType);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_edit_photo, fragment)
                    .addToBackStack(EditPhotoFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_CODE_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                if (result != null) {
                    // An OK result with data adds the editor again with a null path. An OK result
                    // without data does nothing.
                    showEditFragment(result, null);
                }
            } else {
                // Any non-OK result for this request closes the screen.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_edit_photo);
        // The fragment in the container decides how back is handled; only when none of the three
        // types matches does the default back behaviour pop the stack or finish.
        if (fragment instanceof EditPhotoFragment) {
            ((EditPhotoFragment) fragment).showExitDialog();
        } else if (fragment instanceof EditorFragment) {
            ((EditorFragment) fragment).closeEditor();
        } else if (fragment instanceof TextEditFragment) {
            ((TextEditFragment) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The editor's fragments hold their bitmaps and listeners in fields that a saved state
        // cannot bring back, so none is restored: initScreen opens the editor again from the intent.
        super.onCreate(null);
        setContentView(R.layout.activity_edit_photo_mv);

        initScreen();
    }
}
