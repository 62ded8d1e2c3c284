/*
 * Browses directories, starting at the root of external storage. open lists only subdirectories,
 * sorts them, and fills the adapter with ".." followed by their names. subfolders is kept in the
 * same order, so row n (n > 0) is subfolders.get(n - 1). folder always holds the last directory
 * that open managed to list. Folder creation is handed to CreateFolderDialog, which reports back
 * through the FolderActionListener callbacks.
 */
package com.dallavan.musicvideomaker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dallavan.musicvideomaker.dialog.CreateFolderDialog;
import com.dallavan.musicvideomaker.util.AppPaths;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.FolderActionListener;
import data.Keys;

/**
 * Folder picker over external storage: a tap opens a folder ("..", the first row, goes up),
 * "create new folder" makes one in the open folder and opens it, and "select" hands back the
 * open folder's path ending in a separator, as the result of SelectFolderActivity or, inside
 * another screen, as the broadcast "MVMakeraction_choose_folder".
 */
public class SelectFolderFragment extends BaseFragment implements FolderActionListener {
    /**
     * Changed only when open succeeds.
     */
    private File folder = Environment.getExternalStorageDirectory();
    /**
     * Matches the adapter rows after "..", offset by one.
     */
    private final List<File> subfolders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Toolbar toolbar;
    private CreateFolderDialog createFolderDialog;

    public static SelectFolderFragment newInstance() {
        return new SelectFolderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_folder, container, false);
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> close());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_folder);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                open(position == 0 ? folder.getParentFile() : subfolders.get(position - 1)));
        findViewById(R.id.tv_select).setOnClickListener(v -> choose());
        findViewById(R.id.tv_create_folder).setOnClickListener(v -> createFolder());
        open(folder);
    }

    private void open(File dir) {
        // listFiles returns null for a path it cannot list, and dir may be null. In both cases the
        // current folder and list stay unchanged; for example, tapping ".." at "/" does nothing.
        File[] dirs = dir == null ? null : dir.listFiles(File::isDirectory);
        if (dirs == null) return;
        folder = dir;
        // Sorted in File's natural path order; subfolders and the rows are filled from this same
        // array, so they match one to one.
        Arrays.sort(dirs);
        subfolders.clear();
        subfolders.addAll(Arrays.asList(dirs));
        adapter.clear();
        adapter.add("..");
        for (File f : dirs) adapter.add(f.getName());
        toolbar.setTitle(dir.getAbsolutePath());
    }

    private void choose() {
        // The path always ends in a separator; for example, /storage/emulated/0 becomes
        // /storage/emulated/0/.
        String path = folder.getAbsolutePath() + File.separator;
        Activity activity = requireActivity();
        if (activity instanceof SelectFolderActivity) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(Keys.PATH_SAVE_FILE, path));
            // The caller that started this activity for a result receives the path when the
            // activity finishes.
            activity.finish();
        } else {
            // Sent after the pop is queued, so the screen below has its views again when it hears.
            Context context = requireContext();
            goBack();
            // setPackage limits delivery to receivers inside this app.
            context.sendBroadcast(new Intent(Keys.ACTION_CHOOSE_FOLDER).putExtra(Keys.PATH_SAVE_FILE, path)
                    .setPackage(context.getPackageName()));
        }
    }

    /** The dialog shows itself as it is built. */
    private void createFolder() {
        // The dialog gets the open folder, with a trailing separator, as the parent for the new
        // folder.
        createFolderDialog = new CreateFolderDialog(requireContext(), this, AppPaths.APP_FOLDER_NAME,
                folder.getAbsolutePath() + File.separator);
        createFolderDialog.buildDialog();
    }

    @Override
    public void onFolderCreated(String name, String path) {
        File dir = new File(path);
        // If the directory could not be made, open finds nothing to list and the picker stays in
        // the current folder.
        dir.mkdirs();
        open(dir);
    }

    @Override
    public void onNameEmpty() {
        Toast.makeText(getContext(), R.string.name_file_can_not_empty, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNameInvalid() {
        Toast.makeText(getContext(), R.string.name_file_can_not_contain_character, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // createFolderDialog is set in createFolder, so this callback expects to come from a
        // dialog made there.
        createFolderDialog.dismiss();
    }

    private void close() {
        // When the host is SelectFolderActivity, it finishes without setting a result, so the
        // caller sees Activity.RESULT_CANCELED.
        if (getActivity() instanceof SelectFolderActivity) requireActivity().finish();
        else goBack();
    }
}
