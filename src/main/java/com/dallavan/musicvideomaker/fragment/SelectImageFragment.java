/*
 * Lets the user browse photo albums, pick images into an ordered list, and then either hand them
 * to the preview screen or start a new project. initViews reads the arguments, sets up three lists
 * (albums, images of the current album, and the selected images with drag support) and starts
 * loadAlbumsAsync, whose result fills albums and currentAlbumImages on the main thread. Picking an
 * image raises its selectCount and appends that same ImageItem to selectedImages, so one image can
 * appear several times; removing or clearing lowers the counts again. With addPosition set,
 * confirming sends the list to the activity's PreviewListener and pops this screen; otherwise at
 * least three images go into ProjectManager and PreviewActivity starts.
 */
package com.dallavan.musicvideomaker.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.adapters.FolderAdapter;
import com.dallavan.musicvideomaker.adapters.ImageAdapter;
import com.dallavan.musicvideomaker.adapters.SelectedImageAdapter;
import com.dallavan.musicvideomaker.custom.SlidingUpPanelLayout;
import com.dallavan.musicvideomaker.custom.WrapContentGridLayoutManager;
import com.dallavan.musicvideomaker.custom.WrapContentLinearLayoutManager;
import com.dallavan.musicvideomaker.model.Album;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.ClickDebouncer;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.view.SpacingDecoration;
import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;
import data.MediaScanner;
import data.ProjectManager;
import app.swipe.SwipeItemTouchCallback;

public class SelectImageFragment extends BaseFragment implements View.OnClickListener, FolderAdapter.FolderClickListener, ImageAdapter.ItemActionListener, SelectedImageAdapter.SelectedImageListener {
    public static final int SELECT_TYPE_NORMAL = 0;
    public static final int SELECT_TYPE_HIDDEN_PANEL = 1;

    /**
     * These lists are handed to their adapters during setup and afterwards only changed in place,
     * each change followed by a notify call.
     */
    private final List<ImageItem> currentAlbumImages = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    private final List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Filled with the items of the first album the loader returns; it becomes the grid's content
     * after loading.
     */
    private final List<ImageItem> allImages = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Cap on selected entries, duplicates included; readArguments lowers it by the size of the
     * existing photo list.
     */
    private int maxSelectCount = 80;
    /**
     * -1 means a new project. Any other value is passed to PreviewListener as the insert position,
     * and it makes confirm and back return to the preview screen.
     */
    private int addPosition = -1;
    private FolderAdapter albumAdapter;
    private RecyclerView rvAlbum, rvImageAlbum, rvSelectedImagesList;
    private TextView txtFolderName;
    private TextView tvImageCount;
    private ImageView ivShow;
    private ProgressBar progressBar;
    private View textNoPhoto;
    private ConstraintLayout settingsPaneHeader;
    private Disposable loadDisposable;
    private ImageAdapter imageAdapter;
    private SelectedImageAdapter selectedImagesAdapter;
    private ImageView ivDrag;
    private int selectType = SELECT_TYPE_NORMAL;

    private static final String KEY_POSITION_ADD_IMAGE = "key_position_add_image";
    private static final String KEY_SELECT_TYPE = "key_select_type";
    private static final String KEY_PHOTO_LIST_SIZE = "key_photo_list_size";

