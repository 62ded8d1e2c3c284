/*
 * Runs the slideshow editor. A main-thread Runnable shows the project's photos one after another
 * with Glide, waiting transitionTime seconds between photos. Image and frame overlays sit above
 * them. Shared singletons hold the project state: ProjectManager (photos), ThemeManager,
 * TransitionSettings, FrameSelectionManager (frame, effect, alpha) and MusicManager. initUi fills
 * these either from a saved draft or as a fresh project, and saveDraft writes them back to the
 * database. Fragment callbacks change the singletons and then restart the slideshow. Every change
 * to the frame, effect or alpha deletes the prepared frame and effect files, so the next export
 * writes them again.
 */
package com.dallavan.musicvideomaker.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.custom.CustomViewPager;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.fragment.AddMusicFragment;
import com.dallavan.musicvideomaker.fragment.AlphaEffectFragment;
import com.dallavan.musicvideomaker.fragment.PhotoEditTabFragment;
import com.dallavan.musicvideomaker.fragment.SelectImageFragment;
import com.dallavan.musicvideomaker.fragment.SelectMusicFragment;
import com.dallavan.musicvideomaker.fragment.SortImagesFragment;
import com.dallavan.musicvideomaker.fragment.TimeSelectFragment;
import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.model.BackgroundItem;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.model.RecentMusic;
import com.dallavan.musicvideomaker.util.AppPaths;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.Keys;
import data.MediaScanner;
import data.MusicManager;
import data.ProjectManager;
import data.ThemeManager;
import data.TransitionSettings;
import manager.FrameSelectionManager;

/**
 * The slideshow editor: shows the project's photos in turn with the chosen frame and effect over
 * them, hosts the editing tabs and keeps the project as a draft.
 */
