/*
 * Applies simple edits to one bitmap: rotating left or right, two mirror operations, and cropping
 * through a CropFragment stacked above this one. Every operation reads and replaces the editBitmap
 * field, so each edit builds on the previous result, and the ImageView is refreshed afterwards.
 * Cropped images come back through onCropped, which fits them to the display. Saving passes the
 * current editBitmap to the EditCallback and pops the back stack, while back pops without saving.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.videochallenge.videophotogrid.piccollage.R;

public class EditFragment extends BaseFragment implements CropFragment.CropCallback, View.OnClickListener {

    /**
     * Current working image; edits replace it with a new bitmap rather than drawing into it.
     */
    private Bitmap editBitmap;
    private EditCallback editCallback;
    private ImageView imageView;
    /**
     * Rebuilt at the start of each rotate or flip; afterwards it refers to the ImageView's image
     * matrix.
     */
    private Matrix matrix;

    private void setupImageView() {
        imageView = findViewById2(R.id.image_edit);
        imageView.setImageBitmap(editBitmap);
    }

    private void setupClickListeners() {
        findViewById2(R.id.btn_back).setOnClickListener(this);
        findViewById2(R.id.btn_save_edit).setOnClickListener(this);
        findViewById2(R.id.iv_crop).setOnClickListener(this);
        findViewById2(R.id.iv_right).setOnClickListener(this);
        findViewById2(R.id.iv_left).setOnClickListener(this);
        findViewById2(R.id.iv_vertical).setOnClickListener(this);
        findViewById2(R.id.iv_horizon).setOnClickListener(this);
    }

    /**
     * Scaling Y by -1 and then rotating 180° about the centre nets to scaling X by -1, so the
     * result is mirrored left to right.
     */
    private void flipVertical() {
        matrix = new Matrix();
        // Pivots use integer halves, so a 401-pixel-wide bitmap pivots at x = 200.
        matrix.postScale(1F, -1F, this.editBitmap.getWidth() / 2, this.editBitmap.getHeight() / 2);
        matrix.postRotate(180F, this.editBitmap.getWidth() / 2, this.editBitmap.getHeight() / 2);

        // A mirror keeps width and height; filter true smooths the resampled pixels.
        Bitmap flippedBitmap = Bitmap.createBitmap(this.editBitmap, 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight(), matrix, true);
        fitBitmapToFrame();
        editBitmap = flippedBitmap;
        imageView.setImageBitmap(flippedBitmap);
        matrix = imageView.getImageMatrix();
        matrix.set(matrix);
    }

    /**
     * Scaling X by -1 and then rotating 180° amounts to a mirror along Y.
     */
    private void flipHorizontal() {
        //flip horizontal
        matrix = new Matrix();
        matrix.postScale(-1F, 1F, this.editBitmap.getWidth() / 2, this.editBitmap.getHeight() / 2);
        matrix.postRotate(180F, this.editBitmap.getWidth() / 2, this.editBitmap.getHeight() / 2);

        Bitmap flippedBitmap = Bitmap.createBitmap(this.editBitmap, 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight(), matrix, true);

        fitBitmapToFrame();
        editBitmap = flippedBitmap;
        imageView.setImageBitmap(flippedBitmap);
        matrix = imageView.getImageMatrix();
        matrix.set(matrix);
    }

    //get scaled bitmap fit screen
    private Bitmap scaleToScreen(Bitmap src) {
        DisplayMetrics dMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        int screenWidth = dMetrics.widthPixels;
        int screenHeight = dMetrics.heightPixels;
        // The side whose ratio to the screen is larger is set to the screen size and the other
        // follows the aspect ratio with integer truncation; 2000x1000 on a 1080x1920 screen
        // compares 1.85 with 0.52, so the result is 1080x540. Smaller images are enlarged the same
        // way.
        if (((float) src.getWidth() / dMetrics.widthPixels) > ((float) src.getHeight() / dMetrics.heightPixels)) {
            int targetWidth = screenWidth;
            int targetHeight = (targetWidth * src.getHeight()) / src.getWidth();
            // filter false means nearest-neighbour scaling, with no smoothing.
            return Bitmap.createScaledBitmap(src, targetWidth, targetHeight, false);
        } else {
            int targetHeight = screenHeight;
            int targetWidth = (src.getWidth() * targetHeight) / src.getHeight();
            return Bitmap.createScaledBitmap(src, targetWidth, targetHeight, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_mv, container, false);
    }

    public static EditFragment newInstance(Bitmap editedBitmap, EditCallback callback) {
        EditFragment editFragment = new EditFragment();
        editFragment.editBitmap = editedBitmap;
        editFragment.editCallback = callback;

        return editFragment;
    }

    /**
     * Adds CropFragment on top instead of replacing this fragment, so this one and its views stay
     * alive to receive onCropped, and the back stack entry lets CropFragment's popBackStack return
     * here.
     */
    private void openCropFragment() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right)
                .add(R.id.container_edit_photo, CropFragment.newInstance(editBitmap, this))
                .addToBackStack(CropFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Enlarges editBitmap to fill the screen only when both sides are smaller than the screen; the
     * relatively larger side reaches the screen edge. For 400x300 on 1080x1920 the ratios are 0.37
     * and 0.16, so width becomes 1080 and height 1080 / 1.333 = 810.
     */
    private void fitBitmapToFrame() {
        int newWidth = editBitmap.getWidth();
        int newHeight = editBitmap.getHeight();
        float aspectRatio = (float) newWidth / newHeight;

        int maxWidth = ScreenUtils.getScreenWidthPx(requireContext());
        int maxHeight = ScreenUtils.getScreenHeightPx(requireContext());

        // Check if the bitmap dimensions are smaller than the maximum allowed dimensions
        if (newWidth < maxWidth && newHeight < maxHeight) {
            // Calculate the new dimensions based on the aspect ratio
            if (((float) newWidth / maxWidth) < ((float) newHeight / maxHeight)) {
                newWidth = (int) (maxHeight * aspectRatio);
                newHeight = maxHeight;
            } else {
                newHeight = (int) (maxWidth / aspectRatio);
                newWidth = maxWidth;
            }
        }

        // Runs even when the size is unchanged, so editBitmap is reassigned on every call.
        editBitmap = Bitmap.createScaledBitmap(editBitmap, newWidth, newHeight, false);
    }

    private void rotateLeft() {
        matrix = new Matrix();
        // Rotates -90° (counter-clockwise) about the centre; createBitmap shifts the rotated
        // result back to the origin, so a WxH image becomes HxW.
        matrix.postRotate(-90f, editBitmap.getWidth() / 2, editBitmap.getHeight() / 2);

        this.editBitmap = Bitmap.createBitmap(this.editBitmap, 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight(),
                matrix, false);
        // The rotated image is then enlarged only if both of its new sides are under the screen
        // size.
        fitBitmapToFrame();
        imageView.setImageBitmap(editBitmap);
        matrix = imageView.getImageMatrix();
        matrix.set(matrix);
    }

    private void rotateRight() {
        matrix = new Matrix();
        // Same steps as rotateLeft but turning 90° clockwise.
        matrix.postRotate(90f, this.editBitmap.getWidth() / 2, this.editBitmap.getHeight() / 2);

        this.editBitmap = Bitmap.createBitmap(this.editBitmap, 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight(),
                matrix, false);
        fitBitmapToFrame();
        imageView.setImageBitmap(editBitmap);
        matrix = imageView.getImageMatrix();
        matrix.set(matrix);
    }


    @Override
    public void initViews() {
        setupImageView();
        setupClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeEditor();
                break;
            case R.id.btn_save_edit:
                // Saves editBitmap even when no edit was made; the callback is optional and the
                // editor closes either way.
                if (editCallback != null) {
                    editCallback.onEditSaved(editBitmap);
                }
                closeEditor();
                break;
            case R.id.iv_crop:
                openCropFragment();
                break;
            case R.id.iv_right:
                rotateRight();
                break;
            case R.id.iv_left:
                rotateLeft();
                break;
            case R.id.iv_vertical:
                //Right to left
                flipVertical();
                break;
            case R.id.iv_horizon:
                //Top to bottom
                flipHorizontal();
                break;

        }
    }

    @Override
    public void onCropped(Bitmap cropped) {
        // The crop arrives from CropFragment at source resolution and is fitted to the display
        // before becoming the working bitmap, so later edits start from the scaled copy.
        editBitmap = scaleToScreen(cropped);
        imageView.setImageBitmap(editBitmap);
    }

    public void closeEditor() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public interface EditCallback {
        void onEditSaved(Bitmap edited);
    }
}
