/*
 * Renders the slideshow video with mobile-ffmpeg on the IntentService worker thread.
 * onHandleIntent registers the cancel receiver, sets the work, temporary and final paths and the
 * log callback, then calls encodeVideo. encodeVideo builds a looped audio track through
 * prepareAudio, waits for that and for ImageCreatorService, writes an ffmpeg concat list of image
 * paths and runs one encode. Both ffmpeg runs go through executeCommand, which uses audioPending
 * to tell the audio step from the final video step. Cancelling works through the stop-service
 * preference: the receiver sets it, and the wait loops, handleStatistics and executeCommand poll
 * it.
 */
package com.dallavan.musicvideomaker.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogMessage;
import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.BackgroundItem;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.AppPaths;
import com.dallavan.musicvideomaker.util.AppSettings;
import com.dallavan.musicvideomaker.util.BitmapUtil;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaFileUtils;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.PrefsHelper;
import com.videochallenge.videophotogrid.piccollage.R;

import listener.ProgressListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import manager.FrameSelectionManager;
import data.MediaScanner;
import data.MusicManager;
import data.ProjectManager;
import data.TransitionSettings;

public class CreateVideoService extends IntentService{
	public static final int NOTIFICATION_ID = 1001;

    /**
     * Video length in seconds, set at the start of encodeVideo; used for ffmpeg's -t, the audio
     * loop count and the progress percentages.
     */
    private float totalDuration;

    private NotificationCompat.Builder notificationBuilder = null;
    private NotificationManager notificationManager = null;

    private File audioFile;
    private File audioListFile;

    private String fileName = null;
    private String outputPath = null;
    private String tempVideoPath = null;

    /**
     * Percentage kept from the last log line that carried a time value, returned again for lines
     * that carry none.
     */
    private int lastProgress;
    private String workDir = null;

    /**
     * True while the audio concat run is executing; executeCommand and handleStatistics branch on
     * it.
     */
    private boolean audioPending = false;
    /**
     * Set once audio is ready or not needed, which releases the first wait in encodeVideo.
     */
    private boolean audioDone = false;
    /**
     * Set after the final file is in place; from then on, further log lines only clear the
     * notification.
     */
    private boolean exportComplete = false;

    /**
     * Only raises the stop-service flag; the actual stop happens when encodeVideo,
     * handleStatistics or executeCommand next reads it.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("MVMakeraction_cancel_create_video".equals(action)) {
                PrefsHelper.setStopService(getApplicationContext(), true);
            }
        }
    };
	/**
	 * Matches ffmpeg progress text such as time=00:00:05.00 (hours, minutes, and seconds with two
	 * decimals).
	 */
	private final String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
	/**
	 * Keeps handleStatistics from calling stopEncoding again for each log line that arrives after
	 * a stop.
	 */
	private boolean serviceStopped = false;

    public CreateVideoService() {
        this(CreateVideoService.class.getName());
    }

	public CreateVideoService(String name) {
		super(name);
	}

	/**
	 * Static so other components can clear the progress notification without a service instance.
	 */
	public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    private final static String CHANNEL_DESCRIPTION = "create_description";
    private final static String CHANNEL_NAME = "create_notification";
    private final static String CHANNEL_ID = "chanel_id_create";


