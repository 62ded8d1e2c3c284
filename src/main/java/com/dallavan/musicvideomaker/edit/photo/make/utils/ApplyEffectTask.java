/*
 * Saves a bitmap as a JPEG on a background thread while a progress dialog is shown. onPreExecute
 * shows the dialog. doInBackground writes the file and sends an "update_image" broadcast if it
 * saved. onPostExecute dismisses the dialog, recycles the bitmap, then reports the path and name
 * to the listener or shows a failure toast. The bitmap is recycled after every run, saved or not,
 * so the caller must not use it after executing the task.
 */
package com.dallavan.musicvideomaker.edit.photo.make.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dallavan.musicvideomaker.custom.DialogHelper;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.soltara.filter.gpu.util.GpuImageUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ApplyEffectTask extends AsyncTask<Void, Void, Void> {
    private final ProgressDialog progressDialog;
    private Context context;
    private ApplyEffectListener listener;
    /**
     * Set on the background thread by saveBitmap and read in onPostExecute; the same holds for
     * saved and fileName.
     */
    private String savedPath;
    /**
     * Stays false when the bitmap is null, which leads to the failure toast rather than a listener
     * call.
     */
    private boolean saved;
    private String fileName;
    private Bitmap bitmap;

    public ApplyEffectTask(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.please_waiting));
    }

    private boolean saveBitmap(Bitmap bitmap2) {
        File file = createImageFile();
        if (file != null) {
            PathUtils.saveBitmapAsJpeg(file, bitmap2);
            savedPath = file.getAbsolutePath();
            return true;
        }
        return false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (bitmap != null) {
            // The save result decides both the broadcast below and which branch onPostExecute
            // takes.
            saved = saveBitmap(bitmap);
        }
        if (saved)
            context.sendBroadcast(new Intent("update_image"));

        return null;
    }

    /**
     * Also sets the fileName field that the listener receives. That name has no ".jpg" extension,
     * unlike the returned file's path.
     */
    public File createImageFile() {
        // The name has millisecond precision, so two saves in the same second get their own paths.
        fileName = "Photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        String imageDir = MediaUtils.getImageDir(context);
        String savePath = imageDir + File.separator + fileName + ".jpg";
        File folder = new File(imageDir);
        if (!folder.exists()) {
            // The image folder is created on demand, so the first save works on a fresh install.
            folder.mkdirs();
        }
        if (TextUtils.isEmpty(savePath)) {
            return null;
        }
        return new File(savePath);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (bitmap != null) {
            // Recycling happens before the listener runs, so onSaved must work from the saved
            // file, not this bitmap.
            GpuImageUtils.recycleBitmap(bitmap);
        }

        if (saved) {
            if (listener != null) {
                listener.onSaved(savedPath, fileName);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.save_image_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    /**
     * Must be set before the task finishes, because the listener is read only in onPostExecute.
     */
    public void setListener(ApplyEffectListener listener) {
        this.listener = listener;
    }

    public interface ApplyEffectListener {
        void onSaved(String savePathStr, String fileNameStr);
    }
}
