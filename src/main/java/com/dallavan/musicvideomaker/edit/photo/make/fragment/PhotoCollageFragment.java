/*
 * Builds a magazine-style collage from assets and places the user's photo into it.
 * CollageDataManager supplies thumbnails, template pictures and SVG layouts as maps of path lists,
 * and every lookup here uses group 1. Items in the three maps are matched by position. Each layout
 * load decodes the picture, sizes the collage to its width/height ratio, applies the vector
 * layout, then sets the photo 100 ms later through a Handler. Done renders the collage at screen
 * size, gives it to the listener and closes.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.edit.photo.make.adapter.AssetImageAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.view.MyCardView;
import com.dallavan.musicvideomaker.edit.photo.make.utils.CollageDataManager;
import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.lib.collageview.CollageView;
import com.lib.collageview.helpers.svg.VectorData;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoCollageFragment extends BaseFragment implements View.OnClickListener, AssetImageAdapter.OnAssetSelectedListener {
    private RecyclerView childMenuRecycler;
    private CollageChangeListener listener;
    private CollageView collageView;
    /**
     * Thumbnail path lists keyed by group number, starting at 1.
     */
    private HashMap<Integer, List<String>> frameMap;
    private MyCardView collageCard;
    /**
     * First thumbnail of each group; childItems holds every group-1 thumbnail shown in the grid.
     */
    private final List<String> firstItems = new ArrayList<>();
    private final List<String> childItems = new ArrayList<>();

    private Bitmap photoBitmap;
    private final int defaultIndex = 0;
    private final int collageType = 18;

    private void findViews() {
        this.childMenuRecycler = findViewById2(R.id.recycle_child_menu_frame);
        this.collageView = findViewById2(R.id.collage_view_add_frame);
        this.collageCard = findViewById2(R.id.parent_collageview);
    }

    private void setClickListeners() {
        findViewById2(R.id.btn_back).setOnClickListener(this);
        findViewById2(R.id.btn_done).setOnClickListener(this);
        findViewById2(R.id.bg_collage_view).setOnClickListener(this);
    }

    /**
     * Expects keys 1 through size with no gaps, since each get(i) is dereferenced. The grid shows
     * group 1 in six columns, with this fragment receiving picks.
     */
    private void setupChildMenu() {
        for (int i = 1; i <= this.frameMap.size(); i++) {
            this.firstItems.add(this.frameMap.get(Integer.valueOf(i)).get(0));
        }
        if (this.frameMap.get(1) != null) {
            this.childItems.addAll(this.frameMap.get(1));
        }
        AssetImageAdapter adapter = new AssetImageAdapter(getActivity(), this.childItems).setOnItemClickListener(this);
        this.childMenuRecycler.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false);
        this.childMenuRecycler.setLayoutManager(manager);
    }

    /**
     * The photo is placed into the collage after each layout load. The listener is attached
     * separately through setListener.
     */
    public static PhotoCollageFragment newInstance(Bitmap bitmap) {
        PhotoCollageFragment fragment = new PhotoCollageFragment();
        fragment.photoBitmap = bitmap;
        return fragment;
    }

    /**
     * Loads the default layout, group 1 item 0, with the ratio set before the layout is applied. A
     * 1080×1350 picture gives 1080 / 1350 = 0.8. On an IOException the trace is printed and no
     * template or photo is set.
     */
    @Override
    public void initViews() {
        findViews();
        setClickListeners();

        frameMap = CollageDataManager.getInstance().getMagazineItems(CollageDataManager.TYPE_THUMB);

        setupChildMenu();

        HashMap<Integer, List<String>> photoMap = CollageDataManager.getInstance().getMagazineItems(CollageDataManager.TYPE_PICTURE);
        String photoPath = photoMap.get(1).get(0);

        HashMap<Integer, List<String>> vectorPathMap = CollageDataManager.getInstance().getMagazineItems(CollageDataManager.TYPE_PATH);
        String vectorAssetPath = vectorPathMap.get(1).get(0);
        VectorData defaultVector = CollageDataManager.getInstance().loadSvgFromAssets(context, vectorAssetPath);

        try {
            InputStream in = getResources().getAssets().open(photoPath);
            Bitmap tempBitmap = BitmapFactory.decodeStream(in);
            in.close();
            float ratio = tempBitmap.getWidth() * 1.0f / tempBitmap.getHeight();

            setCollageRatio(ratio);

            collageView.setTypeCollage(collageType);
            collageView.setMagazine(tempBitmap);
            collageView.setSvgItem(defaultVector);
            collageView.setLayoutStyle(defaultVector);

            collageView.applyLayout();
            collageView.invalidate();

            // The photo is set shortly after the layout has been applied
            new Handler().postDelayed(this::applyPhotoAfterInit, 100);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the Handler post after the default layout has been applied.
     */
    private void applyPhotoAfterInit() {
        collageView.setBitmapPhoto(photoBitmap);
    }

    /**
     * Gives the collage view and its card the same ratio so the card's shape and the layout agree.
     */
    private void setCollageRatio(float ratio) {
        collageView.setChangedRatioLayout(ratio);
        collageCard.setCollageViewRatio(ratio);
        collageView.invalidate();
    }

    /**
     * itemId indexes group 1 of the picture and path maps, so both lists must line up with the
     * thumbnail grid. The listener is told first, with page 0 and the thumbnail path. The new
     * layout then loads the same way as in initViews, with the ratio set before applyLayout.
     */
    @Override
    public void onAssetSelected(int itemId, String assetPath) {
        if (listener != null) {
            listener.onFrameChanged(itemId, 0, assetPath);
        }

        HashMap<Integer, List<String>> bitmapItems = CollageDataManager.getInstance().getMagazineItems(CollageDataManager.TYPE_PICTURE);
        String photoAssetPath = bitmapItems.get(1).get(itemId);

        HashMap<Integer, List<String>> vectorItems = CollageDataManager.getInstance().getMagazineItems(CollageDataManager.TYPE_PATH);
        String vectorAssetPath = vectorItems.get(1).get(itemId);
        VectorData vector = CollageDataManager.getInstance().loadSvgFromAssets(context, vectorAssetPath);

        try {
            InputStream in = getResources().getAssets().open(photoAssetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();

            float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();

            collageView.setTypeCollage(collageType);
            collageView.setMagazine(bitmap);
            collageView.setSvgItem(vector);
            collageView.setLayoutStyle(vector);

            setCollageRatio(ratio);

            collageView.applyLayout();
            collageView.invalidate();

            new Handler().postDelayed(this::applyPhotoAfterSelect, 100);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the Handler post after a newly picked layout has been applied.
     */
    private void applyPhotoAfterSelect() {
        collageView.setBitmapPhoto(photoBitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fame_edit_mv, container, false);
    }

    public void closeFragment() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public PhotoCollageFragment setListener(CollageChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A background tap clears the collage selection and back just closes. Done renders at the
     * screen's pixel width and height, passes the result to the listener if one is set, and closes
     * either way.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.bg_collage_view) {
            if (id != R.id.btn_back) {
                if (id == R.id.btn_done) {
                    Bitmap result = collageView.getCollageBitmap(ScreenUtils.getScreenWidthPx(context), ScreenUtils.getScreenHeightPx(context));
                    if (listener != null) {
                        listener.onSave(result);
                    }
                    closeFragment();
                }
            } else {
                closeFragment();
            }
        } else {
            collageView.clearSelection();
        }
    }

    /**
     * onSave gets the rendered collage; onFrameChanged reports a picked frame with its index, page
     * and thumbnail path.
     */
    public interface CollageChangeListener {
        void onSave(Bitmap bitmap);
        void onFrameChanged(int itemId, int page, String thumbPath);
    }
}
