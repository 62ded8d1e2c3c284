/*
 * Merges an ordered list of videos into one MP4 file with FFmpeg's concat demuxer.
 * setupRecyclerView reads the list and the total duration from the arguments, shows the list as
 * drag-sortable rows, and lets the user append videos from the system picker. The save button
 * checks the count and free memory and then opens SaveMergerDialog; the dialog's onFolderCreated
 * callback calls startMerge. startMerge writes a list file in the cache dir and runs FFmpeg
 * through an AsyncTask. onFfmpegResult then saves the output to the app database and the media
 * store and opens the share screen. outputPath, cancelled and progressDialog are shared by
 * startMerge, cancelMerge and onFfmpegResult, and progress travels from FFmpeg log lines through
 * updateProgress to progressHandler.
 */
package com.dallavan.musicvideomaker.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.swipe.SwipeItemTouchCallback;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.util.SingleExecuteCallback;
import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.adapters.SortableAudioAdapter;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.dialog.SaveMergerDialog;
import com.dallavan.musicvideomaker.model.LoadedItem;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.model.VideoItem2;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.FFmpegTask;
import com.dallavan.musicvideomaker.util.MediaFileUtils;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.MemoryUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.ProgressUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import callback.FolderActionListener;
import listeners.ItemsLoadedListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoMergeFragment extends BaseFragment implements ItemsLoadedListener, SortableAudioAdapter.DragStartListener, FolderActionListener, View.OnClickListener, SaveMergerDialog.OnFolderIconClickListener, MenuItem.OnMenuItemClickListener, SortableAudioAdapter.SongsChangeListener {
    /**
     * The two request codes tell onActivityResult whether a result came from the folder chooser or
     * from the video picker.
     */
    private static final int REQUEST_CODE_SELECT_FOLDER = 1231;
    private static final int REQUEST_CODE_PICK_VIDEO = 324;

    private ProgressDialog progressDialog;
    private SortableAudioAdapter adapter;
    /**
     * The full path of the current merge's output file. startMerge sets it, and cancelMerge reads
     * it to delete the partial file.
     */
    private String outputPath;

    /**
     * The total length in milliseconds of the videos passed in the arguments, used by
     * updateProgress as the denominator; videos picked later do not change it.
     */
    private long videoDuration;
    private List<VideoItem2> videoList = new ArrayList<>();
    private SaveMergerDialog saveDialog;
    /**
     * Formats the current time to the second, giving default names of the form "VM_" plus that
     * stamp.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private ItemTouchHelper itemTouchHelper;

    /**
     * Reset by every startMerge and set by cancelMerge; onFfmpegResult checks it before saving
     * anything.
     */
    private boolean cancelled = false;

    private static final int MSG_PROGRESS = 45;
    /**
     * setupRecyclerView sets it to the app's merge folder with a trailing separator, and a folder
     * chosen in the chooser replaces it.
     */
    private String outputFolder = "";
    /**
     * Bound to the main looper, so progress messages change the dialog on the UI thread whichever
     * thread posted them.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // isAdded() is checked before touching the dialog, so a message that arrives after the view
            // state changes does nothing.
            if (isAdded() && progressDialog != null) {
                progressDialog.setProgress(msg.arg1);
            }
        }
    };


    /**
     * The fragment later reads "list_video" and "video_duration" from these arguments.
     */
    public static VideoMergeFragment newInstance(Bundle args) {
        VideoMergeFragment fragment = new VideoMergeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancel path: FFmpeg.cancel() is called first, then the flag is set and the partial output file is
     * deleted. The flag must be true before any result callback reads it.
     */
    private void cancelMerge() {
        FFmpeg.cancel();
        cancelled = true;
        new File(outputPath).delete();
    }

    /**
     * Always returns true. Any input whose extension is not .mp4 (case-insensitive) rejects the
     * whole list and leaves the screen. Otherwise the output path is the folder plus name plus
     * ".mp4", for example folder "/m/" and name "VM_x" give "/m/VM_x.mp4". An existing file is
     * never overwritten; the user only gets a toast.
     */
    private boolean startMerge(String name) {
        saveDialog.dismiss();
        cancelled = false;
        boolean checkMp4 = true;
        // The loop does not stop at the first mismatch; a single non-.mp4 file is enough to fail
        // the check.
        for (VideoItem2 videoItem : videoList) {
            if (!MediaUtils.getExtensionWithDot(videoItem.getPath()).equalsIgnoreCase(".mp4")) {
                checkMp4 = false;
            }
        }
        if (!checkMp4) {
            Toast.makeText(getContext(), getString(R.string.support_mp4), Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            if (!name.isEmpty()) {
                // The name is appended directly to this string, so a chosen folder needs a
                // trailing separator for the file to land inside it.
                if (!outputFolder.equals("")) {
                    outputPath = outputFolder;
                } else
                    outputPath = MediaUtils.getMvMakerDir() + File.separator;
                File file = new File(outputPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                outputPath += name + ".mp4";
                File outputFile = new File(outputPath);
                if (outputFile.exists()) {
                    Toast.makeText(getContext(), getString(R.string.name_file_exist), Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog();
                    // The previous list file is deleted first because appendConcatEntry only
                    // appends; otherwise entries from an earlier merge would be joined in as well.
                    new File(getContext().getCacheDir(), "video.txt").delete();
                    for (VideoItem2 videoItem : videoList) {
                        // single quotes inside a quoted concat entry must be escaped as '\''
                        appendConcatEntry(String.format("file '%s'", videoItem.getPath().replace("'", "'\\''")));
                    }
                    File listFile = new File(getContext().getCacheDir(), "video.txt");
                    // -safe 0 lets the concat list hold absolute paths, and -c copy joins the
                    // streams without re-encoding. Inputs are joined in list order, which is the
                    // order shown in the sortable list.
                    String[] cmd = new String[]{
                            "-f", "concat",
                            "-safe", "0",
                            "-i", listFile.getAbsolutePath(),
                            "-c", "copy",
                            outputPath
                    };
                    runConcat(cmd, outputPath, name);
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.name_file_can_not_empty), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    private void runConcat(String[] cmd, String outputPath, String name) {
        // The result is delivered through the callback with the return code and log output,
        // tied to this merge's path and name.
        VideoMergeFragment.runFfmpegAsync((rc, output) -> VideoMergeFragment.this.onFfmpegResult(outputPath, name, rc, output), cmd);
    }


    /**
     * Builds an FFmpegTask and starts it on AsyncTask's shared thread pool rather than the default
     * serial executor. It returns at once and reports the result only through the callback.
     */
    public static void runFfmpegAsync(final SingleExecuteCallback callback, final String[] command) {
        FFmpegTask asyncTask = new FFmpegTask(command, callback);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void loadBannerAd() {
        new BannerAd.Builder(getContext()).setContainer(findViewById2(R.id.layout_ad_banner)).setUnitId(getString(R.string.admob_banner_id)).setAdSize(BannerAd.getAdaptiveSize(getActivity())).build().load();
    }

    private void showProgressDialog() {
        // A new dialog replaces the field on each merge. Because it is not cancelable, its Cancel
        // button, which calls cancelMerge, is the only way for the user to close it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.progress_dialog_saving));
        progressDialog.setProgress(0);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), this::onCancelClicked);
        progressDialog.show();
    }


    /**
     * The branch is chosen by rc. Success builds a width-x-height string from the first input's
     * metadata, for example 1920 and 1080 give "1920x1080", and records the output. A cancel code
     * is only logged, since cancelMerge has already deleted the file. Any other code deletes the
     * partial output, shows an error, pops the back stack and dismisses the dialog.
     */
    private void onFfmpegResult(String outputPath, String name, int rc, String output) {
        if (rc == Config.RETURN_CODE_SUCCESS) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(videoList.get(0).getPath());
            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // extractMetadata can return null, and string concatenation then yields "null" in that
            // part of the resolution.
            String resolution = width + "x" + height;
            // A merge cancelled after FFmpeg finished stops here, before the database insert, the
            // media-store entry and the navigation.
            if (cancelled) return;
            VideoItem videoItem = new VideoItem(
                    outputPath,
                    name,
                    MediaUtils.getVideoDuration(outputPath),
                    new File(outputPath).length(),
                    System.currentTimeMillis());
            videoItem.resolution = resolution;
            MediaDatabaseHelper.getInstance(getContext()).insertVideo(videoItem);
            DebugLog.logDebug("xxxxxa dur=" + videoItem.getDuration());
            DebugLog.logDebug("xxxxxa dur2=" + new File(outputPath).length());
            MediaUtils.addVideoToMediaStore(getContext(), outputPath, name, resolution, 0);
            Toast.makeText(getContext(), getString(R.string.create_file) + outputPath, Toast.LENGTH_SHORT).show();
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(100);
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            replaceFragment(VideoShareFragment.newInstance(outputPath, 1, -1), R.id.main_container, 0);
        } else if (rc == Config.RETURN_CODE_CANCEL) {
            DebugLog.logDebug("xxx cancel: " + "111111111111111");
        } else {
            Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", rc));
            Config.printLastCommandOutput(Log.INFO);
            new File(outputPath).delete();
            Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns an FFmpeg log line into a percentage. Example: videoDuration 60000 ms gives 60 s, and
     * a parsed time of 15 s gives 0.25, so arg1 is 25. Only values in (0, 100] are posted. A
     * duration under 1000 ms divides to 0 s, which makes the ratio infinite or NaN, so the range
     * check drops it. Any parse exception is logged and skipped.
     */
    private void updateProgress(LogMessage statistics) {
        if (statistics != null && statistics.getText() != null) {
            try {
                int time = (int) ProgressUtils.parseDurationSeconds(statistics.getText(), (videoDuration / 1000));
                float percentage = (float) time / (float) (videoDuration / 1000);
                Message mess = new Message();
                mess.what = MSG_PROGRESS;
                float progress = percentage * 100;
                mess.arg1 = (int) progress;
                if (progress > 0 && progress <= 100) {
                    progressHandler.sendMessage(mess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Yes button of the "need at least two" dialog, which leaves the merge screen.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        cancelMerge();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sort, container, false);
    }

    /**
     * Saving needs at least two videos and a memory check that does not report low memory. The
     * dialog is offered the timestamped default name, and its title shows the current output
     * folder.
     */
    private void requestSave() {
        if (videoList.size() >= 2) {
            if (!MemoryUtils.isLowMemory()) {
                String name = "VM_" + dateFormat.format(System.currentTimeMillis());
                saveDialog = new SaveMergerDialog(getContext(), VideoMergeFragment.this, name, this);
                saveDialog.buildDialog();
                if (saveDialog != null && !outputFolder.equals("")) {
                    saveDialog.setTitle(outputFolder);
                }
            } else
                Toast.makeText(getContext(), getResources().getText(R.string.not_enough_memory), Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getResources().getString(R.string.error)).setMessage(getString(R.string.you_need_to_have)).setPositiveButton(getResources().getString(R.string.lib_crs_yes), this::onExitConfirmed).setNegativeButton(getResources().getString(R.string.lib_crs_no), VideoMergeFragment::dismissDialog);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Static because it needs no fragment state; it is the No button, which only closes the
     * dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_FOLDER) {
            String folderSave = data.getStringExtra("path_save_file");
            outputFolder = folderSave;
            saveDialog.setTitle(folderSave);
            if (!saveDialog.isShowing()) saveDialog.show();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_VIDEO) {
            if (data != null && data.getData() != null) {
                String filePath = null;
                try {
                    DebugLog.logDebug("xxx " + data.getData().getPath());
                    String pathPick = data.getData().getPath();
                    if (!PathUtils.toFilePath(pathPick).equals("")) {
                        filePath = PathUtils.toFilePath(pathPick);
                    } else {
                        filePath = MediaFileUtils.getFileFromUri(getContext(), data.getData(), ".mp4");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (filePath == null) {
                        Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    VideoItem2 media = MediaUtils.findVideoByPath(getContext(), filePath);
                    if (media.getPath().equals("")) {
                        media.setPath(filePath);
                        // The name is the last "/" segment of the path, for example
                        // "/a/b/clip.mov" gives "clip.mov".
                        media.setName(filePath.split("/")[filePath.split("/").length - 1]);
                        Uri uri = Uri.parse(filePath);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(this.getContext(), uri);
                        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        try{
                            if(Long.parseLong(duration)<=0) {
                                Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            media.setDuration(Long.parseLong(duration));
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String ext = MediaUtils.getExtension(filePath);
                        if (!ext.equals(".mp4") && !ext.equals(".mkv") && !ext.equals(".mov") && !ext.equals(".avi")) {
                            Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    videoList.add(media);
                    // The adapter was built from videoList in setupRecyclerView, so after the add
                    // it is told the whole data set changed.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemsLoaded(List<LoadedItem> items) {
    }

    @Override
    public void initViews() {
        setupRecyclerView();
        loadBannerAd();
        // The log callback is set on the library's global Config, so every FFmpeg log line, not
        // just this merge's, reaches updateProgress.
        Config.enableLogCallback(this::updateProgress);
    }

    @Override
    public void onDestroy() {
        MediaUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Each call opens the list file in append mode, writes one line and closes it, so the order of
     * the calls sets the concat order. A failed write is only logged, leaving the list without
     * that entry.
     */
    public void appendConcatEntry(String filePath) {
        File file = new File(getContext().getCacheDir(), "video.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bW = new BufferedWriter(new FileWriter(file, true));
            bW.append(filePath);
            bW.newLine();
            bW.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFolderCreated(String newName, String folderPath) {
        // folderPath is ignored; startMerge takes the folder from outputFolder.
        startMerge(newName);
    }

    @Override
    public void onFolderIconClick() {
        // The chosen folder comes back through onActivityResult with REQUEST_CODE_SELECT_FOLDER.
        startActivityForResult(new Intent(getActivity(), SelectFolderActivity.class), REQUEST_CODE_SELECT_FOLDER);
    }

    @Override
    public void onNameEmpty() {
        Toast.makeText(getContext(), getString(R.string.blank), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNameInvalid() {
        Toast.makeText(getContext(), getString(R.string.name_file_can_not_contain_character), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the same video picker as the add-video button, and its result comes back with
        // REQUEST_CODE_PICK_VIDEO.
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), REQUEST_CODE_PICK_VIDEO);
        return true;
    }

    @Override
    public void onSongsChanged(List<VideoItem2> videoItems) {

    }

    /**
     * Reads the arguments and builds the list UI. A missing list becomes an empty list, so later
     * adds and the size checks never see null. The ItemTouchHelper attached here performs the
     * drags started from onStartDrag, and the three buttons route to onClick.
     */
    public void setupRecyclerView() {
        outputFolder = MediaUtils.getMvMakerDir() + File.separator;
        videoDuration = getArguments().getLong("video_duration");
        videoList = getArguments().getParcelableArrayList("list_video");
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        adapter = new SortableAudioAdapter(videoList, getContext(), this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = findViewById2(R.id.rv_audio);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        SwipeItemTouchCallback callback = new SwipeItemTouchCallback(adapter, 0);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        findViewById2(R.id.tv_save).setOnClickListener(this);
        findViewById2(R.id.iv_back).setOnClickListener(this);
        findViewById2(R.id.iv_add_video).setOnClickListener(this);
    }

    @Override
    public void onCancel() {
        // The dialog exists only after requestSave has created it, so a cancel before that does
        // nothing.
        if (saveDialog == null) return;
        saveDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Save, back and add are the only views handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_save:
                requestSave();
                break;
            case R.id.iv_back:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.iv_add_video:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), REQUEST_CODE_PICK_VIDEO);
                break;
        }
    }
}
