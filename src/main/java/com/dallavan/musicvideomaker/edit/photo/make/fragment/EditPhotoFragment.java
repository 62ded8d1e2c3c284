/*
 * Edits one photo on a screen that stacks tool panels over it. The photo is composed at screen
 * size on a background thread and shown in the image view. Filter, adjust, edit, overlay, flares,
 * collage and other tool panels are fragments added over container_edit_photo, and each is given
 * the current bitmap. The panels report results through the callbacks below, which push the result
 * into a bounded undo history, make it current and show it. Stickers and text are items on a
 * collage view laid over the image; saving draws them onto a copy of the current bitmap, scaled
 * from view size to bitmap size. In mode 2 a finished save hands the output path and title back to
 * the calling activity.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.edit.photo.make.adapter.IconAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.adapter.StickerAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.adapter.text.TextStyleAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.CollageItem;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.CollageView;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.StickerItem;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.TextBubbleItem;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.text.TextEditFragment;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.text.TextSettingsFragment;
import com.dallavan.musicvideomaker.edit.photo.make.utils.ApplyEffectTask;
import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.dallavan.musicvideomaker.util.BitmapComposer;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.StickerCache;
import com.soltara.filter.FilterFragment;
import com.soltara.filter.gpu.util.GpuImageUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import dialog.ExitDialogFragment;
import dialog.SaveDialogFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no work of its own past listener plumbing; every panel and dialog below takes this
 * fragment as its callback, so results come back through the overridden methods.
 */
