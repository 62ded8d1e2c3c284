/*
 * Lets the user pick a crop shape for a bitmap and returns the cropped result through a callback.
 * newInstance stores the source bitmap and callback in fields, initViews looks up the crop view,
 * ratio list and buttons, and onViewCreated loads the bitmap and fills a horizontal ratio list
 * whose selections change the crop mode. Pressing done hands the cropped bitmap to the callback
 * and pops the back stack, while exit pops without calling back. The static helpers build a
 * timestamped file path in a storage folder and register it as a MediaStore image row.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.edit.photo.make.adapter.RatioAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.utils.RatioProvider;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.isseiaoki.simplecropview.CropImageView;
import com.videochallenge.videophotogrid.piccollage.R;

import com.dallavan.musicvideomaker.util.DebugLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropFragment extends BaseFragment implements View.OnClickListener, RatioAdapter.OnRatioSelectedListener {

    /**
     * Starting mode handed to RatioAdapter when the ratio list is built.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Bundle key under which onSaveInstanceState stores the current crop rectangle.
     */
    private static final String KEY_FRAME_RECT = "FrameRect";

    private Bitmap sourceBitmap;
    private CropCallback cropCallback;

    private CropImageView cropView;
    private RecyclerView ratioList;
    /**
     * Fixed to PNG, so any name or MIME type derived from it uses the png extension.
     */
    private final Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.PNG;

    /**
     * Registers a new MediaStore image row pointing at a timestamped file in the save directory
     * and returns the URI the resolver gives back; it writes no pixels itself, so the file's
     * content has to come from elsewhere.
     */
    public static Uri insertImageToMediaStore(Context context, Bitmap.CompressFormat compressFormat) {

        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String name = df.format(date);
        String dir = getSaveDirectory();
        // The name is "scv", the yyyyMMdd_HHmmss timestamp and the extension, so two calls within
        // the same second produce the same file name.
        String fileName = "scv" + name + "." + getFormatExtension(compressFormat);
        // When getSaveDirectory returns an empty string the path becomes "/" followed by the file
        // name.
        String path = dir + "/" + fileName;

        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The MIME type reuses the extension, giving image/png or image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getFormatExtension(compressFormat));
        values.put(MediaStore.Images.Media.DATA, path);
        // MediaStore date columns hold seconds, so milliseconds are divided by 1000 with
        // truncation, e.g. 12,345 ms becomes 12.
        long time_seconds = time / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, time_seconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, time_seconds);
        // SIZE is only recorded when the file already exists; otherwise the column is left out of
        // the insert.
        if (file.exists()) {
            values.put(MediaStore.Images.Media.SIZE, file.length());
        }
        Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        DebugLog.logDebug("SaveUri = " + insertUri);
        return insertUri;
    }

    /**
     * Returns a "simplecropview" folder under external storage, creating it when missing, or an
     * empty string when the storage root or the folder cannot be written.
     */
    public static String getSaveDirectory() {
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = null;
        if (sdcard.canWrite()) {
            dir = new File(sdcard.getPath() + "/" + "simplecropview");
        }

        if (dir != null) {
            if (!dir.exists()) {
                // The mkdirs result is not checked; the canWrite test below decides whether the
                // folder is returned.
                dir.mkdirs();
            }

            if (dir.canWrite()) {
                return dir.getPath();
            }
        }

        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_mv, container, false);
    }

    private void setupRatioList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ratioList.setLayoutManager(manager);
        RatioAdapter adapter = new RatioAdapter(getActivity(), RatioProvider.getRatios(), DEFAULT_MODE)
                .setListener(this);
        ratioList.setAdapter(adapter);
    }

    /**
     * The bitmap and callback live only in fields, not in an arguments Bundle, so they exist only
     * on the instance created here.
     */
    public static CropFragment newInstance(Bitmap image, CropCallback callback) {
        CropFragment fragment = new CropFragment();
        fragment.cropCallback = callback;
        fragment.sourceBitmap = image;

        return fragment;
    }

    @Override
    public void initViews() {
        cropView = getView().findViewById(R.id.cropImageView);
        ratioList = getView().findViewById(R.id.recycler_ratio);
        getView().findViewById(R.id.btn_crop_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_crop_done).setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires cropView to have been looked up already; stores the crop rectangle as a
        // Parcelable.
        outState.putParcelable(KEY_FRAME_RECT, cropView.getActualCropRect());
    }

    /**
     * Maps a compress format to an extension; default shares the PNG branch, so every format other
     * than JPEG yields "png".
     */
    public static String getFormatExtension(Bitmap.CompressFormat compressFormat) {
        String fileExtension;
        switch (compressFormat) {
            default:
            case PNG:
                fileExtension = "png";
                break;
            case JPEG:
                fileExtension = "jpeg";
                break;
        }
        return fileExtension;
    }

    @Override
    public void onRatioSelected(int pos) {
        // Ratio entries use offsetX as a selector: 0, 100 and 1000 pick fit, circle and free
        // modes, and any other value is taken as a width-to-height pair.
        if (RatioProvider.getRatios().get(pos).getOffsetX() == 0) {
            //fit
            cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        } else if (RatioProvider.getRatios().get(pos).getOffsetX() == 100) {
            //circle
            cropView.setCropMode(CropImageView.CropMode.CIRCLE);
        } else if (RatioProvider.getRatios().get(pos).getOffsetX() == 1000) {
            //free
            cropView.setCropMode(CropImageView.CropMode.FREE);
        } else {
            // Offsets are cast to int, so 16 and 9 give a 16:9 frame and any fractional part is
            // dropped.
            cropView.setCustomRatio((int) RatioProvider.getRatios().get(pos).getOffsetX(), (int) RatioProvider.getRatios().get(pos).getOffsetY());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initViews having already assigned cropView; the bitmap is the one passed to
        // newInstance.
        cropView.setImageBitmap(sourceBitmap);
        setupRatioList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_crop_done:
                // The callback is optional; without one the crop is discarded but the fragment
                // still closes.
                if (cropCallback != null) {
                    cropCallback.onCropped(cropView.getCroppedBitmap());
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void goBack() {
    }

    public interface CropCallback {
        void onCropped(Bitmap cropped);
    }
}
