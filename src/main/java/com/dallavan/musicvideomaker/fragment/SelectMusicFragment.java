/*
 * Lets the user pick an audio track from a tab list or from the system file chooser, plays it in
 * one reused MediaPlayer, and trims it with a range seek bar and one-second step buttons. The
 * selected range lives in startTime and endTime, in milliseconds within 0..totalDuration. The seek
 * bar, the buttons, the polling runnable that stops playback at endTime, and onClipClick all read
 * or write that range. Saving cuts the range with ffmpeg into an mp3 in the music folder, updates
 * MusicManager and the recent list, and hands the clip to the activity through MusicTrimListener
 * before leaving. playMusic depends on the views and the player that initViews creates.
 */
package com.dallavan.musicvideomaker.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.util.SingleExecuteCallback;
import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.custom.RangeSeekBar;
import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.model.RecentMusic;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.FFmpegTask;
import com.dallavan.musicvideomaker.util.MediaFileUtils;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.MusicListLoader;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.ProgressUtils;
import com.google.android.material.tabs.TabLayout;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import data.MusicManager;

/**
 * Serves as the View.OnClickListener only for the four one-second trim buttons. Every other
 * control uses a method reference.
 */
public class SelectMusicFragment extends BaseFragment
        implements View.OnClickListener {

    private ViewPager viewPager;
    private SearchView searchView;
    private View musicPlayingLayout;
    private TextView musicTitle;

    private ImageView playPauseButton;
    private RangeSeekBar<Integer> rangeSeekBar;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView durationText;

    private AudioTrack selectedMusic;
    private MediaPlayer mediaPlayer;
    /**
     * totalDuration, startTime, endTime and clipDuration are all milliseconds. The trim controls
     * clamp startTime and endTime so that 0 <= startTime <= endTime <= totalDuration.
     */
    private int totalDuration;
    private int startTime;
    private int endTime;
    private int clipDuration;
    /**
     * Set in onClipClick and read later by the ffmpeg completion callback, which builds the saved
     * entries from them.
     */
    private String outputPath;
    private String musicName;

    private ProgressDialog progressDialog;
    private static final int MSG_PROGRESS = 43;

    /**
     * Set after a successful save. onResume then calls goBack, so a save that finished while the
     * screen was away still closes it.
     */
    private boolean needsRefresh = false;
    /**
     * Holds the page shown before the latest page change. onPageSelected uses it to clear the
     * filter of the page being left, then updates it.
     */
    private int currentPage = 0;
    /**
     * True once progressRunnable has paused playback at endTime. startPlayback then rewinds to
     * startTime and restarts the polling.
     */
    private boolean playbackEnded = false;
    /**
     * Built with no looper argument, so it binds to the looper of the thread that creates the
     * fragment. It schedules progressRunnable.
     */
    private final Handler handler = new Handler();
    /**
     * Set when preparing or playing fails. It makes startPlayback and onClipClick refuse the track
     * until playMusic succeeds with another one.
     */
    private boolean playerError = false;
    /**
     * Ffmpeg reports progress off the main thread, so its updates come here on the main looper.
     * They reach the dialog only while isAdded() holds.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS && isAdded()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(msg.arg1);
                }
            }
        }
    };
    private boolean isSaving = false;

    public static SelectMusicFragment newInstance() {
        return new SelectMusicFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_music, container, false);
    }

    private static final int REQUEST_CHOOSE_FILE = 1232;

    /**
     * Makes sure the music folder exists and holds a .nomedia file, which tells the Android media
     * scanner not to index that folder. A failing mkdirs is ignored, and a failing createNewFile
     * is only printed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folderPath = MediaUtils.getMusicDir(getContext());
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File noMediaFile = new File(folderPath, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews() {
        // Config.enableLogCallback is a static hook, so ffmpeg log lines go to whichever instance
        // registered last.
        setupFfmpegCallback();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.inflateMenu(R.menu.menu_select_music);
        toolbar.setOnMenuItemClickListener(this::onChooseFileClick);
        // The search field is the action view of the toolbar menu item. Queries go to the page
        // shown at that moment, on every keystroke and on submit.
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        ImageView searchButton = searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                filterCurrentList(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterCurrentList(query);
                return true;
            }
        });

        new BannerAd.Builder(getContext())
                .setContainer(findViewById(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(getActivity()))
                .build()
                .load();

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!searchView.isIconified()) {
                    searchView.clearFocus();
                    searchView.onActionViewCollapsed();
                    // The search box is collapsed on a page change. The page being left, still in
                    // currentPage, gets an empty filter so that its full list shows when the user
                    // returns.
                    MusicListFragment fragment = getMusicPage(currentPage);
                    if (fragment != null) {
                        fragment.filterMusics("");
                    }
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager has only two pages, so a limit of 2 keeps both list fragments attached, and
        // getMusicPage can find either one by tag.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        musicPlayingLayout = findViewById(R.id.layout_music_playing);
        musicTitle = findViewById(R.id.music_title);
        playPauseButton = findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(this::onPlayPauseClick);

        rangeSeekBar = (RangeSeekBar<Integer>) findViewById(R.id.ranger_seek_bar);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                // On release, the player seeks to startTime, which the changing callback has
                // already copied from minValue.
                mediaPlayer.seekTo(startTime);
                if (maxValue - minValue == 0) {
                    Toast.makeText(requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onRangeSeekBarValuesChanging(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                // Dragging pauses playback and copies the thumbs into startTime, endTime and the
                // three labels. For example, thumbs at 5000 and 65000 give a duration label of
                // formatDuration(60000).
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                }
                startTime = minValue;
                endTime = maxValue;
                startTimeText.setText(MediaUtils.formatDuration(startTime));
                endTimeText.setText(MediaUtils.formatDuration(endTime));
                durationText.setText(MediaUtils.formatDuration(endTime - startTime));
            }
        });

        // These labels are assigned after the seek bar listener that writes to them. The listener
        // reads the fields when it runs, not when it is created.
        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        durationText = findViewById(R.id.text_duration);
        findViewById(R.id.btn_select_music).setOnClickListener(this::onClipClick);
        findViewById(R.id.btn_minus_start).setOnClickListener(this);
        findViewById(R.id.btn_minus_end).setOnClickListener(this);
        findViewById(R.id.btn_plus_start).setOnClickListener(this);
        findViewById(R.id.btn_plus_end).setOnClickListener(this);

        // One MediaPlayer serves every track: playMusic resets it for each new source, and
        // onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
    }

    private boolean onChooseFileClick(MenuItem item) {
        // Opens the system chooser for any audio content; the pick comes back in onActivityResult
        // under REQUEST_CHOOSE_FILE. Returning false leaves the menu event unconsumed for every
        // item.
        if (item.getItemId() == R.id.action_choose_file) {
            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_music)),
                    REQUEST_CHOOSE_FILE);
        }

        return false;
    }

    private void filterCurrentList(String query) {
        MusicListFragment fragment = getMusicPage(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.filterMusics(query);
        }
    }

    private MusicListFragment getMusicPage(int page) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so the live page is found without keeping references. The result is null when that page
        // has not been created.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        if (fragment instanceof MusicListFragment) {
            return (MusicListFragment) fragment;
        }

        return null;
    }

    public void clearSearchFocus() {
        searchView.clearFocus();
    }

    /**
     * A tab switch fires onPageSelected, which collapses any open search and clears the left
     * page's filter.
     */
    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null || data.getData().getPath() == null) {
                Toast.makeText(requireContext(), getString(R.string.msg_not_support_this_file), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            try {
                String tmpStr = null;
                try {
                    tmpStr = data.getData().getPath();
                    // toFilePath is tried first. Only when it returns "" is the content copied
                    // out of the Uri into a file with an .mp3 suffix.
                    if (!PathUtils.toFilePath(tmpStr).equals("")) {
                        tmpStr = PathUtils.toFilePath(tmpStr);
                    } else {
                        tmpStr = MediaFileUtils.getFileFromUri(requireContext(),
                                data.getData(),
                                ".mp3");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while resolving the path leaves tmpStr null, which leads to the
                    // unsupported-file toast below.
                    tmpStr = null;
                }

                // check type audio
                if (tmpStr == null || tmpStr.endsWith(".ac3")
                        || tmpStr.endsWith(".amr")
                        || tmpStr.endsWith(".ape")
                        || tmpStr.endsWith(".mp4")
                        || tmpStr.endsWith(".avi")
                        || tmpStr.endsWith(".flv")
                        || tmpStr.endsWith(".3gp")
                        || tmpStr.endsWith(".mkv")
                        || tmpStr.endsWith(".webm")
                        || tmpStr.endsWith(".m4a")) {
                    Toast.makeText(requireContext(), getString(R.string.msg_not_support_this_file), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The title and duration are read here. A title that is empty falls back to the
                // file name. A track shorter than 1000 ms is refused.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // duration stays 0 when the metadata cannot be read. A missing duration makes
                // parseInt throw, so the catch below names the track from its file name and it
                // plays with duration 0.
                int duration = 0;
                String musicName = "";

                try {
                    mediaMetadataRetriever.setDataSource(tmpStr);
                    musicName = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    if (TextUtils.isEmpty(musicName)) {
                        musicName = tmpStr.substring(tmpStr.lastIndexOf("/") + 1);
                    }

                    duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    if (duration < 1000) {
                        Toast.makeText(getContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The file name here drops its extension. With no dot after the last slash,
                    // the substring range is invalid and throws, and the outer catch turns that
                    // into the unsupported-file toast.
                    musicName = tmpStr.substring(tmpStr.lastIndexOf("/") + 1,
                            tmpStr.lastIndexOf("."));
                } finally {
                    mediaMetadataRetriever.release();
                }

                // The duration stored here is what onFfmpegProgress later divides by to turn
                // ffmpeg's time into a save percentage.
                AudioTrack track = new AudioTrack(-1,
                        musicName,
                        tmpStr,
                        duration);
                playMusic(track);
            } catch (Exception e) {
                Toast.makeText(requireContext(), getString(R.string.msg_not_support_this_file), Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the previous track and its polling, resets the trim range to the new file's full
     * length, then prepares synchronously and plays from 0 with polling every 500 ms. An empty
     * path is ignored and leaves the previous track selected.
     */
    public void playMusic(AudioTrack track) {
        if (TextUtils.isEmpty(track.path)) {
            return;
        }

        searchView.clearFocus();
        // Removing the callback first keeps a single progressRunnable chain alive when tracks
        // switch.
        handler.removeCallbacks(progressRunnable);

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            playPauseButton.setImageResource(R.drawable.ic_play);
        }
        selectedMusic = track;

        if (musicPlayingLayout.getVisibility() != View.VISIBLE) {
            musicPlayingLayout.setVisibility(View.VISIBLE);
        }
        musicTitle.setText(track.title);
        initTrimRange(track.path);

        try {
            // reset returns the player to the idle state, so setDataSource is allowed whatever
            // state the last track left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(track.path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnErrorListener(this::onPlayerError);
            playerError = false;
            // The new track plays from its start, so an earlier track's end of range no longer
            // counts for the next play.
            playbackEnded = false;
            playPauseButton.setImageResource(R.drawable.ic_pause);

            handler.postDelayed(progressRunnable, 500);
        } catch (IOException e) {
            playerError = true;
            Toast.makeText(requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void goBack() {
        searchView.clearFocus();
        super.goBack();
    }

    @Override
    public void onDestroy() {
        if (searchView != null) {
            searchView.clearFocus();
        }
        // Polling stops before release, so progressRunnable never queries the released player.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            searchView.clearFocus();
        }

        // needsRefresh means a save has finished, so the screen is left as soon as it comes back
        // to the foreground.
        if (needsRefresh) {
            goBack();
        }
    }

    @Override
    public void onStop() {
        // Playback pauses whenever the fragment stops. Nothing restarts it on return.
        pausePlayback();
        super.onStop();
    }

    /**
     * The play icon is set even when nothing was playing, so calls here also reset the button.
     */
    private void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Returning false tells MediaPlayer that the error was not handled, so it then calls the
     * completion listener, which restores the play icon.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        playerError = true;
        Toast.makeText(requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT)
                .show();
        return false;
    }

    /**
     * Polls every 500 ms and pauses once the position reaches endTime. For example, with endTime
     * 30000 it pauses at the first check at or past 30000 ms, up to about half a second late.
     * While playback is paused short of endTime, the chain keeps rescheduling itself.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.getCurrentPosition() >= endTime) {
                pausePlayback();
                playbackEnded = true;
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Runs when the player reaches the end of the file, and also after an error that onPlayerError
     * left unhandled. Only the icon changes here.
     */
    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void onPlayPauseClick(View v) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Refuses after a player error or when the range is empty. After progressRunnable has stopped
     * at endTime, it rewinds to startTime and restarts polling. Otherwise it resumes in place,
     * relying on the chain that kept polling while paused.
     */
    private void startPlayback() {
        if (playerError) {
            Toast.makeText(requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (endTime - startTime == 0) {
            return;
        }

        if (playbackEnded) {
            mediaPlayer.seekTo(startTime);
            playbackEnded = false;
            mediaPlayer.start();
            handler.postDelayed(progressRunnable, 500);
        } else {
            mediaPlayer.start();
        }
        playPauseButton.setImageResource(R.drawable.ic_pause);
    }

    private void initTrimRange(String path) {
        // The range comes from the duration MediaUtils reads from the file, not from the
        // AudioTrack's duration. The selection is reset to the whole track.
        totalDuration = MediaUtils.getVideoDuration(path);
        rangeSeekBar.setRangeValues(0, totalDuration);
        rangeSeekBar.setSelectedMinValue(0);
        rangeSeekBar.setSelectedMaxValue(totalDuration);
        startTime = 0;
        endTime = totalDuration;
        startTimeText.setText("00:00");
        endTimeText.setText(MediaUtils.formatDuration(totalDuration));
        durationText.setText(MediaUtils.formatDuration(totalDuration));
    }

    public void setupFfmpegCallback() {
        Config.enableLogCallback(this::onFfmpegProgress);
    }

    public static void executeFfmpeg(SingleExecuteCallback completeCallback,
                                     String[] commands) {
        // THREAD_POOL_EXECUTOR runs the task on AsyncTask's shared pool instead of its default
        // serial queue.
        new FFmpegTask(commands, completeCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onClipClick(View view) {
        // isSaving blocks a second save while ffmpeg runs.
        if (selectedMusic == null || isSaving) {
            return;
        }
        if (playerError) {
            Toast.makeText(requireContext(), R.string.msg_music_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        isSaving = true;
        // For example, a range of 12000..42000 gives a clipDuration of 30000, passed to ffmpeg as
        // -ss for 12000 and -t for 30000 through formatDurationWithMillis.
        clipDuration = endTime - startTime;
        boolean isDurationError = endTime - startTime <= 0;
        if (isDurationError) {
            isSaving = false;
            Toast.makeText(requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        }

        // createOutputPath deletes any file already at this name in the music folder before ffmpeg
        // writes to it.
        outputPath = createOutputPath(MediaUtils.createAudioFileName(), ".mp3");
        musicName = selectedMusic.title;
        musicName = musicName == null ? new File(selectedMusic.path).getName() : musicName;
        String[] command;
        // An mp3 source is cut by copying its audio stream without re-encoding. Any other source
        // is re-encoded to 44.1 kHz stereo mp3 at 320k, so the output matches its .mp3 name either
        // way.
        if (selectedMusic.path.endsWith(".mp3")) {
            command = new String[]{
                    "-i",
                    selectedMusic.path,
                    "-ss",
                    "" + MediaUtils.formatDurationWithMillis(startTime),
                    "-t",
                    MediaUtils.formatDurationWithMillis(clipDuration),
                    "-map",
                    "0:a",
                    "-c",
                    "copy",
                    outputPath
            };
        } else {
            command = new String[]{
                    "-i",
                    selectedMusic.path,
                    "-ss",
                    "" + MediaUtils.formatDurationWithMillis(startTime),
                    "-t",
                    MediaUtils.formatDurationWithMillis(clipDuration),
                    "-ar",
                    "44100",
                    "-ac",
                    "2",
                    "-b:a",
                    "320k",
                    "-f",
                    "mp3",
                    outputPath
            };
        }
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user. The ffmpeg callback dismisses it on success
        // and on error.
        progressDialog.setCancelable(false);
        progressDialog.show();

        runFfmpegCommand(command);
    }

    private void onFfmpegProgress(LogMessage statistics) {
        if (statistics != null && statistics.getText() != null) {
            if (selectedMusic != null) {
                DebugLog.logDebugWithTag(Config.TAG, " xxx progress: " + statistics.getText());
                // ProgressUtils parses a time in seconds from the log line, and progress is
                // measured against the full track's duration, not the clip. For example, a 180000
                // ms track with 45 s parsed gives 45 / 180 = 0.25, so arg1 is 25.
                long progressTime = (int) ProgressUtils.parseDurationSeconds(statistics.getText(),
                        selectedMusic.duration / 1000);
                float percent = progressTime / (Float.parseFloat(String.valueOf(selectedMusic.duration)) / 1000f);
                Message message = new Message();
                message.what = MSG_PROGRESS;
                float percentage = percent * 100;
                message.arg1 = (int) percentage;
                // Only values in (0, 100] are sent. A track duration of 0 gives an infinite or NaN
                // percent, which this check drops.
                if (percentage > 0 && percentage <= 100) {
                    progressHandler.sendMessage(message);
                }
            }
        }
    }

    private void runFfmpegCommand(String[] command) {
        SelectMusicFragment.executeFfmpeg((rc, output) -> {
            if (rc == Config.RETURN_CODE_SUCCESS) {
                needsRefresh = true;
                isSaving = false;

                // The entry at index 0 is replaced: it is removed, and its file is deleted unless
                // it is Default music1.mp3 in the music folder. The new clip is then appended.
                if (MusicManager.getInstance().size() > 0) {
                    String deletePath = MusicManager.getInstance().get(0).source;
                    if (!deletePath.equals(new File(MediaUtils.getMusicDir(getContext())
                            , "Default music1.mp3").getAbsolutePath())) {
                        new File(deletePath).delete();
                    }
                    MusicManager.getInstance().removeAt(0);
                }
                MusicManager.getInstance().add(new RecentMusic(musicName, outputPath, clipDuration));

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The activity must implement MusicTrimListener, otherwise this cast throws.
                MusicTrimListener parent = (MusicTrimListener) requireActivity();
                // The activity gets the trimmed file with id 0 and clipDuration, plus the range
                // within the source track.
                AudioTrack audioTrack = new AudioTrack(0, musicName, outputPath, clipDuration);
                parent.onMusicTrimmed(audioTrack,
                        startTime,
                        endTime);

                // The source track, with its duration set to totalDuration, goes to the front of
                // the recent list. Any earlier entry with the same path is removed first, and the
                // loop breaks right after remove so the list is not changed while it is being
                // iterated.
                selectedMusic.duration = totalDuration;
                MusicListFragment musicListFragment = getMusicPage(MusicPagerAdapter.TAB_RECENT);
                if (musicListFragment != null) {
                    List<AudioTrack> tracks = musicListFragment.getSelectedMusics();
                    for (AudioTrack track : tracks) {
                        if (track.path.equals(selectedMusic.path)) {
                            tracks.remove(track);
                            break;
                        }
                    }
                    tracks.add(0, selectedMusic);
                    MusicListLoader.saveRecentMusic(requireContext(), tracks);
                }
                // A save that finishes while this screen is in the foreground leaves it at once;
                // otherwise its state may be saved already, so onResume leaves it through
                // needsRefresh.
                if (isResumed) {
                    goBack();
                }
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                // A cancelled run only logs.
                DebugLog.logDebug("xxx cancel: 111111111111111");
            } else {
                // Any other return code dismisses the dialog, clears isSaving so a retry is
                // possible, and asks for another file.
                DebugLog.logDebug("xxx output: " + output);
                isSaving = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getContext(), getString(R.string.choose_other_file), Toast.LENGTH_SHORT)
                        .show();
            }
        }, command);
    }

    /**
     * Builds <music dir>/<outputName><format>, creating the folder when needed and deleting a file
     * already at that path. For example, the name X with .mp3 gives <music dir>/X.mp3.
     */
    private String createOutputPath(CharSequence outputName, String format) {
        String folderPath = MediaUtils.getMusicDir(getContext());
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, outputName + format);
        if (file.exists()) {
            file.delete();
        }

        return file.getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        // Each button moves one end of the range by 1000 ms, clamped so that 0 <= start <= end <=
        // totalDuration. For example, with start 59500 and end 60000, plus start gives 60500,
        // clamped to 60000, an empty range that triggers the toast below.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
        switch (v.getId()) {
            case R.id.btn_plus_start:
                startTime = startTime + 1000;
                if (startTime > endTime) {
                    startTime = endTime;
                }
                rangeSeekBar.setSelectedMinValue(startTime);
                startTimeText.setText(MediaUtils.formatDuration(startTime));
                mediaPlayer.seekTo(startTime);
                break;
            case R.id.btn_plus_end:
                endTime = endTime + 1000;
                if (endTime > totalDuration) {
                    endTime = totalDuration;
                }
                rangeSeekBar.setSelectedMaxValue(endTime);
                endTimeText.setText(MediaUtils.formatDuration(endTime));
                break;
            case R.id.btn_minus_start:
                startTime = startTime - 1000;
                if (startTime < 0) {
                    startTime = 0;
                }
                rangeSeekBar.setSelectedMinValue(startTime);
                startTimeText.setText(MediaUtils.formatDuration(startTime));
                mediaPlayer.seekTo(startTime);
                break;
            case R.id.btn_minus_end:
                endTime = endTime - 1000;
                if (endTime < startTime) {
                    endTime = startTime;
                }
                rangeSeekBar.setSelectedMaxValue(endTime);
                endTimeText.setText(MediaUtils.formatDuration(endTime));
                break;
            default:
                break;
        }

        // Every case reaches this point, so the end buttons also refresh the duration label and
        // rewind the player to startTime.
        durationText.setText(MediaUtils.formatDuration(endTime - startTime));
        mediaPlayer.seekTo(startTime);
        if (endTime - startTime == 0) {
            Toast.makeText(requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the other
     * page stays STARTED.
     */
    private class MusicPagerAdapter extends FragmentPagerAdapter {
        static final int TAB_RECENT = 0;
        static final int TAB_MY_MUSIC = 1;
        static final int TAB_EXTRA = 2;

        MusicPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case TAB_RECENT:
                    return getString(R.string.recent);
                case TAB_MY_MUSIC:
                    return getString(R.string.my_music);
                default:
                    return null;
            }
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_RECENT:
                    // TAB_EXTRA is never returned, since getCount is 2.
                    return MusicListFragment.newInstance(MusicListFragment.TYPE_RECENT);
                case TAB_MY_MUSIC:
                    return MusicListFragment.newInstance(MusicListFragment.TYPE_LIBRARY);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Implemented by the host activity, which is cast to this type after a save. originalStart and
     * originalEnd are the trimmed range in milliseconds within the source track.
     */
    public interface MusicTrimListener {
        void onMusicTrimmed(AudioTrack track,
                            long originalStart,
                            long originalEnd);
    }
}
