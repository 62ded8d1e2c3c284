/*
 * Checks the editor's photo-edit tab on projects built by EditorTabs. One test deletes with
 * confirmation and is refused below three photos. Another sends the selected photo to
 * EditPhotoMVActivity and puts the returned path in its place. A third checks which photo is
 * selected after one is deleted. Every test reads the shared ProjectManager to see the effect of
 * its taps.
 */
package com.dallavan.musicvideomaker.fragment;

import androidx.recyclerview.widget.RecyclerView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.EditPhotoMVActivity;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.ProjectManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditTabFragmentTest {

    @Test
    public void deletingAPhotoIsConfirmedAndRefusedBelowThree() throws Exception {
        // Four photos allow one confirmed delete before the three-photo floor is reached.
        EditorTabs.project(4);
        PhotoEditTabFragment tab = EditorTabs.open(MainPagerAdapter.TAB_PHOTO_EDIT);

        // With no photo chosen, the first is selected, so confirming removes p0.png and keeps the
        // others in order.
        tab.requireView().findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = new ArrayList<>();
        for (ImageItem item : ProjectManager.getInstance().getAll()) left.add(new File(item.path).getName());
        assertEquals(List.of("p1.png", "p2.png", "p3.png"), left);

        // At three photos no new dialog appears, so the latest dialog is still the earlier
        // confirmation, and a toast explains the refusal instead.
        tab.requireView().findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(EditorTabs.editor.getString(R.string.atleast_three_image), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ProjectManager.getInstance().size());
    }

    @Test
    public void theEditedPhotoTakesTheSelectedPhotosPlace() throws Exception {
        EditorTabs.project(3);
        PhotoEditTabFragment tab = EditorTabs.open(MainPagerAdapter.TAB_PHOTO_EDIT);
        String first = ProjectManager.getInstance().getAll().get(0).path;

        tab.requireView().findViewById(R.id.iv_edit_image).performClick();
        // The edit screen is started for a result, so it is read from the editor's record of
        // activities started for result.
        Intent edit = shadowOf(EditorTabs.editor).getNextStartedActivityForResult().intent;
        assertEquals(EditPhotoMVActivity.class.getName(), edit.getComponent().getClassName());
        // The request carries the path under this key, while the result below returns it under
        // "key_photo_path"; each key is used as the tab reads it.
        assertEquals(first, edit.getStringExtra("com.photovideo.edit.KEY_PHOTO_PATH"));

        // A RESULT_OK carrying the edited path should replace the first photo in place, keeping
        // the count at three.
        shadowOf(EditorTabs.editor).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("key_photo_path", "/edited.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/edited.jpg", ProjectManager.getInstance().getAll().get(0).path);
        assertEquals(3, ProjectManager.getInstance().size());
    }

    @Test
    public void deletingTheSecondToLastPhotoSelectsThePhotoInItsPlace() throws Exception {
        EditorTabs.project(4);
        PhotoEditTabFragment tab = EditorTabs.open(MainPagerAdapter.TAB_PHOTO_EDIT);
        String last = ProjectManager.getInstance().getAll().get(3).path;
        RecyclerView photos = tab.requireView().findViewById(R.id.rv_photos);
        // two placeholders lead the list, so p2 is at 4
        photos.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Selects p2, index 2 of four; once it is deleted p3 moves into that index, so editing
        // should open the former last photo.
        photos.findViewHolderForAdapterPosition(4).itemView.performClick();

        tab.requireView().findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping edit shows, through the path in the started intent, which photo is selected now.
        tab.requireView().findViewById(R.id.iv_edit_image).performClick();
        Intent edit = shadowOf(EditorTabs.editor).getNextStartedActivityForResult().intent;
        assertEquals(last, edit.getStringExtra("com.photovideo.edit.KEY_PHOTO_PATH"));
    }
}
