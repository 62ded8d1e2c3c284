/*
 * Lets the user pick a start and an end point in one video and save that span as a new file with
 * FFmpeg. newInstance puts the path, title and duration in milliseconds into the arguments.
 * initData then sizes the position seek bar and the range bar to that duration, and may restore an
 * earlier selection from preferences. setupPlayer keeps playback looping inside the selected
 * range. Saving checks free memory, the selection length and the name, then runs an FFmpeg
 * stream-copy command on a background executor, while FFmpeg's global log callback updates a
 * progress dialog through a main-looper Handler. On success the file is recorded in the app
 * database and MediaStore, and a share screen is added on top; cancelling stops FFmpeg and deletes
 * the partial output.
 */
package com.dallavan.musicvideomaker.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.util.SingleExecuteCallback;
import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.custom.RangeSeekBar;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.FFmpegTask;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.MemoryUtils;
import com.dallavan.musicvideomaker.util.PrefsHelper;
import com.dallavan.musicvideomaker.util.ProgressUtils;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.videochallenge.videophotogrid.piccollage.R;

import dialog.ExitDialogFragment;

import callback.FolderActionListener;

import com.dallavan.musicvideomaker.util.DebugLog;

import app.view.KeyboardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * The fragment is its own listener for clicks, the position seek bar, long presses, folder-dialog
 * callbacks and the exit confirmation, so all of those events arrive at methods of this class.
 */
