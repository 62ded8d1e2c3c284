/*
 * Shows the project's photos in a horizontal, centering RecyclerView and lets the user add,
 * delete, edit, reorder and sort them. The backing list is padded with two hidden placeholder
 * items at each end, so every index, including selectedIndex, refers to the padded list. Clicks
 * and drag swaps update selectedIndex, which delete, edit and add then act on. Edits come back
 * through onActivityResult. Add and sort are handed to the host activity through
 * PhotoEditTabListener, which also hears about every list change. onViewCreated creates the
 * adapter, so it must run before setPhotos is called.
 */
package com.dallavan.musicvideomaker.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.adapters.PhotoEditAdapter;
import com.dallavan.musicvideomaker.custom.CenterLayoutManager;
import com.dallavan.musicvideomaker.edit.photo.make.EditPhotoMVActivity;
import com.dallavan.musicvideomaker.edit.photo.make.utils.PhotoExtraKeys;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import data.Keys;
import data.ProjectManager;
import app.swipe.SwipeItemTouchCallback;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditTabFragment extends Fragment implements PhotoEditAdapter.PhotoEditListener,
        View.OnClickListener {
    /**
     * Matched in onActivityResult so that only results from EditPhotoMVActivity replace a photo.
     */
    private static final int REQUEST_CODE_EDIT = 41;
    /**
     * The same list instance is given to the adapter, so changes made here show after a notify
     * call. Its size is the real photo count plus four placeholders.
     */
    private final List<ImageItem> photoList = new ArrayList<>();
    private RecyclerView photoRecyclerView;
    private PhotoEditAdapter photoAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Starts at 2, the first real photo after the two leading placeholders.
     */
    private int selectedIndex = 2;

    private void requestAddImage() {
        // The 80 limit is checked against ProjectManager's count, not photoList, because photoList
        // also holds the placeholders.
        if (ProjectManager.getInstance().size() >= 80) {
            Toast.makeText(getContext(), R.string.max_80_select_image, Toast.LENGTH_SHORT).show();
            return;
        }
        notifyActionStart();
        // getActivity() returns null once the fragment is detached, so the null check skips the
        // callback in that case.
        PhotoEditTabListener listener = ((PhotoEditTabListener) getActivity());
        if (listener != null) {
            listener.onAddImageRequested(selectedIndex);
        }
        // Reached only when the limit check passes, so no ad shows when adding is refused.
        MediaUtils.showAd(getActivity());
    }

    private void confirmDeleteImage() {
        // Because of the four placeholders, size > 7 means at least four real photos, so a delete
        // still leaves three. With three photos the size is 7 and the toast shows instead.
        if (this.photoList.size() > 7) {
            notifyActionStart();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder
                    .setTitle(R.string.delete)
                    .setMessage(R.string.msg_delete_image).setPositiveButton(R.string.delete, (dialog, which) -> deleteSelectedImage(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            Toast.makeText(getContext(), getString(R.string.atleast_three_image), Toast.LENGTH_SHORT).show();
        }
    }

    private void openEditImage() {
        notifyActionStart();
        Intent intent = new Intent(requireContext(), EditPhotoMVActivity.class);
        intent.putExtra(PhotoExtraKeys.EXTRA_PHOTO_TYPE, 2);
        intent.putExtra(PhotoExtraKeys.EXTRA_PHOTO_PATH, this.photoList.get(this.selectedIndex).path);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    /**
     * Runs from the dialog's positive button. It removes the selected item, clamps the selection
     * to the last real photo, then reports the change and scrolls to the new selection.
     */
    private void deleteSelectedImage(DialogInterface dialog, int which) {
        DebugLog.logDebug("xxx path: " + this.photoList.get(this.selectedIndex).path + this.photoList.size());
        this.photoList.remove(this.selectedIndex);
        this.photoAdapter.notifyItemRemoved(this.selectedIndex);
        // Real photos sit at indices 2 to size - 3. With four photos (size 8), deleting index 5
        // leaves size 7, and since 5 > 4 the selection steps back to 4.
        if (this.selectedIndex > this.photoList.size() - 3) {
            this.selectedIndex--;
        }
        // Rebinds every remaining row after the removal, so views hold their new positions.
        this.photoAdapter.notifyDataSetChanged();
        notifyPhotosChanged();
        this.photoRecyclerView.smoothScrollToPosition(selectedIndex);
    }

    private void notifyPhotosChanged() {
        PhotoEditTabListener listener = ((PhotoEditTabListener) getActivity());
        if (listener != null) {
            listener.onPhotosChanged(this.photoList);
        }
    }

    private void notifyActionStart() {
        PhotoEditTabListener listener = ((PhotoEditTabListener) getActivity());
        if (listener != null) {
            listener.onActionStart();
        }
    }

    private void requestSort() {
        notifyActionStart();
        PhotoEditTabListener listener = ((PhotoEditTabListener) getActivity());
        if (listener != null) {
            listener.onSortRequested();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logDebug("xxx result edit 1111111111");
        // Canceled edits leave the list untouched.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            // The edited file's path is read from Keys.KEY_PHOTO_PATH. A missing path leaves the
            // list unchanged.
            String path = data.getStringExtra(Keys.KEY_PHOTO_PATH);
            if (path == null) {
                return;
            }
            // A fresh ImageItem is built with only the new path and the old item's isRotate flag,
            // so the rotation state survives the edit.
            boolean isRotate = photoList.get(selectedIndex).isRotate;
            ImageItem imageItem = new ImageItem();
            imageItem.path = path;
            imageItem.isRotate = isRotate;
            photoList.set(this.selectedIndex, imageItem);
            photoAdapter.notifyItemChanged(this.selectedIndex);
            notifyPhotosChanged();
            DebugLog.logDebug("xxx result edit: " + data.getStringExtra(Keys.KEY_PHOTO_PATH));
        }
    }

    /**
     * Rebuilds the padded list from the given photos. A single placeholder instance fills all four
     * padding slots.
     */
    public void setPhotos(List<ImageItem> photos) {
        ImageItem imageItemFake = new ImageItem();
        imageItemFake.hidden = true;
        imageItemFake.path = "fake_path";

        photoList.clear();
        photoList.addAll(photos);

        // Two placeholder items at each end so the real photos can be centered
        photoList.add(0, imageItemFake);
        photoList.add(0, imageItemFake);
        // Adding at index size() appends, so these two calls pad the end.
        photoList.add(photoList.size(), imageItemFake);
        photoList.add(photoList.size(), imageItemFake);

        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        this.itemTouchHelper.startDrag(viewHolder);
        notifyActionStart();
    }

    @Override
    public void onSwapped(int position) {
        // The selection follows the moved item to its new position. The scroll is posted 200 ms
        // later on the current thread's looper rather than run immediately.
        selectedIndex = position;
        new Handler().postDelayed(() -> {
            scrollToPosition(position);
        }, 200);
        notifyPhotosChanged();
    }

    @Override
    public void onPhotoClick(int position) {
        // Any tapped position becomes the selection, and the list scrolls to center it.
        selectedIndex = position;
        this.photoRecyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_add_image).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_image).setOnClickListener(this);
        view.findViewById(R.id.iv_sort).setOnClickListener(this);
        this.photoList.clear();
        // Loads the initial photos from ProjectManager, then pads them the same way setPhotos
        // does.
        this.photoList.addAll(ProjectManager.getInstance().getAll());
        ImageItem imageItemFake = new ImageItem();
        imageItemFake.hidden = true;
        imageItemFake.path = "fake_path";
        this.photoList.add(0, imageItemFake);
        this.photoList.add(0, imageItemFake);
        this.photoList.add(this.photoList.size(), imageItemFake);
        this.photoList.add(this.photoList.size(), imageItemFake);
        this.photoRecyclerView = view.findViewById(R.id.rv_photos);
        this.photoAdapter = new PhotoEditAdapter(this.photoList, requireContext(), this);
        photoRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        photoRecyclerView.setAdapter(this.photoAdapter);
        SwipeItemTouchCallback swipeCallback = new SwipeItemTouchCallback(this.photoAdapter, 1);
        this.itemTouchHelper = new ItemTouchHelper(swipeCallback);
        this.itemTouchHelper.attachToRecyclerView(this.photoRecyclerView);
        // Scrolls to position 0, a placeholder, 200 ms after setup rather than immediately.
        new Handler().postDelayed(() -> {
            scrollToStart();
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Edit and sort show an ad after their action runs, while add shows
        // one inside requestAddImage and delete shows none.
        switch (v.getId()) {
            case R.id.iv_add_image:
                requestAddImage();
                return;
            case R.id.iv_delete:
                confirmDeleteImage();
                return;
            case R.id.iv_edit_image:
                openEditImage();
                MediaUtils.showAd(getActivity());
                return;
            case R.id.iv_sort:

                requestSort();
                MediaUtils.showAd(getActivity());
                return;
            default:
                return;
        }
    }

    private void scrollToPosition(int position) {
        this.photoRecyclerView.smoothScrollToPosition(position);
    }

    private void scrollToStart() {
        this.photoRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_photo_edit_tab, container, false);
    }

    /**
     * The host activity is cast to this interface. onAddImageRequested receives selectedIndex as
     * an index into the padded list, and onPhotosChanged receives the padded list itself.
     */
    public interface PhotoEditTabListener {
        void onActionStart();

        void onPhotosChanged(List<ImageItem> photoList);

        void onSortRequested();

        void onAddImageRequested(int selectedIndex);
    }
}
