package com.dallavan.musicvideomaker.util;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.util.SingleExecuteCallback;

/**
 * Runs one ffmpeg command off the main thread and hands its return code and output to the
 * callback on the main thread.
 */
public class FFmpegTask extends AsyncTask<Void, Void, Integer> {
    private final String[] command;
    private final SingleExecuteCallback callback;

    public FFmpegTask(String[] command, SingleExecuteCallback callback) {
        this.command = command;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // FFmpeg.execute blocks until the command ends, which is why it runs here off the main
        // thread.
        return FFmpeg.execute(command);
    }

    @Override
    protected void onPostExecute(Integer rc) {
        // A null callback is allowed, and the result is then dropped.
        if (callback != null) callback.apply(rc, Config.getLastCommandOutput());
    }
}