    @Override
    public void initViews() {
        initToolbarViews();

        // Read from arguments.
        readArguments();

        // Must run after readArguments, because the panel height depends on selectType.
        initPanelViews();

        // Initialize album and image lists.
        albumAdapter = new FolderAdapter(getContext(), albums, this, 0);
        selectedImagesAdapter = new SelectedImageAdapter(getContext(), selectedImages, this);

        rvAlbum.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvAlbum.setItemAnimator(new DefaultItemAnimator());
        rvAlbum.setAdapter(albumAdapter);

        imageAdapter = new ImageAdapter(getContext(), currentAlbumImages, this);

        rvImageAlbum.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 4));
        rvImageAlbum.setItemAnimator(new DefaultItemAnimator());
        rvImageAlbum.setAdapter(imageAdapter);

        rvSelectedImagesList.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 4));
        rvSelectedImagesList.addItemDecoration(new SpacingDecoration(getContext(), R.dimen._2sdp));
        rvSelectedImagesList.setItemAnimator(new DefaultItemAnimator());
        rvSelectedImagesList.setAdapter(selectedImagesAdapter);

        SwipeItemTouchCallback callback =
                new SwipeItemTouchCallback(selectedImagesAdapter, 1);

        itemTouchHelper = new ItemTouchHelper(callback);
        // onStartDrag uses this helper to start drags on the selected list.
        itemTouchHelper.attachToRecyclerView(rvSelectedImagesList);

        // Update the selected image count.
        selectedImagesAdapter.notifyDataSetChanged();
        updateCountText(0);

        // The albums arrive later on the main thread; until then the progress bar stays visible
        // and the grid is empty.
        loadAlbumsAsync();
    }

    @Override
    public void goBack() {
        boolean album_shown = rvAlbum.getVisibility() == View.VISIBLE;

        // Back steps through the screen's layers in this order: collapse the panel, then hide the
        // album list, then return to the preview, and only then clear the project state and leave.
        if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (album_shown) {
            // Here the list is visible, so back hides it and turns the arrow back.
            boolean galleryIsVisible = rvAlbum.getVisibility() == View.VISIBLE;
            ivShow.setRotation(galleryIsVisible ? 0 : 180);
            rvAlbum.setVisibility(galleryIsVisible ? View.GONE : View.VISIBLE);
        } else if (addPosition != -1) {
            // Returning to an existing project leaves ProjectManager and MediaScanner untouched.
            requireActivity().getSupportFragmentManager().popBackStack();
        } else {
            // Clear selected list.
            ProjectManager.getInstance().clear();
            // Reset the media scanner.
            MediaScanner.getInstance().clear();

            // Go to the parent screen.
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void deleteAllSelected() {
        if (selectedImages.size() > 0) {
            clearSelection();
        } else {
            // With nothing selected, only a message is shown.
            Toast.makeText(getContext(), getString(R.string.delete_all_image), Toast.LENGTH_LONG).show();
        }
    }

    private void clearSelection() {
        // Reset current selection.
        for (ImageItem selectedImage : selectedImages) {
            // Counts are set to 0 rather than lowered, since every entry of each image is dropped
            // at once; the grid is then refreshed so it redraws them.
            selectedImage.selectCount = 0;
        }

        selectedImages.clear();
        selectedImagesAdapter.notifyDataSetChanged();

        updateCountText(0);

        imageAdapter.notifyDataSetChanged();
    }

    private void confirmSelection() {
        // Drops a second tap that comes too soon, so one click cannot launch the preview twice.
        if (ClickDebouncer.isTooSoon()) {
            return;
        }

        // Check the target.
        if (addPosition != -1) {
            // The target is the preview screen.
            // Send the selected list to the preview
            PreviewListener listener = (PreviewListener) getActivity();
            // A detached fragment has no activity, so the callback is skipped.
            if (listener != null)
                listener.onImagesSelected(selectedImages, addPosition);

            requireActivity().getSupportFragmentManager().popBackStack();
        } else {
            // Require at least 3 photos.
            if (selectedImages.size() > 2) {
                // Reset selected list each time the user presses "Next."
                ProjectManager.getInstance().clear();
                // ProjectManager gets the entries in their current order, including repeated
                // images.
                ProjectManager.getInstance().addAll(selectedImages);

                prepareAndLoadImages();
            } else {
                Toast.makeText(getContext(), getString(R.string.must_select_two_more_image), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void prepareAndLoadImages() {
        // Read the screen width.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int phone_width = displayMetrics.widthPixels;

        // Pick the output video size by screen width.
        if (phone_width <= 720) {
            MyApplication.videoWidth = 500;
            MyApplication.videoHeight = 282;
        } else if (phone_width < 1080) {
            MyApplication.videoWidth = 600;
            MyApplication.videoHeight = 338;
        } else {
            MyApplication.videoWidth = 720;
            MyApplication.videoHeight = 406;
        }

        Single<Boolean> single =
                Single.fromCallable(() -> loadMusic());

        // Copies the music off the main thread and opens the preview on the main thread, also when
        // the copy failed; this subscription is not stored, so onDestroyView does not dispose it.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> openPreview(result), error -> openPreview(false));
    }

    private Boolean loadMusic() throws Exception {
        // Runs on an io thread; if requireContext throws because the fragment was detached, the
        // error path still calls openPreview.
        return MediaUtils.copyDefaultMusic(requireContext(), R.raw.music_default);
    }

    private void openPreview(Boolean result) throws Throwable {
        // A screen the user has already left opens nothing.
        if (!isAdded()) {
            return;
        }
        // Move to the preview screen.
        Intent intent = new Intent(requireActivity(), PreviewActivity.class);
        // Request code 32 is the one onActivityResult checks before it sends the draft-list
        // broadcast.
        startActivityForResult(intent, 32);
    }

    private void loadAlbumsAsync() {
        Single<List> single =
                Single.fromCallable(() -> loadAlbums());

        // Albums that cannot be read show as none, as a failed query does.
        loadDisposable = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAlbumsLoaded(result), error -> onAlbumsLoaded(new ArrayList<>()));
    }

    private List loadAlbums() throws Exception {
        return MediaUtils.getImageAlbums(requireContext());
    }

    private void onAlbumsLoaded(List result) throws Throwable {
        if (!result.isEmpty()) {
            // Only the first album returned feeds allImages.
            allImages.addAll(((Album) result.get(0)).items);
        }

        // Keep a copy of albums and images.
        albums.addAll(result);

        // On a first load currentAlbumImages is still empty, so nothing is prepended. An extra
        // all_album entry is built only when images from an earlier load are present, and the
        // first image's path is passed to Album.
        if (currentAlbumImages.size() > 0) {
            final Album allAlbum = new Album(-1, getString(R.string.all_album), currentAlbumImages.get(0).path);
            allAlbum.items = currentAlbumImages;

            albums.add(0, allAlbum);
        }

        albumAdapter.updateFolders(albums);

        // Hide the progress bar.
        progressBar.setVisibility(View.GONE);

        // With no albums the no-photo text shows and the grid stays empty.
        if (albums.isEmpty()) {
            textNoPhoto.setVisibility(View.VISIBLE);
        } else {
            albumAdapter.notifyDataSetChanged();

            // Runs only when albums exist; the grid starts with allImages, which holds the first
            // album's images.
            currentAlbumImages.addAll(allImages);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void readArguments() {
        // Read from arguments.
        Bundle bundle = getArguments();
        // newInstance always sets these arguments; the defaults apply only to missing keys.
        selectType = bundle.getInt(KEY_SELECT_TYPE, SELECT_TYPE_NORMAL);
        addPosition = bundle.getInt(KEY_POSITION_ADD_IMAGE, -1);

        int old_photo_list_size = bundle.getInt(KEY_PHOTO_LIST_SIZE, 0);

        // For example, a list of 30 photos leaves room for 50 more. A list of 80 or more leaves 0
        // or less, so onItemClick refuses every pick.
        maxSelectCount -= old_photo_list_size;
    }

    private void initToolbarViews() {
        txtFolderName = findView(R.id.tv_folder_name);
        ivShow = findView(R.id.iv_show);

        // Toggle the album list when the header is clicked.
        findView(R.id.view).setOnClickListener(this::toggleAlbumList);

        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void initPanelViews() {
        progressBar = findView(R.id.progress_bar);
        textNoPhoto = findView(R.id.text_no_photo);
        settingsPaneHeader = findView(R.id.settings_pane_header);

        // Initialize selected count and buttons.
        tvImageCount = findView(R.id.tvImageCount);

        TextView tvConfirm = findView(R.id.tv_next);
        ImageView imDelete = findView(R.id.im_delete);

        imDelete.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        ivDrag = findView(R.id.iv_drag);
        ivDrag.setRotation(0);

        slidingPanel = findView(R.id.sliding_layouts);
        slidingPanel.setDragView(ivDrag);

        rvAlbum = findView(R.id.rvAlbum);
        rvImageAlbum = findView(R.id.rvImageAlbum);

        rvSelectedImagesList = findView(R.id.rvSelectedImagesList);

        // Measure the screen width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // One quarter of the screen width, the width of one column in the 4-column grids. For
        // example, 1080 px gives 270 px per row, so the panel becomes 540 px plus 50 dp.
        int maxHeight = displayMetrics.widthPixels / 4;

        int panelHeight = 0;

        // The hidden-panel select type keeps the panel height at 0.
        if (selectType != SELECT_TYPE_HIDDEN_PANEL) {
            panelHeight = maxHeight * 2 + ScreenUtils.dpToPx(requireContext(), 50);
        }

        slidingPanel.setPanelHeight(panelHeight);

        // Fit the selected list below the header once it is laid out.
        final int finalPanelHeight = panelHeight;
        // The listener removes itself, so it runs once, after the header has a measured height.
        // The list then gets the panel height minus the header, leaving room for two rows.
        settingsPaneHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                settingsPaneHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rvSelectedImagesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalPanelHeight - settingsPaneHeader.getHeight()));
            }
        });

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                DebugLog.logDebug("xxx state : " + newState);

                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    ivDrag.setRotation(0);
                    // A height of 0 means the header is not laid out yet; in that case the
                    // one-time layout listener sets the list height instead.
                    if (settingsPaneHeader.getHeight() > 0)
                        rvSelectedImagesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalPanelHeight - settingsPaneHeader.getHeight()));
                } else {
                    // In every other state, such as expanded or dragging, the list wraps its
                    // content so all selected rows can show.
                    ivDrag.setRotation(180);
                    rvSelectedImagesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onFolderSelected(Album album) {
        // The grid's contents are replaced by this album's images, the album list is hidden at
        // once without animation, and the grid scrolls to the top.
        DebugLog.logDebug("xxx folder's image: " + album.items.size());

        currentAlbumImages.clear();
        currentAlbumImages.addAll(album.items);

        imageAdapter.notifyDataSetChanged();

        rvAlbum.setVisibility(View.GONE);
        rvImageAlbum.setVisibility(View.VISIBLE);
        rvImageAlbum.scrollToPosition(0);
        txtFolderName.setText(album.name);
    }

    @Override
    public void onItemClick(int position) {
        // Images marked isError are refused before the limit is checked.
        boolean isBadImage = currentAlbumImages.get(position).isError;
        if (isBadImage) {
            Toast.makeText(getContext(), R.string.msg_image_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The limit counts entries, so picking one image twice uses two places.
        if (selectedImages.size() >= maxSelectCount) {
            Toast.makeText(getContext(), R.string.msg_cannot_select_more_picture, Toast.LENGTH_SHORT).show();
        } else {
            ImageItem imageItem = currentAlbumImages.get(position);

            // Increase selection count.
            imageItem.selectCount = imageItem.selectCount + 1;
            imageAdapter.notifyItemChanged(position);

            selectedImages.add(imageItem);
            selectedImagesAdapter.notifyItemInserted(selectedImages.size() - 1);
            updateCountText(selectedImages.size());
        }
    }

    private void updateCountText(int selectedImageCount) {
        // The number is coloured #2196F3 between the selected and image strings; for example, 5
        // shows as that text with a blue 5.
        tvImageCount.setText(Html.fromHtml(getString(R.string.selected) + " <font color=#2196F3>" + selectedImageCount + "</font> " + getString(R.string.image)));
    }

    @Override
    public void onItemLongClick(int position) {
        ImageItem imageItem = currentAlbumImages.get(position);
        if (getActivity() instanceof PreviewActivity) {
            // The container depends on the host: the preview screen has its own container, and any
            // other host uses main_container.
            addFragment(PhotoPreviewFragment.newInstance(imageItem.path), R.id.view_add_fragment_edit, 1);
        } else {
            addFragment(PhotoPreviewFragment.newInstance(imageItem.path), R.id.main_container, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            confirmSelection();
        } else if (v.getId() == R.id.im_delete) {
            deleteAllSelected();
        }
    }

    @Override
    public void onRemoveClick(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < selectedImages.size()) {
            ImageItem targetImageItem = selectedImages.get(position);
            // Removal is by index, so only this entry goes, even when the same image occurs again
            // elsewhere in the list.
            selectedImages.remove(position);

            // Reduce selection count.
            targetImageItem.selectCount = targetImageItem.selectCount - 1;

            selectedImagesAdapter.notifyItemRemoved(position);
            updateCountText(selectedImages.size());

            // Every grid row with a matching id is refreshed. If the image is not in the current
            // album, nothing is redrawn, but its count has still been lowered.
            for (int i = 0; i < currentAlbumImages.size(); i++) {
                ImageItem imageItem = currentAlbumImages.get(i);

                if (targetImageItem.id == imageItem.id) {
                    imageAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void toggleAlbumList(View v) {
        if (rvAlbum.getVisibility() == View.GONE) {
            // 180 degrees marks the list as about to be shown, 0 as about to be hidden.
            ivShow.setRotation(180);
        } else {
            ivShow.setRotation(0);
        }

        if (rvAlbum.getVisibility() == View.GONE) {
            // Visibility changes only when the 100 ms alpha animation ends, so goBack and further
            // toggles read the old state until then.
            rvAlbum.animate().setDuration(100).alpha(1).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    rvAlbum.setVisibility(View.VISIBLE);
                }
            });
        } else {
            rvAlbum.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    rvAlbum.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logDebug("result: 111111");
        // The broadcast tells others the draft list changed.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            requireContext().sendBroadcast(new Intent("MVMakerkey_draft_list_changed"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_image, container, false);
    }

    public interface PreviewListener {
        void onImagesSelected(List<ImageItem> imgList, int addPosition);
    }

    /**
     * photoListSize is the number of photos already in the project; it is subtracted from the cap
     * of 80.
     */
    public static SelectImageFragment newInstance(int addPosition, int selectType, int photoListSize) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION_ADD_IMAGE, addPosition);
        args.putInt(KEY_SELECT_TYPE, selectType);
        args.putInt(KEY_PHOTO_LIST_SIZE, photoListSize);

        SelectImageFragment fragment = new SelectImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