public class PreviewActivity extends BaseActivity implements SelectImageFragment.PreviewListener,
        SortImagesFragment.SortResultListener, AddMusicFragment.AddMusicListener, SelectMusicFragment.MusicTrimListener,
        AlphaEffectFragment.Listener, PhotoEditTabFragment.PhotoEditTabListener {
    /**
     * Matched in onActivityResult when ProgressActivity returns.
     */
    private static final int REQUEST_EXPORT = 33;
    /**
     * Titles are set by tab index, so this order must match the pager's pages, and the pager must
     * have at least six of them.
     */
    private static final int[] TAB_TITLES = {R.string.tab_theme, R.string.tab_frame, R.string.tab_effect,
            R.string.tab_filter, R.string.tab_music, R.string.tab_edit};
    /**
     * Seconds per photo, as chosen in TimeSelectFragment.
     */
    public int transitionTime;
    /**
     * All slideshow steps run on the main thread, so they never overlap with UI callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView previewView;
    private ImageView effectView;
    private ImageView frameView;
    /**
     * The position of the next photo to show. It is wrapped into range before each use.
     */
    private int previewIndex;
    /**
     * The draft's database row id. 0 means no row exists yet, and the first saveDraft sets it.
     */
    private int draftId;

    private final Runnable showNextPhoto = new Runnable() {
        @Override
        public void run() {
            // Reads the current list on every step, so edits show on the next photo. With no
            // photos the loop does not post itself again and stays stopped until resetPreview.
            List<ImageItem> photos = ProjectManager.getInstance().getAll();
            if (photos.isEmpty()) {
                return;
            }
            // Wraps the index after the end or after photos are removed. For example, with 5
            // photos an index of 5 becomes 0, and if the list shrinks to 3 an index of 4 becomes
            // 1.
            previewIndex %= photos.size();
            Glide.with(PreviewActivity.this).load(photos.get(previewIndex++).path).into(previewView);
            // The next step is posted after transitionTime seconds; for example, 3 gives 3000 ms.
            handler.postDelayed(this, transitionTime * 1000L);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initUi() {
        previewView = findViewById(R.id.iv_preview);
        effectView = findViewById(R.id.iv_effect);
        frameView = findViewById(R.id.iv_frame);
        draftId = getIntent().getIntExtra(Keys.KEY_DRAFT_ID, 0);
        // A missing extra (0) or an id with no stored row starts a new project. draftId is reset
        // so that the first save inserts a row instead of updating one.
        DraftItem draft = draftId > 0 ? MediaDatabaseHelper.getInstance(this).getDraft(draftId) : null;
        if (draft != null) {
            openDraft(draft);
        } else {
            draftId = 0;
            startProject();
        }
        MediaScanner.getInstance().clear();
        // Read after openDraft or startProject has set the speed, so a draft's duration or the
        // reset default takes effect.
        transitionTime = (int) TransitionSettings.getInstance().getDefaultSpeed();
        // The speed picker opens in the edit container with no animation (anim 0).
        findViewById(R.id.tv_speed).setOnClickListener(v -> addFragment(new TimeSelectFragment(), R.id.view_add_fragment_edit, 0));
        findViewById(R.id.tv_export).setOnClickListener(v -> export());
        CustomViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this));
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);
        // The text is set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabs.getTabAt(i).setText(TAB_TITLES[i]);
        }
        resetPreview();
    }

    /**
     * Saves the draft and makes the video from it; the frames are drawn again unless a run of
     * ImageCreatorService is still going.
     */
    private void export() {
        // The draft is saved first, so ProgressActivity receives its id. With no photos nothing is
        // saved, and the id passed may still be 0.
        saveDraft();
        // Pauses the slideshow while the export runs. onActivityResult restarts it.
        handler.removeCallbacks(showNextPhoto);
        if (!MyApplication.restored) {
            MediaScanner.getInstance().clear();
        }
        startActivityForResult(new Intent(this, ProgressActivity.class).putExtra(Keys.KEY_DRAFT_ID, draftId), REQUEST_EXPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slideshow restarts from the first photo whatever result the export returns.
        if (requestCode == REQUEST_EXPORT) {
            resetPreview();
        }
    }

    /**
     * A new project starts from the first theme, the default speed, no frame or effect and the
     * default music that SelectImageFragment copied.
     */
    private void startProject() {
        // The theme index and the selected theme are both set to theme 0, so they stay in step.
        ThemeManager.getInstance().setThemeIndex(0);
        ThemeManager.getInstance().setSelectedTheme(ThemeManager.getInstance().getTheme(0));
        TransitionSettings.getInstance().resetSpeed();
        FrameSelectionManager frames = FrameSelectionManager.getInstance();
        frames.select(0);
        // Stored directly rather than through applyFrame, so frameView is left as it is.
        frames.setSelectedFrame(new BackgroundItem(-1, 0));
        frames.setEffectIndex(0);
        frames.setAlpha(255);
        MusicManager.getInstance().clear();
        File music = new File(MediaUtils.getMusicDir(this), AppPaths.DEFAULT_MUSIC_FILE);
        int duration = MediaUtils.getVideoDuration(music.getPath());
        // The default music is added only when its duration is positive, so a missing or
        // unreadable file leaves the project with no music.
        if (duration > 0) {
            MusicManager.getInstance().add(new RecentMusic(music.getName(), music.getPath(), duration));
        }
        clearFrameImages();
    }

    private void openDraft(DraftItem draft) {
        // imageTransition is the JSON array of photo paths that saveDraft writes. Each path
        // becomes a new ImageItem in stored order.
        List<String> paths = new Gson().fromJson(draft.imageTransition, new TypeToken<List<String>>() {
        }.getType());
        ProjectManager.getInstance().clear();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            ProjectManager.getInstance().add(item);
        }
        ThemeManager.getInstance().setThemeIndex(draft.theme);
        ThemeManager.getInstance().setSelectedTheme(ThemeManager.getInstance().getTheme(draft.theme));
        TransitionSettings.getInstance().setDefaultSpeed(draft.duration);
        FrameSelectionManager frames = FrameSelectionManager.getInstance();
        // A built-in frame has no path: the frame tab puts back the one at draft.frame once its list is loaded.
        frames.select(draft.frame);
        // applyFrame draws on frameView, which initUi looks up before it calls openDraft.
        applyFrame(draft.framePath != null ? new BackgroundItem(draft.framePath) : new BackgroundItem(-1, 0));
        frames.setEffectIndex(draft.effect);
        // The effect alpha is restored here, but no effect drawable is set on effectView.
        frames.setAlpha(draft.alphaEffect);
        MusicManager.getInstance().clear();
        // Music is restored only when the draft stored a path; the title and duration come from
        // the same draft row.
        if (draft.music != null) {
            MusicManager.getInstance().add(new RecentMusic(draft.musicTitle, draft.music, draft.musicDuration));
        }
        clearFrameImages();
    }

    /**
     * Writes the project to its draft row, adding the row the first time.
     */
    private void saveDraft() {
        // Paths are collected in project order. The first one is also passed to DraftItem on its
        // own.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : ProjectManager.getInstance().getAll()) {
            paths.add(item.path);
        }
        // An empty project writes nothing, so no draft without photos is stored, and draftId keeps
        // its value.
        if (paths.isEmpty()) {
            return;
        }
        // Only the first track in MusicManager is kept in the draft.
        RecentMusic music = MusicManager.getInstance().isEmpty() ? null : MusicManager.getInstance().get(0);
        FrameSelectionManager frames = FrameSelectionManager.getInstance();
        // The draft's duration comes from the transitionTime field, and openDraft later hands it
        // to TransitionSettings.setDefaultSpeed.
        DraftItem draft = new DraftItem(ThemeManager.getInstance().getThemeIndex(), transitionTime,
                music == null ? null : music.source, frames.getSelectedPosition(), System.currentTimeMillis(),
                frames.getEffectIndex(), paths.get(0), new Gson().toJson(paths),
                music == null ? null : music.label, frames.getAlpha(), music == null ? 0 : music.length);
        draft.framePath = frames.getSelectedFrame().localPath;
        // insertDraft's row id is kept as draftId, so later saves from this screen update the same
        // row.
        if (draftId > 0) {
            draft.id = draftId;
            MediaDatabaseHelper.getInstance(this).updateDraft(draft);
        } else {
            draftId = (int) MediaDatabaseHelper.getInstance(this).insertDraft(draft);
        }
    }

    /**
     * The photos changed: the photo tab shows them again and the frames must be drawn anew.
     */
    private void onProjectChanged() {
        // Only a PhotoEditTabFragment whose view exists is refreshed. The pager may keep the
        // fragment after its view is gone.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoEditTabFragment && fragment.getView() != null) {
                ((PhotoEditTabFragment) fragment).setPhotos(ProjectManager.getInstance().getAll());
            }
        }
        MediaScanner.getInstance().clear();
        resetPreview();
    }

    @Override
    public void onImagesSelected(List<ImageItem> imgList, int addPosition) {
        // Clamps the insert point to the list. For example, with 5 photos, 7 becomes 5 (the end)
        // and -1 becomes 0.
        int position = Math.max(0, Math.min(addPosition, ProjectManager.getInstance().size()));
        for (ImageItem item : imgList) {
            // Photos go in one after another from the insert point, so they keep their selection
            // order. For example, [a, b] at 2 puts a at 2 and b at 3.
            ProjectManager.getInstance().insertAt(item, position++);
        }
        onProjectChanged();
    }

    @Override
    public void onSorted(List<ImageItem> sortedImages) {
        // Copied before the clear, so addAll still has the photos even if sortedImages is backed
        // by the project's own list.
        List<ImageItem> sorted = new ArrayList<>(sortedImages);
        ProjectManager.getInstance().clear();
        ProjectManager.getInstance().addAll(sorted);
        onProjectChanged();
    }

    /**
     * The photo tab's list, without its placeholders, becomes the project.
     */
    @Override
    public void onPhotosChanged(List<ImageItem> photoList) {
        ProjectManager.getInstance().clear();
        for (ImageItem item : photoList) {
            if (!item.hidden) {
                ProjectManager.getInstance().add(item);
            }
        }
        // Unlike onProjectChanged, this does not push the list back to the photo tab, since the
        // list came from it.
        MediaScanner.getInstance().clear();
        resetPreview();
    }

    @Override
    public void onActionStart() {
        // The slideshow stays paused until a later callback calls resetPreview.
        handler.removeCallbacks(showNextPhoto);
    }

    @Override
    public void onSortRequested() {
        // The sort screen covers the main layout and slides in (anim 1).
        addFragment(SortImagesFragment.newInstance(), R.id.main_layout, 1);
    }

    /**
     * The photo tab's index counts two placeholders; new photos go after the selected one.
     */
    @Override
    public void onAddImageRequested(int selectedIndex) {
        // For example, a selected index of 3 passes 2 as the add position, which onImagesSelected
        // later clamps to the list.
        addFragment(SelectImageFragment.newInstance(selectedIndex - 1, SelectImageFragment.SELECT_TYPE_NORMAL,
                ProjectManager.getInstance().size()), R.id.view_add_fragment_edit, 1);
    }

    @Override
    public void onAddMusicRequested() {
        // Stays paused until a music callback calls resetPreview.
        handler.removeCallbacks(showNextPhoto);
    }

    @Override
    public void onMusicDeleted() {
        resetPreview();
    }

    /**
     * SelectMusicFragment has put the trimmed clip first in MusicManager; the music tab shows it.
     */
    @Override
    public void onMusicTrimmed(AudioTrack track, long originalStart, long originalEnd) {
        sendBroadcast(new Intent(Keys.ACTION_MUSIC_ADDED));
        resetPreview();
    }

    /**
     * Plays the photos again from the first one.
     */
    public void resetPreview() {
        // Removing any pending step first keeps only one loop queued. Two chains would each
        // advance previewIndex, skipping photos.
        handler.removeCallbacks(showNextPhoto);
        previewIndex = 0;
        // Posted rather than run, so the first photo loads on the next pass of the main loop.
        handler.post(showNextPhoto);
    }

    /**
     * Stops the playback until the new theme is applied.
     */
    public void prepareThemeChange() {
        handler.removeCallbacks(showNextPhoto);
    }

    public void resetPlayback(int speed) {
        // Only TransitionSettings changes here; the transitionTime field that paces the loop is
        // left as it is.
        TransitionSettings.getInstance().setDefaultSpeed(speed);
        resetPreview();
    }

    /**
     * Shows the frame FrameFragment picked over the photos and keeps it for the export.
     */
    public void applyFrame(BackgroundItem item) {
        FrameSelectionManager.getInstance().setSelectedFrame(item);
        // NO_VALUE means no frame, so the overlay is cleared.
        if (item.resourceId == BackgroundItem.NO_VALUE) {
            frameView.setImageDrawable(null);
        } else {
            // A loaded item is shown from its resource id, any other from its local path. The cast
            // gives both branches one type for Glide's load.
            Glide.with(this).load(item.loaded ? (Object) item.resourceId : item.localPath).into(frameView);
        }
        clearFrameImages();
    }

    /**
     * Shows the effect drawable over the photos; -1 is no effect.
     */
    public void setEffectImage(int resId) {
        if (resId == -1) {
            effectView.setImageDrawable(null);
        } else {
            effectView.setImageResource(resId);
        }
        // The stored alpha is applied to each new effect drawable, so the effect keeps the
        // slider's value.
        effectView.setImageAlpha(FrameSelectionManager.getInstance().getAlpha());
        clearFrameImages();
    }

    @Override
    public void onAlphaChanged(int alpha) {
        FrameSelectionManager.getInstance().setAlpha(alpha);
        effectView.setImageAlpha(alpha);
        clearFrameImages();
    }

    /**
     * The export writes the frame and effect images once; a new choice must write them again.
     */
    private void clearFrameImages() {
        // Deleting a file that is not there just returns false, so this is harmless before the
        // first export.
        PathUtils.getFrameFile(this).delete();
        PathUtils.getEffectFile(this).delete();
    }

    @Override
    public void onBackPressed() {
        // SelectImageFragment handles back itself, so nothing else on this screen reacts.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.view_add_fragment_edit);
        if (top instanceof SelectImageFragment) {
            ((SelectImageFragment) top).goBack();
            return;
        }
        // The draft is saved and RESULT_OK set only when no fragment is stacked, that is, when
        // back is about to leave the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            saveDraft();
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending step, so the slideshow stops and no longer refers to
        // the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
