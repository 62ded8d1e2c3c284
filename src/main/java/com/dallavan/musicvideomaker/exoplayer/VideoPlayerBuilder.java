/*
 * Builds a video dialog and shows it. The two setters store the title and the file path and return
 * the builder, so calls can be chained. play reads both values once, at the moment it is called,
 * to set up a VideoView with its MediaController. Setting a value after play does not change a
 * dialog that is already showing.
 */
package com.dallavan.musicvideomaker.exoplayer;

import android.content.Context;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

/**
 * Plays a video file in a dialog: a VideoView with playback controls, under the given title.
 * Closing the dialog stops playback.
 */
public class VideoPlayerBuilder {
    private final Context context;
    private String title;
    private String videoPath;

    public VideoPlayerBuilder(Context context) {
        this.context = context;
    }

    public VideoPlayerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoPlayerBuilder setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public void play() {
        VideoView videoView = new VideoView(context);
        MediaController controller = new MediaController(context);
        // The controller is anchored to the video view so its bar is placed over the video inside
        // the dialog.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(videoPath);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(videoView)
                .setOnDismissListener(dialog -> videoView.stopPlayback())
                .show();
        // Playback starts only after show(), once the view belongs to the dialog's window.
        videoView.start();
    }
}