public class TrimVideoFragment extends BaseFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
                   View.OnLongClickListener, FolderActionListener,
                   ExitDialogFragment.ExitListener {

    private static final String DEFAULT_TIME = "00:00.0";
    /**
     * The what value of progress messages; progressHandler reads only arg1 and does not check it.
     */
    private static final int MSG_PROGRESS = 45;
    /**
     * Combined with dateFormat in onResume to give default names such as VC_ followed by the
     * yyyyMMdd_HHmmss stamp of the moment the screen resumed.
     */
    private static final String FILE_PREFIX = "VC_";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    // ── Views ─────────────────────────────────────────────────────────
    private BetterVideoPlayer videoPlayer;
    private ImageView ivPlay;
    private TextView tvStart, tvStartRange, tvEnd, tvEndRange, tvAudio, tvArtist, tvExtension, tvShowExportPath;
    private TextView edtInputTime;
    private EditText edtInputName;
    /**
     * Holds the selected start (min) and end (max) in milliseconds, from 0 to the video duration.
     */
    private RangeSeekBar<Integer> rangeSeekBar;
    /**
     * Progress is the playback position in milliseconds, with its maximum set to the video
     * duration.
     */
    private SeekBar seekBar;
    private ProgressDialog progressDialog;
    private AlertDialog precisionDialog;
    private Handler hideHandler;

    // ── State ─────────────────────────────────────────────────────────
    private String videoPath, savePath = "";
    /**
     * Duration in milliseconds from the arguments; it sets the bar ranges and marks the last
     * second in which seeks are pulled back.
     */
    private long videoDuration;
    /**
     * Set when initData restores saved state. It turns autoplay off and makes the first progress
     * update seek to the saved position.
     */
    private boolean resumeFromSaved = false;
    /**
     * True while the play icon is shown or fading in; fadePlayIcon clears it as soon as the
     * fade-out starts.
     */
    private boolean controlsVisible = true;
    /**
     * Set when playback reaches the end and cleared by any completed seek; a tap on view_control
     * then shows the icon again instead of only restarting the hide timer.
     */
    private boolean videoCompleted = false;
    /**
     * Set by the player's onError; from then on onClick answers every tap with a toast and does
     * nothing else.
     */
    private boolean videoError = false;

    /**
     * Takes a new save folder from a broadcast and applies it to both savePath and the export
     * label. requireNonNull throws if an intent arrives without an action.
     */
    private final BroadcastReceiver folderReceiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent i) {
            String action = i.getAction();
            Objects.requireNonNull(action);
            // Only the action added to the filter in registerFolderReceiver is handled; any other
            // action is ignored.
            if ("MVMakeraction_choose_folder".equals(action)){
                savePath = i.getStringExtra("path_save_file");
                tvShowExportPath.setText(i.getStringExtra("path_save_file"));
            }
        }
    };

    /**
     * Labels and step values pair by index, and both arrays are walked by precisionIndex.
     */
    private static final String[] PRECISION_LABELS = {"1s", "5s", "10s", "20s", "30s", "60s"};
    private static final long[]   PRECISION_VALUES = {1000L, 5000L, 10000L, 20000L, 30000L, 60000L};
    /**
     * Index into the two precision arrays; saveState stores this index, not the milliseconds.
     */
    private int precisionIndex = 0;
    /**
     * The amount the four plus and minus buttons move the start or end, always
     * PRECISION_VALUES[precisionIndex].
     */
    private long stepMillis = PRECISION_VALUES[0];

    // ── Encoding ──────────────────────────────────────────────────────
    private String outputPath = null;
    /**
     * Set by cancelSave and reset at the start of each run. The success branch checks it so a
     * cancelled run leaves no record and opens no screen.
     */
    private boolean cancelled = false;
    private String lastLog = "";

    /**
     * Progress arrives from FFmpeg's log callback, so updates go through this main-looper handler
     * before they touch the dialog.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Updates that arrive after the fragment is detached, or before any dialog exists, are
            // dropped.
            if (isAdded() && progressDialog != null) {
                progressDialog.setProgress(msg.arg1);
            }
        }
    };

    // ── FFmpeg callback ───────────────────────────────────────────────
    /**
     * Called when FFmpeg execution finishes.
     *
     * @param rc        FFmpeg return code (0 = success, 255 = cancelled, other = error)
     */
    private void onFfmpegFinished(String preparepath, String name, int rc, String lastLog) {
        // On success, the output is checked for an empty result and then registered and shown; any
        // other code leads to one of the two branches below.
        if (rc == Config.RETURN_CODE_SUCCESS) {

           // cancelSave has already deleted the output and dismissed the dialog, so a run that
           // finishes with success after a cancel stops here.
           if (cancelled){
               return;
           }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // The source's height and width are read, giving a
            // resolution string like "1920x1080" stored with the item; the trimmed copy uses
            // stream copy, so it keeps the source size.
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Release failures are only printed; the metadata has already been read.
            try { retriever.release(); } catch (Exception ex){ex.printStackTrace();}
            String format = width+"x"+height;
            String frame = ProgressUtils.extractEmptyStreams(this.lastLog);
            String bitrate = ProgressUtils.extractEmptyOutput(this.lastLog);

            // ffmpeg's report of an empty output in the final log ("video:0kB audio:0kB" or "Output
            // file is empty, nothing was encoded") is taken as a failed output here: the file is
            // removed and the user sees the "can not create" message instead of the share screen.
            if (!TextUtils.isEmpty(frame) || !TextUtils.isEmpty(bitrate)){
                if (new File(preparepath).exists()) {
                    new File(preparepath).delete();
                }
                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Toast.makeText(getContext(), getString(R.string.can_not_create_file), Toast.LENGTH_SHORT).show();
                return;
            }
            // The item takes the new file's own duration, its size in bytes and the current time,
            // not values from the source.
            VideoItem videoItem = new VideoItem(preparepath, name,
                    MediaUtils.getVideoDuration(preparepath),
                    new File(preparepath).length(),
                    System.currentTimeMillis());
            videoItem.resolution = format;
            // The file is recorded in the app's database and then, through MediaUtils, in
            // MediaStore, both with the source's width-by-height string.
            MediaDatabaseHelper.getInstance(getContext()).insertVideo(videoItem);
            MediaUtils.addVideoToMediaStore(getContext(), preparepath, name, format, 0L);
            Toast.makeText(getContext(), getString(R.string.create_file) + preparepath, Toast.LENGTH_SHORT).show();
            try {
                // Each dialog call sits inside the try, so a failure while dismissing does not
                // stop the navigation below.
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            } catch (Exception ex){ex.printStackTrace();}
            // Stores the current selection and position so that initData can restore it if this
            // screen is built again later.
            saveState();
            // Undoes the ADJUST_PAN mode that bindViews set, before the next screen is added.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addFragment(VideoShareFragment.newInstance(preparepath, 1, -1), R.id.main_container, 0);

        }else if (rc == Config.RETURN_CODE_CANCEL){
            DebugLog.logDebug("xxx cancel: 111111111111111");
        }else {
            Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", rc));
            Config.printLastCommandOutput(Log.INFO);
            try {
                if (new File(preparepath).exists()) {
                    new File(preparepath).delete();
                }
                progressDialog.dismiss();
            } catch (Exception ex){ex.printStackTrace();}
            Toast.makeText(getContext(), getString(R.string.can_not_create_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Values go into the arguments bundle so the fragment can be recreated with them; the duration
     * must be in milliseconds, because every bar and seek here uses that unit.
     */
    public static TrimVideoFragment newInstance(String videoPath, String title, long duration) {
        TrimVideoFragment fragment = new TrimVideoFragment();
        Bundle args = new Bundle();
        args.putString("key_video_path", videoPath);
        args.putString("key_video_title", title);
        args.putLong("key_video_duration", duration);
        fragment.setArguments(args);
        return fragment;
    }

    // ── Precision ─────────────────────────────────────────────────────

    private void cyclePrecision() {
        // Wraps after the last entry; 5 is the last index of PRECISION_LABELS and PRECISION_VALUES, so
        // both arrays must keep six entries.
        precisionIndex = (precisionIndex == 5) ? 0 : precisionIndex + 1;
        stepMillis = PRECISION_VALUES[precisionIndex];
        edtInputTime.setText(PRECISION_LABELS[precisionIndex]);
    }

    /**
     * The index i comes from the single-choice list, which is built from PRECISION_LABELS, so it
     * matches both arrays; one tap applies it and closes the dialog.
     */
    private void onPrecisionSelected(DialogInterface d, int i) {
        stepMillis = PRECISION_VALUES[i];
        precisionIndex = i;
        edtInputTime.setText(PRECISION_LABELS[i]);
        precisionDialog.dismiss();
    }

    private void onPrecisionCancelClick(DialogInterface dialog, int which) {
        precisionDialog.dismiss();
    }

    /**
     * Opens a list with the current precision preselected. The positive button is labelled Cancel
     * and only closes the dialog.
     */
    private void showPrecisionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.precision));
        builder.setSingleChoiceItems(PRECISION_LABELS, precisionIndex, (d, i) -> onPrecisionSelected(d, i));
        builder.setPositiveButton(android.R.string.cancel, (dialog, which) -> onPrecisionCancelClick(dialog, which));
        precisionDialog = builder.create();
        precisionDialog.show();
    }

    // ── Time manipulation ─────────────────────────────────────────────

    private void addStartTime() {
        // When start equals end, the start does not move. Otherwise, with a 5s step, a start of
        // 12000 becomes 17000.
        if (rangeSeekBar.getSelectedMinValue().equals(rangeSeekBar.getSelectedMaxValue())) return;
        setStartRange((int)(rangeSeekBar.getSelectedMinValue() + stepMillis));
    }

    /**
     * Clamps at zero: with a 5000 step, a start of 8000 becomes 3000, while 3000 becomes 0.
     */
    private void minusStartTime() {
        long current = rangeSeekBar.getSelectedMinValue();
        setStartRange(current > stepMillis ? (int)(current - stepMillis) : 0);
    }

    /**
     * Clamps at the bar's absolute maximum: with a maximum of 60000 and a step of 10000, an end of
     * 55000 becomes 60000, while 40000 becomes 50000.
     */
    private void addEndTime() {
        long current = rangeSeekBar.getSelectedMaxValue();
        setEndRange(current > (rangeSeekBar.getAbsoluteMaxValue() - stepMillis)
                ? rangeSeekBar.getAbsoluteMaxValue()
                : (int)(current + stepMillis));
    }

    private void minusEndTime() {
        // Like addStartTime, the end does not move while start and end are equal.
        if (rangeSeekBar.getSelectedMinValue().equals(rangeSeekBar.getSelectedMaxValue())) return;
        long current = rangeSeekBar.getSelectedMaxValue();
        setEndRange(current > stepMillis ? (int)(current - stepMillis) : 0);
    }

    /**
     * Moving the start also updates both start labels, the position bar and the player, so
     * playback jumps to the new start.
     */
    private void setStartRange(int value) {
        tvStart.setText(MediaUtils.formatDurationWithMillis(value));
        tvStartRange.setText(MediaUtils.formatDurationWithMillis(value));
        rangeSeekBar.setSelectedMinValue(value);
        seekBar.setProgress(value);
        seekPlayer(value);
    }

    /**
     * Moving the end changes only the range bar and its label; the playback position stays where
     * it was.
     */
    private void setEndRange(int value) {
        rangeSeekBar.setSelectedMaxValue(value);
        tvEndRange.setText(MediaUtils.formatDurationWithMillis(value));
    }

    /**
     * Positions within the last second of the video are sought one second earlier, while the seek
     * bar still shows the requested value. With a duration of 30000, a request for 29500 seeks to
     * 28500.
     */
    private void seekPlayer(int position) {
        if (videoPlayer == null) return;
        if (position >= videoDuration - 1000L)
            videoPlayer.seekTo(position - 1000);
        else videoPlayer.seekTo(position);
        seekBar.setProgress(position);
    }

    private void playFromStart() {
        // A zero-length selection is refused with a toast.
        if (rangeSeekBar.getSelectedMaxValue() - rangeSeekBar.getSelectedMinValue() == 0) {
            Toast.makeText(requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT).show();
            return;
        }
        if (videoPlayer != null) {
            // At or past the selection end, playback restarts from the selection start; otherwise
            // it resumes from the bar's position. With 5000–12000 and the bar at 12000, it starts
            // again at 5000.
            if (seekBar.getProgress() >= rangeSeekBar.getSelectedMaxValue()) {
                videoPlayer.start();
                videoPlayer.seekTo(rangeSeekBar.getSelectedMinValue());
            } else {
                videoPlayer.start();
                videoPlayer.seekTo(seekBar.getProgress());
            }
        }
    }

    // ── Save / State ──────────────────────────────────────────────────

    private void saveState() {
        // This flag is what makes initData read the values below the next time the screen is set
        // up.
        PrefsHelper.setBoolPref(requireContext(), "key_save_state_trim_video", true);
        // The value stored under this key is the current playback position, not a duration.
        PrefsHelper.setIntPref(requireContext(), "key_video_duration", seekBar.getProgress());
        // Stores the precision index, not milliseconds; initData maps it back through
        // PRECISION_VALUES.
        PrefsHelper.setIntPref(requireContext(), "key_range_time", precisionIndex);
        // The folder is taken from the label text, which the receiver and initData keep equal to
        // savePath.
        PrefsHelper.setStringPref(requireContext(), "key_path_save", tvShowExportPath.getText().toString());
        // The start and end are saved in milliseconds; initData treats a stored 0 as not set.
        PrefsHelper.setIntPref(requireContext(), "key_start_range", rangeSeekBar.getSelectedMinValue());
        PrefsHelper.setIntPref(requireContext(), "key_end_range", rangeSeekBar.getSelectedMaxValue());
    }

    private void saveTrimmedVideo() {
        // Nothing is checked or saved when MemoryUtils reports low memory; the user only gets a
        // toast.
        if (!MemoryUtils.isLowMemory()) {
            long startMs    = rangeSeekBar.getSelectedMinValue();
            long endMs      = rangeSeekBar.getSelectedMaxValue();
            long durationMs = endMs - startMs;

            // A zero or negative length is refused before the name is looked at.
            if (durationMs <= 0) {
                Toast.makeText(getContext(), getString(R.string.msg_music_duration_equal_0), Toast.LENGTH_SHORT).show();
                return;
            }

            // The name is trimmed, so a name made only of spaces counts as empty.
            String name = edtInputName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.name_file_can_not_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            if (MediaUtils.containsExcludedKeyword(name)) {
                Toast.makeText(getContext(), getString(R.string.name_file_can_not_contain_character), Toast.LENGTH_SHORT).show();
                return;
            }

            // Start and duration are passed in milliseconds, so a selection under a second keeps
            // its length.
            runTrim(name, (int)durationMs, (int)startMs);
        } else {
            Toast.makeText(getContext(), getResources().getText(R.string.not_enough_memory), Toast.LENGTH_LONG).show();
        }
    }

    private void registerFolderReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action string has to match the one that folderReceiver.onReceive compares against.
        filter.addAction("MVMakeraction_choose_folder");
        // The receiver is not exported, so only broadcasts from this app update the save folder;
        // it is unregistered in onDestroy.
        ContextCompat.registerReceiver(requireContext(), folderReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The player's own controls are disabled, so this fragment's icon and bars drive playback. The
     * callback keeps the labels and bars in step with the playing position.
     */
    private void setupPlayer() {
        Uri selectedUri = Uri.fromFile(new File(videoPath));
        videoPlayer = findViewById2(R.id.bvp);
        videoPlayer.setHideControlPlay(true);
        videoPlayer.disableControls();
        // Autoplay is off when restoring, so the saved position can be applied first by the first
        // progress update.
        videoPlayer.setAutoPlay(!resumeFromSaved);
        videoPlayer.setSource(selectedUri);
        videoPlayer.setHideControlsOnPlay(true);
        videoPlayer.enableSwipeGestures(getActivity().getWindow());
        videoPlayer.setCallback(new com.halilibo.bettervideoplayer.BetterVideoCallback() {
            @Override public void onBuffering(int i) {}
            @Override public void onPreparing(BetterVideoPlayer player) {}
            @Override public void onPrepared(BetterVideoPlayer player) {
            }
            @Override
            public void onProgressUpdate(int position, BetterVideoPlayer player) {
                // This runs once after a restore. A saved position within the last second of the
                // player's duration seeks to 100 ms before the end instead: with a duration of
                // 30000, 29500 goes to 29900, while 10000 stays 10000.
                if (resumeFromSaved) {
                    resumeFromSaved = false;
                    videoPlayer.seekTo((seekBar.getProgress() >= videoPlayer.getDuration() - 1000) ? videoPlayer.getDuration() - 100 : seekBar.getProgress());
                    tvStart.setText(MediaUtils.formatDurationWithMillis(seekBar.getProgress()));
                    seekBar.setProgress(seekBar.getProgress());
                    return;
                }
                tvStart.setText(MediaUtils.formatDurationWithMillis(position));
                seekBar.setProgress(position);

                // Keeps playback inside the selection. With 5000–12000, an update at 12040 pauses
                // the player and moves the player, label and bar back to 5000.
                int endValue = rangeSeekBar.getSelectedMaxValue();
                if(position >= endValue){
                    int selectedLeft = rangeSeekBar.getSelectedMinValue();
                    videoPlayer.pause();
                    videoPlayer.seekTo(selectedLeft);
                    tvStart.setText(MediaUtils.formatDurationWithMillis(selectedLeft));
                    seekBar.setProgress(selectedLeft);
                }
            }
            @Override public void onPaused(BetterVideoPlayer player) {}
            @Override public void onToggleControls(BetterVideoPlayer player, boolean b) {}
            @Override public void onStarted(BetterVideoPlayer player) {}
            // While playing, the pause icon shows and fades after two seconds; when playback
            // stops, the icon fades back in and any pending hide is cancelled.
            @Override public void onPlayingChanged(boolean isPlaying) {
                ivPlay.setImageResource(isPlaying ? R.drawable.ic_btn_pause : R.drawable.ic_btn_play);
                if (isPlaying) scheduleHide();
                else showPlayIcon();
            }
            // Setting the flag makes every later click show only a toast; the screen is then
            // popped, inside a try so a detached fragment does not throw.
            @Override public void onError(BetterVideoPlayer player, Exception e) {
                videoError = true;
                DebugLog.logDebug("xxx onError video");
                try {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    Toast.makeText(getContext(), getString(R.string.can_not_cut_this_file), Toast.LENGTH_SHORT).show();
                }catch (Exception ex){ex.printStackTrace();}
            }
            @Override public void onFullScreen(boolean b) {}
            // The play icon is restored at the end, and the flag lets the next tap on view_control
            // bring it back.
            @Override public void onCompletion(BetterVideoPlayer player) {
                videoCompleted = true;
                ivPlay.setImageResource(R.drawable.ic_btn_play);
                showPlayIcon();
            }
            // Any finished seek clears the completed flag, including the rewind done by the range
            // loop.
            @Override public void onSeekComplete(BetterVideoPlayer player) {videoCompleted = false;}
        });
    }

    // ── UI ────────────────────────────────────────────────────────────

    private void bindViews() {
        // ADJUST_PAN is used while this screen is shown; onDestroy and the success path set
        // ADJUST_RESIZE back.
        requireActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        findViewById2(R.id.view_control).setOnClickListener(this);
        edtInputName   = findViewById2(R.id.edt_input_name);

        ivPlay = findViewById2(R.id.iv_play);
        ivPlay.setOnClickListener(this);

        View folderExport = findViewById2(R.id.iv_folder_export);
        // The folder picker is hidden when MediaUtils reports scoped storage; its click listener
        // is still attached.
        if (MediaUtils.isScopedStorageEnabled()) folderExport.setVisibility(View.GONE);
        folderExport.setOnClickListener(this);

        tvStart           = findViewById2(R.id.tv_start);
        tvEnd             = findViewById2(R.id.tv_end);
        tvStartRange      = findViewById2(R.id.tv_start_range);
        tvEndRange        = findViewById2(R.id.tv_end_range);
        tvAudio           = findViewById2(R.id.tv_audio);
        tvArtist          = findViewById2(R.id.tv_artist);
        tvExtension       = findViewById2(R.id.tv_extension);
        tvShowExportPath  = findViewById2(R.id.tv_show_export_path);

        // This field is a TextView used as a button: a tap steps to the next precision and a long
        // press opens the choice dialog.
        edtInputTime = findViewById2(R.id.edt_input_time);
        edtInputTime.setOnClickListener(this);
        edtInputTime.setOnLongClickListener(this);

        rangeSeekBar = findViewById2(R.id.range_seekbar);
        seekBar      = findViewById2(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        findViewById2(R.id.iv_save).setOnClickListener(this);
        findViewById2(R.id.iv_add_start_time).setOnClickListener(this);
        findViewById2(R.id.iv_add_end_time).setOnClickListener(this);
        findViewById2(R.id.iv_minus_end_time).setOnClickListener(this);
        findViewById2(R.id.iv_minus_start_time).setOnClickListener(this);
        findViewById2(R.id.view_seekbar).setOnClickListener(this);

        Toolbar toolbar = findViewById2(R.id.toolbar);
        // The toolbar's back arrow goes through goBack, so leaving asks for confirmation first.
        toolbar.setNavigationOnClickListener(view ->onNavigationClick(view));
    }

    private void onNavigationClick(View view) {
        goBack();
    }

    private void initData() {
        // Without arguments no field, bar or label below is set up.
        if (getArguments() == null) return;

        videoPath     = getArguments().getString("key_video_path");
        String title = getArguments().getString("key_video_title");
        videoDuration  = getArguments().getLong  ("key_video_duration");
        String extension = MediaUtils.getExtension(videoPath);

        // Both bars use milliseconds cast to int, with the full video selected at first.
        seekBar.setMax((int) videoDuration);
        rangeSeekBar.setRangeValues(0, (int)videoDuration);
        rangeSeekBar.setSelectedMinValue(0);
        rangeSeekBar.setSelectedMaxValue((int) videoDuration);
        // Notification while dragging lets onRangeSeekBarValuesChanging update the range labels
        // live.
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minVal, Integer maxVal) {
                // An empty selection only warns the user; the values are kept, and on release the
                // start label and the player follow the new minimum.
                if (maxVal - minVal == 0) {
                    Toast.makeText(requireContext(), getString(R.string.msg_music_duration_equal_0), Toast.LENGTH_SHORT).show();
                }
                tvStart.setText(MediaUtils.formatDurationWithMillis(minVal));
                seekPlayer(minVal);
            }

            @Override
            public void onRangeSeekBarValuesChanging(RangeSeekBar<Integer> bar, Integer minVal, Integer maxVal) {
                // Only the range labels follow the thumbs while they are dragged; the player seeks
                // when the drag ends.
                tvStartRange.setText(MediaUtils.formatDurationWithMillis(minVal));
                tvEndRange.setText(MediaUtils.formatDurationWithMillis(maxVal));
            }
        });

        edtInputName.setInputType(InputType.TYPE_CLASS_TEXT);
        edtInputName.setOnEditorActionListener((v, actionId, event) -> onNameEditorAction(v, actionId, event));

        // Default folder with a trailing separator, so prepareOutputPath can append the file name
        // directly.
        savePath = MediaUtils.getMvMakerDir()+ File.separator;
        tvShowExportPath.setText(savePath);
        tvAudio.setText(title);
        tvArtist.setText(title);
        tvStart.setText(DEFAULT_TIME);
        tvStartRange.setText(DEFAULT_TIME);
        tvExtension.setText(extension);
        tvEnd.setText(MediaUtils.formatDurationWithMillis(videoDuration));
        tvEndRange.setText(MediaUtils.formatDurationWithMillis(videoDuration));

        // Restores what saveState wrote. Each stored 0 counts as not set and keeps the defaults
        // from above.
        if (PrefsHelper.getBoolPref(requireContext(), "key_save_state_trim_video")) {
            resumeFromSaved = true;
            String path = PrefsHelper.getStringPref(requireContext(), "key_path_save");
            int duration = PrefsHelper.getIntPref(requireContext(), "key_video_duration");
            int stepTime = PrefsHelper.getIntPref(requireContext(), "key_range_time");
            int startRange = PrefsHelper.getIntPref(requireContext(), "key_start_range");
            int endRange = PrefsHelper.getIntPref(requireContext(), "key_end_range");

            if (duration != 0) {
                tvStart.setText(MediaUtils.formatDurationWithMillis(duration));
                seekBar.setProgress(duration);
            }

            if (path != null) {
                savePath = path;
                tvShowExportPath.setText(path);
            }

            // The stored value is used directly as an array index, so it must be 0 to 5 as
            // saveState writes it.
            if (stepTime != 0) {
                precisionIndex = stepTime;
                stepMillis = PRECISION_VALUES[stepTime];
                edtInputTime.setText(PRECISION_LABELS[stepTime]);
            }
            if (startRange != 0) {
                tvStartRange.setText(MediaUtils.formatDurationWithMillis(startRange));
                rangeSeekBar.setSelectedMinValue(startRange);
            }
            if (endRange != 0) {
                rangeSeekBar.setSelectedMaxValue(endRange);
                tvEndRange.setText(MediaUtils.formatDurationWithMillis(endRange));
            }
            // The flag, position, precision and path are cleared so a restore happens only once.
            // The start and end keys are left in place, but they are read only while the flag is
            // set.
            PrefsHelper.setBoolPref(requireContext(), "key_save_state_trim_video", false);
            PrefsHelper.setIntPref(requireContext(), "key_video_duration", 0);
            PrefsHelper.setIntPref(requireContext(), "key_range_time", 0);
            PrefsHelper.setStringPref(requireContext(), "key_path_save", null);
        }
    }

    /**
     * Handle soft-keyboard "Done" / Enter action on the name field.
     * Hides the keyboard and consumes the action; returns false for anything else.
     */
    private boolean onNameEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isEnter   = (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        boolean isDone    = actionId == EditorInfo.IME_ACTION_DONE;
        // Events with an unknown key code are also treated as finishing input and hide the
        // keyboard.
        boolean isUnknown = (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN);

        if (isEnter || isDone || isUnknown) {
            MediaUtils.hideKeyboard(getActivity());
            return true;
        }
        return false;
    }

    /**
     * Builds the output path and the FFmpeg command, then runs it in an AsyncTask.
     */
    private void runTrim(String name, int durationMs, int startMs) {
        // prepareOutputPath resets the cancel flag and sets outputPath, which outputFileExists and
        // the command below both read, so it must come first.
        prepareOutputPath(name);

        // An existing file with the chosen name stops the save with a toast, before any dialog is
        // shown or FFmpeg is started.
        if(outputFileExists()) return;

        String startTime = MediaUtils.formatDurationWithMillis(startMs);
        // -ss comes before -i, so FFmpeg seeks in the input, -t limits the output to the selection
        // length, and -c copy copies the streams without re-encoding them.
        String[] cmd = {"-ss", startTime, "-i", videoPath, "-t", MediaUtils.formatDurationWithMillis(durationMs), "-c", "copy", outputPath};

        // The dialog is shown before the task starts, so early progress messages have a dialog to
        // update.
        showSaveProgress();
        executeCommand(cmd, outputPath, name);
    }

    /**
     * Reads outputPath, so prepareOutputPath must have run first for the current name.
     */
    private boolean outputFileExists() {
        if (!new File(outputPath).exists()) {
            return false;
        }
        Toast.makeText(getContext(), getString(R.string.name_file_exist), Toast.LENGTH_SHORT).show();
        return true;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Shared private helpers
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Shows the saving progress dialog with a Cancel button.
     */
    private void showSaveProgress() {
        progressDialog = new ProgressDialog(getContext());
        // Back and outside taps cannot close the dialog; only its Cancel button calls cancelSave.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.progress_dialog_saving));
        progressDialog.setProgress(0);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(android.R.string.cancel), (dialog, which) -> onSaveCancelClick(dialog, which));
        progressDialog.show();
    }

    private void onSaveCancelClick(DialogInterface dialog, int which) {
        cancelSave();

    }

    /**
     * The flag is set before FFmpeg is stopped, so a success result that still arrives afterwards
     * is ignored by onFfmpegFinished.
     */
    private void cancelSave() {
        cancelled = true;
        // Ends the running FFmpeg, then deletes whatever part of the output was written.
        FFmpeg.cancel();
        if (outputPath != null) new File(outputPath).delete();
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Resets the cancel flag and resolves the final output file path.
     * Uses {@code savePath} if set, otherwise falls back to external storage.
     * Creates the directory if it does not exist.
     *
     * @param name  user-provided file name (without extension)
     */
    private void prepareOutputPath(String name) {
        cancelled = false;
        // An empty savePath falls back to an MVMaker folder on external storage. The folder,
        // chosen or default, is created if it is missing.
        if (savePath.equals("")) {
            outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MVMaker/";
        } else {
            outputPath = savePath;
        }
        if (!new File(outputPath).exists()) new File(outputPath).mkdirs();
        // The name is joined directly to what MediaUtils.getExtension returns for the source, so
        // the output keeps the source's extension.
        outputPath += name + MediaUtils.getExtension(videoPath);
    }

    /**
     * The lambda holds the path and the name for this run, so the finish handler acts on the file
     * this run wrote.
     */
    private void executeCommand(String[] cmd, String preparepath, String name) {
        executeFfmpeg((rc, lastLog) -> onFfmpegFinished(preparepath, name, rc, lastLog), cmd);
    }

    /**
     * Runs the command on AsyncTask's shared thread pool; the callback receives the return code
     * and the last log text.
     */
    public static void executeFfmpeg(SingleExecuteCallback callback, String[] cmd) {
        new FFmpegTask(cmd, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pauses the player if it is currently playing.
     */
    private void pausePlayer() {
        if (videoPlayer != null
                && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * Converts each FFmpeg log line into a percentage of the selected length. With a 20000 ms
     * selection, the bound is 20 seconds; a parsed value of 5 gives 0.25, which becomes 25.
     */
    private void updateProgress(LogMessage statistics) {
        // Messages without text are skipped entirely, so lastLog keeps the last line that had
        // text.
        if (statistics == null || statistics.getText() == null) return;
        try {
            long selectEndRange  = rangeSeekBar.getSelectedMaxValue();
            long selectStartRange = rangeSeekBar.getSelectedMinValue();
            long selectDuration = selectEndRange - selectStartRange;

            int msTime = (int) ProgressUtils.parseDurationSeconds(statistics.getText(), selectDuration / 1000);
            float progress = (float) msTime / (Float.parseFloat(String.valueOf(selectDuration)) / 1000f);
            float scaled = progress * 100;
            int percent = (int) scaled;

            DebugLog.logDebugWithTag("xxxxxxxxxxxxxxxxxxx111","="+percent);
            Message msg = new Message();
            msg.what = MSG_PROGRESS;
            msg.arg1 = percent;
            // Only values above 0 and up to 100 reach the dialog; lines that parse to zero or to
            // more than the selection are dropped.
            if (scaled > 0 && scaled <= 100) {
                DebugLog.logDebug("xxx dddddddddddddddddddddd  "+progress);
                progressHandler.sendMessage(msg);
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Kept so the finish callback can look for ffmpeg's empty-output report in the last line.
        lastLog = statistics.getText();
    }

    /**
     * Any running animation is cancelled first, so the fade-out always starts from full opacity;
     * the icon becomes GONE when the fade ends.
     */
    private void fadePlayIcon() {
        controlsVisible = false;
        ivPlay.animate().cancel();
        ivPlay.setAlpha(1f);
        ivPlay.setVisibility(View.VISIBLE);
        ivPlay.animate()
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator a) {
                        if (ivPlay != null) ivPlay.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    // ── Play-icon cross-fade ──────────────────────────────────────────

    private void showPlayIcon() {
        // A pending auto-hide is cancelled, so the icon cannot fade out right after it has been
        // brought back.
        if (hideHandler != null) hideHandler.removeCallbacksAndMessages(null);
        controlsVisible = true;
        ivPlay.animate().cancel();
        ivPlay.setAlpha(0f);
        ivPlay.setVisibility(View.VISIBLE);
        // The listener is set to null because a ViewPropertyAnimator listener stays for later
        // animations, and the GONE listener from fadePlayIcon would otherwise hide the icon again
        // after it fades in.
        ivPlay.animate()
                .alpha(1f)
                .setListener(null)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    // ── Auto-hide timer ───────────────────────────────────────────────

    private void scheduleHide() {
        // The handler is created once, on the calling thread's looper. Each call replaces the
        // pending hide, so the icon fades two seconds after the last call.
        if (hideHandler == null) hideHandler = new Handler();
        else hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(this::fadePlayIcon, 2000);
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private boolean isPlayerPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    private boolean areControlsVisible() {
        return controlsVisible;
    }

    private void loadBanner() {
        new BannerAd.Builder(getContext())
                .setContainer(findViewById2(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getBannerSize(getActivity()))
                .build()
                .load();
    }

    /**
     * The order matters: views are bound before initData fills them, and initData sets videoPath
     * and resumeFromSaved before setupPlayer reads them. The log callback is registered globally
     * in Config, so every FFmpeg run's log lines reach updateProgress.
     */
    @Override public void initViews() {
        loadBanner();
        bindViews();
        initData();
        setupPlayer();
        registerFolderReceiver();
        Config.enableLogCallback(this::updateProgress);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trim_video, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each step sits in one try, so a detached activity or a receiver that is not registered is
     * only printed and super.onDestroy still runs.
     */
    @Override public void onDestroy() {
        try {
            MediaUtils.hideKeyboard(requireActivity());
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            requireContext().unregisterReceiver(folderReceiver);
        } catch (Exception e) { e.printStackTrace(); }
        super.onDestroy();
    }

    /**
     * Playback stops whenever the fragment pauses, including when another screen covers it.
     */
    @Override public void onPause() { super.onPause(); pausePlayer(); }

    /**
     * Every resume replaces the name field with a fresh timestamped default, including after
     * returning from the folder picker.
     */
    @Override public void onResume() {
        super.onResume();
        String formattedDate = dateFormat.format(System.currentTimeMillis());
        String newName = FILE_PREFIX + formattedDate;
        edtInputName.setText(newName);

    }

    @Override public void onStop() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // After a player error, every click gives a toast and is otherwise ignored.
        if (videoError){
            Toast.makeText(getContext(), getString(R.string.can_not_cut_this_file), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            // While playing, a tap with the icon visible and the video not completed only restarts
            // the hide timer; otherwise the icon is shown and a hide is scheduled. While paused, a
            // tap only brings a hidden icon back.
            case R.id.view_control:
                if (isPlayerPlaying()) {
                    if (areControlsVisible() && !videoCompleted) {
                        scheduleHide();
                    } else {
                        showPlayIcon();
                        scheduleHide();
                    }
                } else {
                    if (areControlsVisible()) return;
                    showPlayIcon();
                }
                break;

            case R.id.iv_play:              playFromStart(); break;
            case R.id.iv_add_start_time:    addStartTime();   break;
            case R.id.iv_minus_start_time:  minusStartTime(); break;
            case R.id.iv_add_end_time:      addEndTime();     break;
            case R.id.iv_minus_end_time:    minusEndTime();   break;
            // The keyboard is hidden and playback paused before the checks in saveTrimmedVideo
            // run.
            case R.id.iv_save:
                MediaUtils.hideKeyboard(getActivity());
                pausePlayer();
                saveTrimmedVideo();
                break;

            case R.id.edt_input_time: cyclePrecision(); break;

            case R.id.iv_folder_export:
                ((InputMethodManager) requireContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(edtInputName.getWindowToken(), 0);
                // Playback is paused before the folder picker replaces this fragment in the main
                // container.
                pausePlayer();
                replaceFragment(SelectFolderFragment.newInstance(), R.id.main_container, 0);
                break;
        }
    }

    /**
     * Returns true for any view, so every long press is consumed, even though only the precision
     * field opens a dialog.
     */
    @Override public boolean onLongClick(View v) {
        if (v.getId() == R.id.edt_input_time)showPrecisionDialog();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows the bar for both user and programmatic changes, and reads the field
        // rather than the progress argument.
        tvStart.setText(MediaUtils.formatDurationWithMillis(this.seekBar.getProgress()));
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * The player seeks only when the drag ends, and positions within the last second are pulled
     * back one second, as in seekPlayer.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoPlayer != null) {
            if (seekBar.getProgress() >= videoDuration - 1000){
                videoPlayer.seekTo(seekBar.getProgress()-1000);
            }else {
                videoPlayer.seekTo(seekBar.getProgress());
            }
        }
    }

    /**
     * These folder-dialog callbacks only show the same name errors as the save checks; folder
     * creation and cancel do nothing here.
     */
    @Override public void onNameEmpty()   { Toast.makeText(getContext(), getString(R.string.name_file_can_not_empty),          Toast.LENGTH_SHORT).show(); }
    @Override public void onNameInvalid() { Toast.makeText(getContext(), getString(R.string.name_file_can_not_contain_character), Toast.LENGTH_SHORT).show(); }
    @Override public void onFolderCreated(String folderPath, String filePath) {}
    @Override public void onCancel()                    {}

    /**
     * The isAdded check skips a confirmation that arrives after the fragment has left. Focus is
     * cleared from the name field before the pop, and the keyboard is then shown for whatever view
     * the activity has in focus.
     */
    @Override
    public void onExitConfirmed() {
         if (!isAdded())return;
            edtInputName.clearFocus();
            requireActivity().getSupportFragmentManager().popBackStack();
            KeyboardUtils.showKeyboard(getActivity(), getActivity().getCurrentFocus());
    }
    /**
     * Leaving is never direct: the dialog gets this fragment as its listener, and only its
     * confirmation through onExitConfirmed pops the back stack.
     */
    @Override
    public void goBack() {
        // Tạo dialog và truyền 'this' làm listener để nhận kết quả
        ExitDialogFragment dialog = ExitDialogFragment.newInstance(this);
        dialog.show(requireActivity().getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());

    }
}