    /**
     * Writes the effect PNG only when it is not on disk yet, so an existing file is reused as is.
     * The selected frame resource is scaled to the video size, drawn at the chosen alpha onto a
     * fresh ARGB bitmap and saved at PNG quality 100; any exception is only printed.
     */
    private void saveBackgroundImage() {
        if (!PathUtils.getEffectFile(this).exists()) {
            try {
                Bitmap background;
                DebugLog.logDebug("xxx 111111111 create bitmap");
                background = BitmapFactory.decodeResource(getResources(), FrameSelectionManager.getInstance().getFrameResId());
                if (background.getWidth() != MyApplication.videoWidth || background.getHeight() != MyApplication.videoHeight) {
                    background = BitmapUtil.scaleBitmap(background, MyApplication.videoWidth, MyApplication.videoHeight);
                }
                // The effect lies over the photos at the alpha chosen in its tab.
                Bitmap faded = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setAlpha(FrameSelectionManager.getInstance().getAlpha());
                new Canvas(faded).drawBitmap(background, 0, 0, paint);
                background = faded;
                FileOutputStream fout = new FileOutputStream(PathUtils.getEffectFile(this));
                background.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();

                background.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the frame PNG only when it is absent. A loaded item is decoded from a bundled
     * resource and any other item from its local path; with no item, a blank transparent bitmap of
     * the video size is saved, so the overlay input matches the video's dimensions.
     */
    private void saveOverlayImage() {
        if (!PathUtils.getFrameFile(this).exists()) {
            Bitmap overlay = null;
            try {
                DebugLog.logDebug("xxx 111111111 create bitmap 2222222222");
                BackgroundItem frameImage = FrameSelectionManager.getInstance().getOverlayItem();
                if (frameImage != null) {
                    if (frameImage.loaded == true) {
                        overlay = BitmapFactory.decodeResource(getResources(), frameImage.resourceId);
                    } else {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        overlay = BitmapFactory.decodeFile(frameImage.localPath, opt);
                    }

                    if (overlay.getWidth() != MyApplication.videoWidth || overlay.getHeight() != MyApplication.videoHeight) {
                        overlay = BitmapUtil.scaleBitmap(overlay, MyApplication.videoWidth, MyApplication.videoHeight);
                    }
                } else {
                    overlay = Bitmap.createBitmap(MyApplication.videoWidth, MyApplication.videoHeight, Bitmap.Config.ARGB_8888);
                }
                FileOutputStream fout = new FileOutputStream(PathUtils.getFrameFile(this));
                overlay.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();

                overlay.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void encodeVideo() {
        // One speed interval per gap between images: a speed of 2 with 6 images gives 2 * 5 = 10
        // seconds.
        totalDuration = TransitionSettings.getInstance().getDefaultSpeed()
                * (ProjectManager.getInstance().size() - 1.0F);

        // Create audio file
        prepareAudio();

        // Waiting audio file getting created
        DebugLog.logDebug("xxx wait create audio file");
        // Busy-wait with no sleep. prepareAudio runs ffmpeg synchronously, so audioDone is
        // normally already true here; a failed audio run sets the stop flag instead, which also
        // ends the loop.
        while (!PrefsHelper.isStopService(getApplicationContext()) && !audioDone) {
        }

        DebugLog.logDebug("xxx wait image created");
        // Waits on the static finished flag of ImageCreatorService; a stop request also ends the
        // wait.
        while (!PrefsHelper.isStopService(getApplicationContext()) && !ImageCreatorService.finished) {
        }

        DebugLog.logDebug("xxx image created");

        String[] command = null;
        final File videoFile = new File(workDir + AppPaths.VIDEO_INFO_FILE);
        // appendVideoEntry only appends, so the list from an earlier run must be removed first.
        if (videoFile.exists()) {
            videoFile.delete();
        }

        // One concat line per path from MediaScanner, in list order.
        for (int i = 0; i < MediaScanner.getInstance().size(); i++) {
            // A ' inside the quoted path is written as '\'' for ffmpeg's concat list.
            appendVideoEntry(String.format("file '%s'", MediaScanner.getInstance()
                    .getPaths().get(i).replace("'", "'\\''")));
        }


        // Four command shapes: overlay and background, neither, or exactly one, each with or
        // without music. Input 0 is the image list; the effect PNG, the frame PNG and the audio
        // follow in that order, and each chained overlay=0:0 places the next image input at the
        // top-left of the previous result.
        if (FrameSelectionManager.getInstance().hasOverlay() == true
                && FrameSelectionManager.getInstance().hasBackground() == true) {
            saveOverlayImage();
            saveBackgroundImage();
            if (MusicManager.getInstance().size() >= 1) {
                // The input -r sets the image rate from the speed: speed 2 gives 25 frames per
                // second for the listed images, while the output is written at 50 frames per
                // second and cut at totalDuration.
                command = new String[]{"-r", String.valueOf(50.0F / TransitionSettings.getInstance().getDefaultSpeed()), "-f", "concat", "-safe", "0", "-i",
                        videoFile.getAbsolutePath(), "-i",
                        PathUtils.getEffectFile(this).getAbsolutePath(), "-i", PathUtils.getFrameFile(this).getAbsolutePath(), "-i",
                        audioFile.getAbsolutePath(), "-filter_complex",
                        "overlay= 0:0,overlay= 0:0",
                        "-strict", "experimental", "-r", "50", "-t", String.valueOf(totalDuration),
                        "-c:v", "libx264", "-pix_fmt", "yuv420p", "-ac", "2", tempVideoPath};
            } else {
                command = new String[]{"-r", String.valueOf(50.0F / TransitionSettings.getInstance().getDefaultSpeed()), "-f", "concat", "-safe", "0", "-i",
                        videoFile.getAbsolutePath(), "-i",
                        PathUtils.getEffectFile(this).getAbsolutePath(), "-i", PathUtils.getFrameFile(this).getAbsolutePath(), "-filter_complex",
                        "overlay= 0:0,overlay= 0:0",
                        "-strict", "experimental", "-r", "50", "-t", String.valueOf(totalDuration),
                        "-c:v", "libx264", "-pix_fmt", "yuv420p", "-ac", "2", tempVideoPath};
            }

        } else if (FrameSelectionManager.getInstance().hasOverlay() == false
                && FrameSelectionManager.getInstance().hasBackground() == false) {
            // With neither image layer no filter graph is needed, and the audio, when present, is
            // input 1.
            if (MusicManager.getInstance().size() >= 1) {
                command = new String[]{"-r", String.valueOf(50.0F / TransitionSettings.getInstance().getDefaultSpeed()), "-f", "concat", "-safe", "0", "-i",
                        videoFile.getAbsolutePath(), "-i",
                        audioFile.getAbsolutePath(), "-strict", "experimental", "-r", "50", "-t",
                        String.valueOf(totalDuration), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-ac", "2", tempVideoPath};
            } else {
                command = new String[]{"-r", String.valueOf(50.0F / TransitionSettings.getInstance().getDefaultSpeed()), "-f", "concat", "-safe", "0", "-i",
                        videoFile.getAbsolutePath(), "-strict", "experimental", "-r", "50", "-t",
                        String.valueOf(totalDuration), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-ac", "2", tempVideoPath};
            }
        } else {
            File image;
            // With only one layer, a single overlay is applied using whichever PNG was saved.
            if (FrameSelectionManager.getInstance().hasOverlay() == true) {
                saveOverlayImage();
                image = PathUtils.getFrameFile(this);
            } else {
                saveBackgroundImage();
                image = PathUtils.getEffectFile(this);
            }
            if (MusicManager.getInstance().size() >= 1) {
                command = new String[]{"-r", String.valueOf(50.0F / TransitionSettings.getInstance().getDefaultSpeed()), "-f", "concat", "-safe", "0", "-i",
                        videoFile.getAbsolutePath(), "-i", image.getAbsolutePath(), "-i",
                        audioFile.getAbsolutePath(), "-filter_complex",
                        "overlay= 0:0", "-strict", "experimental", "-r", "50", "-t",
                        String.valueOf(totalDuration), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-ac", "2", tempVideoPath};
            } else {
                command = new String[]{"-r", String.valueOf(50.0F / TransitionSettings.getInstance().getDefaultSpeed()), "-f", "concat", "-safe", "0", "-i",
                        videoFile.getAbsolutePath(), "-i", image.getAbsolutePath(), "-filter_complex",
                        "overlay= 0:0", "-strict", "experimental", "-r", "50", "-t",
                        String.valueOf(totalDuration), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-ac", "2", tempVideoPath};
            }
        }

        System.gc();

        // A stop requested during the waits cleans up here instead of launching ffmpeg.
        if (PrefsHelper.isStopService(getApplicationContext())) {
            stopEncoding();
        } else {
            // Any leftover temp file is removed before the encode writes to the same path.
            File s= new File(tempVideoPath);
            if (s.exists())
                s.delete();
            executeCommand(command);
        }
    }

    private int parseProgress(String statistics) {
        final Pattern pattern = Pattern.compile(timeRegex);
        final Matcher matcher = pattern.matcher(statistics);

        // For each time= match, the value is turned into seconds and posted, and the last match in
        // the message wins. With totalDuration 10, time=00:00:05.00 gives 5 seconds and progress
        // 50. Messages without time= return the previous percentage.
        if (!TextUtils.isEmpty(statistics) && statistics.contains("time=")) {
            int progress = 0;
            while (matcher.find()) {
                final String match = matcher.group();
                final String timeString = match.substring(match.lastIndexOf('=') + 1);
                final String[] time = timeString.split(":");
                float timeValueInSeconds = Float.parseFloat(time[0]) * 3600 + Float.parseFloat(time[1]) * 60 + Float.parseFloat(time[2]);
                progress = (int) (100.0F * timeValueInSeconds / totalDuration);
                postProgress(timeValueInSeconds);
            }
            lastProgress = progress;
            return progress;
        } else {
            return lastProgress;
        }
    }

    private void showFailedToast() {
        // Posted to the main looper because this runs on the service's worker thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(getApplicationContext(), R.string.create_video_faild, Toast.LENGTH_SHORT).show());
    }

    private void executeCommand(final String[] command) {
        // FFmpeg.execute blocks until the run ends. 0 is success, 255 is what a run stopped by
        // FFmpeg.cancel returns, and anything else is a failure.
        int rc = FFmpeg.execute(command);

        if (rc == 0) {  // Success.
            // A stop requested while ffmpeg was running discards the result even on success.
            if (PrefsHelper.isStopService(getApplicationContext())) {
                stopEncoding();
            } else {
				// audioPending tells the audio concat run apart from the final video run, since
				// both share this method.
				if (audioPending) {
                    DebugLog.logDebug("xxx audio createddddddddddddddddddddddd");
                    audioPending = false;
                    audioDone = true;
                    // Below Android 11, the audio is registered in MediaStore by file path and a
                    // scan broadcast is sent.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.DURATION, MediaUtils.getVideoDuration(audioFile.getAbsolutePath()));
                        getContentResolver()
                                .insert(MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath()), values);

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + audioFile.getAbsolutePath())));
                    }
                } else {
					DebugLog.logDebug("xxx create successssssssss 111111111111111");
					File output = new File(outputPath);
                    File tmp = new File(tempVideoPath);
					// renameTo returns false instead of throwing, which takes the failure branch.
					if (tmp.renameTo(output)) {
						exportComplete = true;
                        AppSettings.getInstance().put("key_export_complete", Boolean.TRUE);

						String resolutionString =
                                MyApplication.videoWidth + "x" + MyApplication.videoHeight;
						// Milliseconds for MediaStore: 10 seconds gives 10000.
						long duration = (long) (totalDuration * 1000.0F);
						MediaUtils.addVideoToMediaStore(getApplicationContext(), outputPath, fileName, resolutionString, duration);

						VideoItem v = new VideoItem(outputPath, fileName, MediaUtils.getVideoDuration(outputPath),
								new File(outputPath).length(), System.currentTimeMillis());
						v.resolution = resolutionString;
                        MediaDatabaseHelper.getInstance(getApplicationContext()).insertVideo(v);
                        cancelNotification(getApplicationContext());
                        ProgressListener listener = MyApplication.getInstance().getProgressListener();
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(() -> listener.onFilePath(outputPath));
                        }

                        // Tells listening screens the finished path after the database row and the
                        // notification are handled.
                        sendBroadcast(new Intent("MVMakerFinish_create").putExtra("File_path", outputPath));
					} else {
                        showFailedToast();
                        sendBroadcast(new Intent("MVMakeraction_faild_create_video"));
                    }

                    // Detaches handleStatistics so no later log lines reach it.
                    Config.enableLogCallback(null);
					stopSelf();
				}
			}
		} else if (rc == 255) {  // Cancel.

		} else {  // Failure.
			// Remove the output file and report the error.
			File f = new File(outputPath);
			// Only the final path is deleted here; tempVideoPath is cleared by the next
			// encodeVideo.
			if (f.exists()) {
				f.delete();
			}
            showFailedToast();
            sendBroadcast(new Intent("MVMakeraction_faild_create_video"));
            // Ends encodeVideo's waits after a failed audio run, as a stop does.
            PrefsHelper.setStopService(getApplicationContext(), true);
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
        // Pairs with the registration at the start of onHandleIntent.
        unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Registered as not exported, so broadcasts from other apps do not reach it.
        ContextCompat.registerReceiver(this, cancelReceiver, new IntentFilter("MVMakeraction_cancel_create_video"), ContextCompat.RECEIVER_NOT_EXPORTED);
        workDir = MediaUtils.getTempDir(getApplicationContext());
        File dir = new File(workDir);
        if (!dir.exists())
            dir.mkdirs();

        fileName = MediaUtils.createVideoFileName();
        // The encode writes to a fixed temp file; only a successful run is renamed into this final
        // name.
        outputPath = MediaUtils.getMvMakerDir() + File.separator + fileName + ".mp4";
        tempVideoPath = MediaUtils.getTempDir(this) + File.separator + "video.mp4";

        // Notification manager. Use to show process in status bar.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Init notification builder.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        notificationBuilder.setContentTitle(getString(R.string.creatting_video))
                .setContentText(getString(R.string.making_process));
        notificationBuilder.setSmallIcon(R.drawable.ic_export_progress);
        notificationBuilder.build();

        // Event view progress execute.
        registerProgressCallback();
        // encodeVideo runs to completion on this worker thread, including both ffmpeg runs.
        encodeVideo();
	}

    public void registerProgressCallback() {
        // The callback receives every ffmpeg log line from both runs; handleStatistics decides
        // what each one means.
        Config.enableLogCallback(message -> handleStatistics(message));
    }

    private void prepareAudio() {
        if (MusicManager.getInstance().size() >= 1) {
            audioListFile = new File(workDir + AppPaths.AUDIO_INFO_FILE);
            audioFile = new File(workDir + AppPaths.AUDIO_FILE);

            if (audioFile.exists())
                audioFile.delete();

            if (audioListFile.exists())
                audioListFile.delete();

            // Repeat the first track until it covers the whole video.
            int i = 0;
            // Appends one copy per pass and stops once the copies before this one reach the video
            // length. For 10 seconds with a 4000 ms track, it checks 0, 4000, 8000 and 12000 ms,
            // so four entries are written before the stream-copy concat runs.
            while (true) {
                appendAudioEntry(String.format("file '%s'",
                        MusicManager.getInstance().get(0).source.replace("'", "'\\''")));

                if (totalDuration * 1000.0F <= MusicManager.getInstance().get(0).length * i) {
                    String[] command = {"-f", "concat", "-safe", "0", "-i",
                            audioListFile.getAbsolutePath(), "-c", "copy", "-ac", "2", audioFile.getAbsolutePath()};
                    // Set before the run so executeCommand treats its success as the audio step.
                    audioPending = true;
                    executeCommand(command);
                    return;
                }
                i++;
            }
        }
        // With no music there is nothing to build, so the wait in encodeVideo passes at once.
        audioPending = false;
        audioDone = true;
    }

    private void handleStatistics(LogMessage message) {
        // Checks run in order: a stop, then the audio run, then a finished export, and only then
        // progress parsing.
        if (PrefsHelper.isStopService(getApplicationContext())) {
            if (!serviceStopped) {
                notificationManager.cancel(NOTIFICATION_ID);
                stopEncoding();
            }
        } else if (audioPending) {
            // Progress of the audio step is not reported.
        } else if (exportComplete) {
            notificationManager.cancel(NOTIFICATION_ID);
        } else {
            parseProgress(message.getText());
        }
    }

    /**
     * Runs on the main thread via postProgress and hands the percentage to the listener, if one is
     * set.
     */
    private  static void updateProgress(double totalProgress) {
        ProgressListener listener = MyApplication.getInstance().getProgressListener();
        if (listener != null) {
            listener.onSecondHalfProgress((float) totalProgress);
        }
    }

    private void stopEncoding() {
        // Set first so that log lines arriving during cancellation do not trigger another stop.
        serviceStopped = true;
        DebugLog.logDebug("xxx sstop service");
        // Ends the running ffmpeg execution, whose execute call then returns.
        FFmpeg.cancel();
        if (outputPath != null) {
            File f = new File(outputPath);
            if (f.exists()) {
                f.delete();
                // The deleted path is passed to MediaFileUtils for a MediaStore scan.
                MediaFileUtils.scanFileToMediaStore(getApplicationContext(), outputPath);
            }
        }
        stopSelf();
    }

    private void postProgress(float progress) {
        // Seconds to percent: 5 of 10 seconds gives 50.0.
        final double totalProgress = progress * 100.0 / totalDuration;
        new Handler(Looper.getMainLooper()).post(() -> updateProgress(totalProgress));
    }

    /**
     * Appends one line to the audio concat list, creating the directory and the file as needed.
     * Errors are only printed, and callers delete the old list first.
     */
    public void appendAudioEntry(String contents) {
        if (!new File(workDir).exists()) {
            File dir = new File(workDir);
            dir.mkdirs();
        }

        File myfile = new File(workDir + AppPaths.AUDIO_INFO_FILE);
        if (!myfile.exists()) {
            try {
                myfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(myfile, true));
            bw.append(contents);
            bw.newLine();
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same append-only scheme as appendAudioEntry, for the image concat list, with each line also
     * logged.
     */
    public void appendVideoEntry(String contents) {
        if (!new File(workDir).exists()) {
            new File(workDir).mkdirs();
        }

        File myfile = new File(workDir + AppPaths.VIDEO_INFO_FILE);
        DebugLog.logDebugWithTag("FFMPEG", "File append " + contents);
        if (!myfile.exists()) {
            try {
                myfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(myfile, true));
            bw.append(contents);
            bw.newLine();
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