public class EditPhotoFragment extends BaseFragment implements FilterFragment.FilterListener,
        View.OnClickListener, OverlayFragment.OverlayBitmapListener, FlaresFragment.FlaresSaveCallback, AdjustFragment.ResultListener,
        EditFragment.EditCallback, IconAdapter.OnIconSelectedListener, CollageItem.CollageItemListener, StickerAdapter.StickerActionListener,
        ApplyEffectTask.ApplyEffectListener, TextSettingsFragment.TextEditListener, TextStyleAdapter.TextStyleAdapterListener, PhotoCollageFragment.CollageChangeListener, ExitDialogFragment.ExitListener, SaveDialogFragment.SaveListener, TextInputFragment.TextSaveListener {
    private View progressBar;
    private ImageView imageView;
    /**
     * The photo as composed at screen size; reset returns to it, and onEditSaved composes it
     * again.
     */
    private Bitmap loadedBitmap;
    /**
     * Stays null until the load finishes, which is how onClick holds tools back; otherwise it is
     * the bitmap shown and the last history entry.
     */
    private Bitmap currentBitmap;
    /**
     * Ordered oldest first, so the last element is the bitmap on screen and the one before it is
     * the undo target.
     */
    private final List<Bitmap> bitmapHistory = new ArrayList<>();
    private io.reactivex.rxjava3.disposables.Disposable loadDisposable;
    private CollageView collageView;
    private String photoPath;
    /**
     * Only the value 2 changes behaviour, in onSaved.
     */
    private int mode = 0;

    private void pushHistory(Bitmap value) {
        // Keep at most six undo steps
        if (bitmapHistory.size() >= 6) {
            // Removing index 0 drops the oldest step, so with six entries [A..F] adding G leaves
            // [B..G].
            bitmapHistory.remove(0);
        }

        bitmapHistory.add(value);
    }

    private void findViews() {
        progressBar = findViewById2(R.id.progress_bar);
        imageView = findViewById2(R.id.img_container_collage);
        collageView = findViewById2(R.id.collage_view_mv);
    }

    private void setClickListeners() {
        findViewById2(R.id.btn_back).setOnClickListener(this);
        findViewById2(R.id.btn_save_photo).setOnClickListener(this);
        findViewById2(R.id.btn_undo).setOnClickListener(this);
        findViewById2(R.id.btn_reset).setOnClickListener(this);
        findViewById2(R.id.iv_overlay).setOnClickListener(this);
        findViewById2(R.id.iv_filter).setOnClickListener(this);
        findViewById2(R.id.iv_adjust).setOnClickListener(this);
        findViewById2(R.id.iv_edit).setOnClickListener(this);
        findViewById2(R.id.iv_text).setOnClickListener(this);
        findViewById2(R.id.iv_sticker).setOnClickListener(this);
        findViewById2(R.id.iv_flares).setOnClickListener(this);
        findViewById2(R.id.iv_collage).setOnClickListener(this);
    }

    @Override
    public void onIconSelected(String filePath) {
        // The selected icon path is treated as an asset path and becomes a new sticker.
        addStickerFromAsset(filePath);
    }

    private void addStickerFromAsset(String assetSticker) {
        StickerItem item = new StickerItem(collageView);
        item.setListener(this);

        // Loaded from the app's assets by path, the same way setTextTexture loads textures.
        Bitmap stickerBitmap = GpuImageUtils.loadBitmap(
                getResources(),
                assetSticker
        );


        // Width and height are multiplied by 1.0, so the sticker keeps its source size.
        Bitmap scaledSticker = Bitmap.createScaledBitmap(
                stickerBitmap,
                (int)(stickerBitmap.getWidth() * 1.0),
                (int)(stickerBitmap.getHeight() * 1.0),
                false
        );

        item.setBitmap(scaledSticker);
        // Clearing the draw lets the new sticker appear at once.
        collageView.addItem(item, collageView.getHeight());
        collageView.invalidate();
    }

    // Scales the matrix and its translation so an item placed on the view lands on the full-size bitmap
    private Matrix scaleMatrix(Matrix originMatrix, float factor) {
        Matrix matrix = new Matrix(originMatrix);

        float[] matrixValues = new float[9];
        originMatrix.getValues(matrixValues);

        float tx = matrixValues[2];
        float ty = matrixValues[5];

        // preScale puts the scale in front of the item's own transform, multiplying its scale and
        // rotation by factor while leaving its translation tx, ty unchanged.
        matrix.preScale(factor, factor);

        Matrix tmpMatrix = new Matrix();
        // Adds factor·t − t to each translation so the total becomes factor·t; with factor 2 and
        // tx 100 the offset grows from 100 to 200, matching where the item sits on the doubled
        // bitmap.
        tmpMatrix.setTranslate(
                factor * tx - tx,
                factor * ty - ty
        );

        matrix.postConcat(tmpMatrix);
        return matrix;
    }

    /**
     * Returns true because RxJava 3 fromCallable does not allow a null result, so a value is
     * needed to reach onImageLoaded; an exception thrown here goes to the error handler set in
     * initViews.
     */
    private Boolean loadImage() throws Exception {
        final BitmapComposer composer = new BitmapComposer(requireActivity());

        loadedBitmap = composer.compose(
                photoPath,
                ScreenUtils.getScreenWidthPx(context),
                ScreenUtils.getScreenHeightPx(context)
        );
        // An unreadable photo is a failed load, reported by showLoadError.
        if (loadedBitmap == null) throw new IOException("Cannot read " + photoPath);

        return true;
    }

    private void onImageLoaded(Boolean value) throws Throwable {
        progressBar.setVisibility(View.GONE);
        // The loaded bitmap itself becomes the first history entry, so undo can never go past it.
        currentBitmap = loadedBitmap;

        pushHistory(currentBitmap);
        showBitmap(loadedBitmap);
    }

    /**
     * A dialog that cannot be cancelled offers only OK, which finishes the activity: for a missing
     * photo path and for a photo that cannot be read.
     */
    private void showLoadError() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(R.string.msg_error)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, this::onExitConfirmed)
                .show();
    }

    /**
     * A null negative listener makes Cancel just dismiss the dialog.
     */
    private void showResetDialog(@Nullable String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogThemeWhite);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, this::onResetConfirmed);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private void onResetConfirmed(DialogInterface dialog, int value) {
        // Restores the composed photo and cuts the history back to that single entry, so undo has
        // nothing left and reset is no longer offered.
        showBitmap(loadedBitmap);

        currentBitmap = loadedBitmap;
        bitmapHistory.clear();
        bitmapHistory.add(currentBitmap);
    }

    /**
     * Builds the asset paths of one sticker category, numbered 1 to n: 15, 14, 22, 16, 9, 10 and
     * 30 files for categories 1 to 7; any other index yields an empty list.
     */
    private ArrayList<String> getStickerPaths(int index) {
        ArrayList<String> stickers = new ArrayList<>();
        switch (index) {
            case 1:
                for (int i = 1; i <= 15; i++) {
                    stickers.add("sticker/1/" + i + ".png");
                }
                break;
            case 2:
                for (int i = 1; i <= 14; i++) {
                    stickers.add("sticker/2/" + i + ".png");
                }
                break;
            case 3:
                for (int i = 1; i <= 22; i++) {
                    stickers.add("sticker/3/" + i + ".png");
                }
                break;
            case 4:
                for (int i = 1; i <= 16; i++) {
                    stickers.add("sticker/4/" + i + ".png");
                }
                break;
            case 5:
                for (int i = 1; i <= 9; i++) {
                    stickers.add("sticker/5/" + i + ".png");
                }
                break;
            case 6:
                for (int i = 1; i <= 10; i++) {
                    stickers.add("sticker/6/" + i + ".png");
                }
                break;
            case 7:
                for (int i = 1; i <= 30; i++) {
                    stickers.add("sticker/7/" + i + ".png");
                }
                break;
        }
        return stickers;
    }

    /**
     * Stores the path and mode straight on the instance; a null path makes initViews show the load
     * error instead of loading.
     */
    public static EditPhotoFragment newInstance(String path, int mode) {
        EditPhotoFragment fragment = new EditPhotoFragment();
        fragment.photoPath = path;
        fragment.mode = mode;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_photo_mv, container, false);
    }

    private void openAdjust() {
        // Like the other tool panels, this is added over the editor rather than replacing it, so
        // the editor keeps its state, and the back stack entry lets Back close the panel.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, AdjustFragment.newInstance(this, currentBitmap))
                .addToBackStack("AdjustFragment")
                .commit();
        // The ad is requested after the commit, so the panel opens whether or not an ad shows.
        MediaUtils.showAd(getActivity());
    }

    private void openEdit() {
        EditFragment fragment = EditFragment.newInstance(currentBitmap, this);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, fragment)
                .addToBackStack("FilterFragment")
                .commit();
        MediaUtils.showAd(getActivity());
    }

    private void openFilter() {
        FilterFragment fragment = FilterFragment.newInstance(currentBitmap, this);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, fragment)
                .addToBackStack("FilterFragment")
                .commit();
        MediaUtils.showAd(getActivity());
    }

    private void openOverlay() {
        Bundle b = new Bundle();
        b.putString("OVERLAY", "TEXTURE");
        OverlayFragment fragment = OverlayFragment.newInstance(b, this, currentBitmap);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, fragment)
                .addToBackStack("FilterFragment")
                .commit();
        MediaUtils.showAd(getActivity());
    }

    /**
     * Shared route for panels opened without an ad; the back stack entry is named after the
     * fragment's class.
     */
    private void openPanel(Fragment fragment) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    private void openSticker() {
        ArrayList<String> stickerPaths = new ArrayList<>();
        // Takes the first path of each of the seven categories as that category's thumbnail; this
        // relies on initViews having filled StickerCache under keys sticker1 to sticker7.
        for (int i = 1; i <= 7; i++) {
            stickerPaths.add(StickerCache.stickerMap.get("sticker" + i).get(0));
        }
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, StickerFragment.newInstance(stickerPaths,
                        this))
                .addToBackStack(StickerFragment.class.getSimpleName())
                .commit();
        MediaUtils.showAd(getActivity());
    }

    /**
     * Runs from onDestroy, after which none of these bitmaps may be drawn.
     */
    private void recycleBitmaps() {
        if (loadedBitmap != null) {
            loadedBitmap.recycle();
        }

        if (currentBitmap != null) {
            currentBitmap.recycle();
        }

        for (Bitmap bit : bitmapHistory) {
            if (bit != null) {
                bit.recycle();
            }
        }
    }

    /**
     * Builds the bitmap that is saved: the current photo at full size with every collage item
     * drawn on top in list order, so later items cover earlier ones.
     */
    private Bitmap renderCollage() {
        List<CollageItem> items = collageView.getListItem();
        TextPaint paint = new TextPaint();

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Bitmap result = Bitmap.createBitmap(currentBitmap.getWidth(),
                currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        // Clearing no flags and setting FILTER_BITMAP_FLAG gives every bitmap drawn on this canvas
        // filtering, which smooths items scaled up to bitmap size.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));

        canvas.drawBitmap(currentBitmap, 0, 0, bitmapPaint);

        for (int i = 0; i < items.size(); i++) {
            CollageItem item = items.get(i);

            if (item instanceof StickerItem) {
                StickerItem stickerItem = (StickerItem) item;
                // One paint is shared by all stickers, so each sticker sets its own alpha before
                // drawing.
                bitmapPaint.setAlpha(stickerItem.getAlpha());

                canvas.drawBitmap(
                        item.getBitmap(),
                        scaleMatrix(item.getMatrix(), getScaleFactor()),
                        bitmapPaint
                );

            }else if (item instanceof TextBubbleItem) {
                TextBubbleItem txtItem = (TextBubbleItem) item;
                // Text items are drawn as bitmaps, but the paint carries the item's color,
                // typeface and shader; items of any other type are not drawn.
                paint.setColor(txtItem.getTextPaint().getColor());
                paint.setTypeface(txtItem.getTextPaint().getTypeface());
                paint.setShader(txtItem.getTextPaint().getShader());
                canvas.drawBitmap(
                        item.getBitmap(),
                        scaleMatrix(item.getMatrix(), getScaleFactor()),
                        paint
                );
            }


        }

        return result;
    }

    private float getScaleFactor() {
        // Bitmap width over view width, used for both axes; a 2160 px wide bitmap shown in a 1080
        // px wide view gives 2.
        return currentBitmap.getWidth() * 1.0f / collageView.getWidth();
    }

    public void showExitDialog() {
        ExitDialogFragment dialogFragment = ExitDialogFragment.newInstance(this);
        dialogFragment.show(requireActivity().getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
    }

    @Override
    public void onSave(Bitmap bitmap) {
        // Hands the bitmap to ApplyEffectTask with this fragment as listener, instead of making it
        // current directly.
        ApplyEffectTask task = new ApplyEffectTask(getActivity(), bitmap);
        task.setListener(this);
        task.execute();
    }

    @Override
    public void applyBlendBitmap(Bitmap bitmap) {
        // Takes the same path as onSave.
        ApplyEffectTask task = new ApplyEffectTask(getActivity(), bitmap);
        task.setListener(this);
        task.execute();
    }

    private void addTextItem(String text){
        TextBubbleItem  item = new TextBubbleItem(collageView);
        item.setListener(this);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        // Invalidating right after adding makes the new text visible without waiting for another
        // draw.
        collageView.addItem(item, collageView.getHeight());
        collageView.invalidate();
    }

    private void openTextFragment(){
        // Opens the text style panel, which takes the collage view's id and this fragment as both
        // of its listeners.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container_edit_photo, TextEditFragment.newInstance(R.id.collage_view_mv,
                        this, this))
                .addToBackStack(TextEditFragment.class.getSimpleName())
                .commit();
    }

    private void openTextEditor(String txt, boolean isEdit){
        // Unlike the tool panels, the text input screen opens with no animation and no ad.
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_edit_photo, TextInputFragment.newInstance(this, txt, isEdit))
                .addToBackStack(TextInputFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void initViews() {
        findViews();
        setClickListeners();
        // The sticker cache is filled only on this branch, but tools stay blocked until a photo
        // loads, so openSticker only runs after this has run.
        if (photoPath != null) {
            // The image is composed on a background scheduler and delivered on the main thread.
            // The disposable is kept so that onDestroyView can cancel a load still running when the view goes
            // away.
            loadDisposable = Observable.fromCallable(this::loadImage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onImageLoaded, e -> showLoadError());

            Map<String, List<String>> collectionMap = new HashMap<>();
            for (int i = 1; i <= 7; i++) {
                ArrayList<String> listSticker = getStickerPaths(i);
                collectionMap.put("sticker" + i, listSticker);
            }
            StickerCache.putAllStickers(collectionMap);
        } else {
            showLoadError();
        }
    }


    @Override
    public void onClick(View v) {
        // Until the photo has loaded there is nothing to edit or save, so only back acts.
        if (currentBitmap == null && v.getId() != R.id.btn_back) return;
        if (v.getId() == R.id.btn_back) {
            showExitDialog();
        } else if (v.getId() == R.id.btn_undo) {
            // At least two entries are needed because the last one is the bitmap on screen; with
            // [A, B, C] showing C, the screen moves to B and the list becomes [A, B].
            if (bitmapHistory.size() >= 2) {
                currentBitmap = bitmapHistory.get(bitmapHistory.size() - 2);
                showBitmap(currentBitmap);
                bitmapHistory.remove(bitmapHistory.size() - 1);
            }
        } else if (v.getId() == R.id.btn_reset) {
            // A single entry means nothing has changed since the load, so no dialog is shown.
            if (bitmapHistory.size() > 1) {
                showResetDialog(context.getString(R.string.return_default));
            }
        } else if (v.getId() == R.id.btn_save_photo) {
            // The collage is rendered at click time, so the dialog gets the items as they are
            // placed at that moment.
            SaveDialogFragment dialogFragment = SaveDialogFragment.newInstance(this, renderCollage());
            dialogFragment.show(requireActivity().getSupportFragmentManager(), SaveDialogFragment.class.getSimpleName());
        } else if (v.getId() == R.id.iv_overlay) {
            openOverlay();
        } else if (v.getId() == R.id.iv_filter) {
            openFilter();
        } else if (v.getId() == R.id.iv_adjust) {
            openAdjust();
        } else if (v.getId() == R.id.iv_edit) {
            openEdit();
        } else if (v.getId() == R.id.iv_text) {
            // An empty string with isEdit false starts a new text item, not an edit of the
            // selected one.
            openTextEditor("", false);
        } else if (v.getId() == R.id.iv_sticker) {
            openSticker();
        } else if (v.getId() == R.id.iv_flares) {
            openPanel(FlaresFragment.newInstance(this, currentBitmap));
        } else if (v.getId() == R.id.iv_collage) {
            // setListener returns the fragment, so it can be passed to openPanel in one
            // expression.
            openPanel(PhotoCollageFragment.newInstance(currentBitmap).setListener(this));
        }
    }

    private void onExitConfirmed(DialogInterface dialog, int value) {
        // Used as the OK action of the load-error dialog; it ends the whole activity, not just
        // this fragment.
        getActivity().finish();
    }

    private void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onExitConfirmed() {
        // Called by the exit dialog once leaving is confirmed.
        requireActivity().finish();
    }

    @Override
    public void onBitmapReady(Bitmap value) {
        // Every result callback keeps this order: push, set current, show, so the last history
        // entry always equals currentBitmap, which undo relies on.
        pushHistory(value);
        currentBitmap = value;
        showBitmap(value);
    }

    @Override
    public void onFlaresSaved(Bitmap value) {
        pushHistory(value);
        currentBitmap = value;
        showBitmap(value);
    }

    @Override
    public void onResult(Bitmap value) {
        pushHistory(value);
        currentBitmap = value;
        showBitmap(value);
    }

    @Override
    public void onEditSaved(Bitmap value) {
        // Composes the source photo again on the calling thread at screen size, so a later reset
        // shows this new copy, not the first one loaded.
        loadedBitmap = new BitmapComposer(requireActivity()).compose(
                photoPath,
                ScreenUtils.getScreenWidthPx(context),
                ScreenUtils.getScreenHeightPx(context));

        pushHistory(value);
        currentBitmap = value;
        showBitmap(value);
    }

    @Override
    public void onItemSelected(CollageItem item, boolean animation) {
        Fragment fragment = requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.container_edit_photo);

        if (item instanceof StickerItem) {
            // Selecting a sticker closes the sticker picker if it is on top; if the sticker editor
            // is already on top nothing more happens, so it is never stacked twice.
            if (fragment instanceof StickerFragment) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else if (fragment instanceof EditorFragment) return;

            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                            R.anim.menu_pop_exit)
                    .add(R.id.container_edit_photo, EditorFragment.newInstance(collageView,
                            ((StickerItem)item).getAlpha(), this))
                    .addToBackStack(EditorFragment.class.getSimpleName())
                    .commit();

        }else if (item instanceof TextBubbleItem) {
            // The text style panel is only added when it is not already on top.
            if (fragment instanceof TextEditFragment) return;

            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                            R.anim.menu_pop_exit)
                    .add(R.id.container_edit_photo, TextEditFragment.newInstance(R.id.collage_view_mv,
                            this, this))
                    .addToBackStack(TextEditFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onItemDeselected(CollageItem item) {
        Fragment fragment = requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.container_edit_photo);

        if (item instanceof StickerItem) {
            // Only the panel that matches the item's type is closed, and only when it is the
            // fragment on top of the container.
            if (fragment instanceof EditorFragment) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (item instanceof TextBubbleItem) {
            if (fragment instanceof TextEditFragment) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onItemMoved(CollageItem item) {

    }

    @Override
    public void onItemTouched(CollageItem item) {

    }

    @Override
    public void onItemReleased(CollageItem item) {
        // Releasing an item closes its panel the same way deselecting it does.
        Fragment fragment = requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.container_edit_photo);

        if (item instanceof StickerItem) {
            if (fragment instanceof EditorFragment) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (item instanceof TextBubbleItem) {
            if (fragment instanceof TextEditFragment) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmaps();
    }

    @Override
    public void openTextEdit(CollageItem item) {
        if(item instanceof TextBubbleItem)
            openTextEditor(((TextBubbleItem) item).getText(), true);
    }

    @Override
    public void onSeekChanged(int seek) {
        // The slider value is offset by 20, so a value of 0 gives the sticker alpha 20.
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        stickerItem.setPaintAlpha(seek + 20);
        collageView.invalidate();
    }

    @Override
    public void onFrameChanged(int itemId, int page, String thumbPath) {
    }

    @Override
    public void onMoveLeft() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        // Each arrow steps the selected sticker 5 px; the first argument is 3 for left, 4 for
        // right, 1 for up and 2 for down.
        stickerItem.moveBy(3, -5, 0);
        collageView.invalidate();
    }

    @Override
    public void onMoveRight() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        stickerItem.moveBy(4, 5, 0);
        collageView.invalidate();
    }

    @Override
    public void onMoveUp() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        stickerItem.moveBy(1, 0, -5);
        collageView.invalidate();
    }

    @Override
    public void onMoveDown() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        stickerItem.moveBy(2, 0, 5);
        collageView.invalidate();
    }

    @Override
    public void onZoomIn() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        // Each press scales by 5 percent; zooming in and then out leaves 1.05 × 0.95 = 0.9975 of
        // the size.
        stickerItem.scaleBy(1.05f);
        collageView.invalidate();
    }

    @Override
    public void onZoomOut() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        stickerItem.scaleBy(0.95f);
        collageView.invalidate();
    }

    @Override
    public void onRotateLeft() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        // Each press rotates by 2 in the opposite sign of onRotateRight.
        stickerItem.rotateBy(-2f);
        collageView.invalidate();
    }

    @Override
    public void onRotateRight() {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        stickerItem.rotateBy(2);
        collageView.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onSaved(String outPath, String title) {
        // Only mode 2 returns the saved file to the caller; in any other mode this callback does
        // nothing here.
        if (mode == 2) {
            Intent intent = new Intent();
            // The caller reads the saved file's path and title back under these two keys.
            intent.putExtra("key_photo_path", outPath);
            intent.putExtra("key_photo_title", title);

            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        }
    }

    @Override
    public void onFontSelected(String font) {
        // Fonts apply only when the selected item is text; the font string is an asset path loaded
        // as a Typeface.
        if (collageView.getCurrentItem().getItemType() != CollageItem.ItemType.TEXT) return;

        TextBubbleItem textBubbleItem = (TextBubbleItem) collageView.getCurrentItem();
        textBubbleItem.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        collageView.invalidate();
    }

    @Override
    public void setTextTexture(String assetTexture) {
        Bitmap textureBitmap = GpuImageUtils.loadBitmap(
                getResources(),
                assetTexture
        );

        // REPEAT on both axes tiles the texture across text of any size.
        BitmapShader textureShader = new BitmapShader(
                textureBitmap,
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
        );

        TextBubbleItem textBubbleItem = (TextBubbleItem) collageView.getCurrentItem();
        textBubbleItem.setShader(textureShader);
        collageView.invalidate();
    }

    @Override
    public void onColorSelected(int color) {
        try {
            if (collageView.getCurrentItem().getItemType() != CollageItem.ItemType.TEXT) return;

            TextBubbleItem textBubbleItem = (TextBubbleItem) collageView.getCurrentItem();
            // The shader is removed first because a shader on the paint overrides the plain color,
            // so choosing a color undoes any texture.
            textBubbleItem.setShader(null);
            textBubbleItem.setTextColor(color);
            collageView.invalidate();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPaddingChanged(int px) {
        try {
            if (collageView.getCurrentItem().getItemType() != CollageItem.ItemType.TEXT) return;

            TextBubbleItem textBubbleItem = (TextBubbleItem) collageView.getCurrentItem();
            // The px value becomes the text item's line spacing.
            textBubbleItem.setLineSpacing(px);
            collageView.invalidate();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int sp) {
        try {
            if (collageView.getCurrentItem().getItemType() != CollageItem.ItemType.TEXT) return;

            TextBubbleItem textBubbleItem = (TextBubbleItem) collageView.getCurrentItem();
            // The value is passed on as a text size in sp.
            textBubbleItem.setTextSize(sp);
            collageView.invalidate();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoReplaced(Bitmap result) {
        // A photo replaced from the collage panel enters the history like any other edit, so undo
        // can bring back the previous one.
        pushHistory(result);
        currentBitmap = result;
        showBitmap(result);
    }

    @Override
    public void onTextSaved(String text, boolean isEdit) {
        // Empty text only shows a warning; no item is added or changed.
        if(text.isEmpty())
            Toast.makeText(context, getString(R.string.must_no_be_empty), Toast.LENGTH_SHORT).show();
        else
            if(isEdit){
                // In edit mode the text of the selected item is replaced in place, keeping its
                // style and position.
                TextBubbleItem textBubbleItem = (TextBubbleItem) collageView.getCurrentItem();
                textBubbleItem.setText(text);
            }else {
                // A new item opens the text style panel first and then adds white text to the
                // collage.
                openTextFragment();
                addTextItem(text);
            }
    }
}
