/*
 * Loads AudioTrack items off the main thread, shows them in a RecyclerView through MusicAdapter
 * and handles the adapter's play and download callbacks. loadMusics runs on the RxJava io
 * scheduler and showMusics on the main thread. onDestroyView drops the Disposable. Tracks not yet
 * on disk are shown as remote. onDownload checks connectivity and marks the track, then
 * startDownload queues it with DownloadManager and stores the returned id. The download-complete
 * receiver looks that id up, refreshes the track from the file on disk and redraws its row. Play
 * taps and scroll events are forwarded to a SelectMusicFragment found in R.id.main_layout.
 */
package com.dallavan.musicvideomaker.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.adapters.MusicAdapter;
import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.MusicListLoader;
import com.videochallenge.videophotogrid.piccollage.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.dallavan.musicvideomaker.util.DebugLog;

import data.Keys;

/**
 * Lists one music source, chosen by the "key_music_type" argument: TYPE_LIBRARY, TYPE_DOWNLOADED
 * or TYPE_RECENT; any other value loads like TYPE_LIBRARY.
 */
public class MusicListFragment extends Fragment implements MusicAdapter.MusicActionListener {
    /**
     * Read from the arguments in onViewCreated, and it selects the branch taken by loadMusics.
     */
    private int musicType;
    private View emptyView;
    private MusicAdapter musicAdapter;
    /**
     * onDownload and onPlay index this list directly with the adapter positions they receive.
     */
    private List<AudioTrack> musics;
    private ProgressBar progressBar;
    private Disposable loadDisposable;

    /**
     * Values for the Keys.KEY_MUSIC_TYPE argument that newInstance stores.
     */
    public static final int TYPE_LIBRARY = 0;
    public static final int TYPE_DOWNLOADED = 1;
    public static final int TYPE_RECENT = 2;

    /**
     * Maps each id returned by DownloadManager.enqueue to its track, so the completion broadcast
     * can find the track again. Entries are added in startDownload.
     */
    private final LongSparseArray<AudioTrack> downloadingMusics = new LongSparseArray<>();

    /**
     * Every finished download on the device triggers this receiver, so any id this fragment did
     * not enqueue, including the -1 fallback, finds no entry and is ignored.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DebugLog.logDebug("xxx download id: " + id);
            if (downloadingMusics.get(id) != null) {
                AudioTrack track = downloadingMusics.get(id);
                // A failed or cancelled download ends with this broadcast too but leaves no file;
                // the track then stays remote, so it can be downloaded again.
                if (!new File(MediaUtils.getMusicDir(getContext()), track.title).exists()) {
                    track.isDownloading = false;
                    musicAdapter.notifyDataSetChanged();
                    return;
                }
                // The path is rebuilt from the same directory and title that startDownload used as
                // its destination, so it names the file just checked.
                track.path = MediaUtils.getMusicDir(getContext()) + File.separator + track.title;
                track.duration = MediaUtils.getVideoDuration(track.path);
                track.isRemote = false;
                track.isDownloading = false;

                // The row is found by id, not by the position onDownload saw. A reload in
                // showMusics may have replaced the list objects since then, and set() puts the
                // updated track back in place.
                for (int i = 0; i < musics.size(); i++) {
                    if (musics.get(i).id == track.id) {
                        musics.set(i, track);
                        musicAdapter.notifyItemChanged(i);
                        break;
                    }
                }

                Toast.makeText(requireContext(), R.string.download_completed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Fixed track file names for TYPE_DOWNLOADED. Each name's array index becomes its AudioTrack
     * id; for example, Toy_Piano.mp3 gets id 6.
     */
    private final String[] MUSIC_FILE_NAMES = {
            "Touching_Moment.mp3",
            "Circus_Waltz_Silent_Film_Light.mp3",
            "Fluffing_a_Duck.mp3",
            "Joy_to_the_World_Instrumental.mp3",
            "Mr_Sunny_Face.mp3",
            "Safety_Net.mp3",
            "Toy_Piano.mp3",
            "Every_Step.mp3",
            "Friendly_Day.mp3",
            "Kissing_a_Cancer.mp3",
            "Natural.mp3",
            "She_s_Gone.mp3",
            "Summer_Love.mp3",
            "First_Love.mp3",
            "If_You_Close_Your_Eyes_I_m_Still_With_You.mp3",
            "Missing_My_Girl.mp3",
            "Spring_Forward.mp3"
    };

    /**
     * Runs on an io thread, so it must not touch views. For TYPE_DOWNLOADED it returns one track
     * per name in array order. Files found in the music directory become local tracks with path
     * and duration, and the rest use the three-argument constructor. Any exception reaches the
     * error handler in startLoadingMusics.
     */
    private List loadMusics() throws Exception {
        if (musicType == TYPE_DOWNLOADED) {
            String dir = MediaUtils.getMusicDir(getContext());
            List list = new ArrayList();
            for (int i = 0; i < MUSIC_FILE_NAMES.length; i++) {
                String name = MUSIC_FILE_NAMES[i];
                File f = new File(dir, name);
                if (f.exists()) {
                    String filePath = dir + File.separator + name;
                    list.add(new AudioTrack(i, name, filePath, MediaUtils.getVideoDuration(filePath)));
                } else {
                    // not on disk yet: the name doubles as the download source
                    list.add(new AudioTrack(i, name, name));
                }
            }
            return list;

        } else if (musicType == TYPE_RECENT) {
            return MusicListLoader.getRecentMusic(requireContext());

        } else {
            return MediaUtils.getAudioTracks(requireContext());
        }
    }

    /**
     * Runs on the main thread. With an empty recent list it asks the parent SelectMusicFragment
     * to switch to page 1.
     */
    private void showMusics(List list) throws Throwable {
        // The fragment list and the adapter both receive the new list. The progress bar is hidden
        // whether the result is empty or not.
        musics.clear();
        musics.addAll(list);
        musicAdapter.replaceItems(list);
        progressBar.setVisibility(View.GONE);

        if (musics.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (musicType == TYPE_RECENT) {
                Fragment fragment = getParentFragment();
                if (fragment instanceof SelectMusicFragment) {
                    ((SelectMusicFragment) fragment).setCurrentPage(1);
                }
            }

        } else {
            musicAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The disposable is kept so onDestroyView can stop delivery once the fragment is torn down.
     */
    private void startLoadingMusics() {
        // load in the background, deliver on the main thread; a failed load (a media query or
        // storage error) shows an empty list
        loadDisposable = Observable.fromCallable(this::loadMusics)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMusics, e -> {
                    // A failed load is printed and then handled as an empty result. That still
                    // hides the progress bar and shows the empty view.
                    e.printStackTrace();
                    showMusics(new ArrayList());
                });
    }

    /**
     * musicType goes into the arguments, which are restored when the system re-creates the
     * fragment.
     */
    public static MusicListFragment newInstance(int musicType) {
        Bundle b = new Bundle();
        b.putInt(Keys.KEY_MUSIC_TYPE, musicType);
        MusicListFragment fragment = new MusicListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Any file already carrying the track's title is deleted first, so the destination is fresh.
     * The download is allowed on mobile or Wi-Fi but not while roaming, and it shows a
     * notification. Its id is stored only after enqueue returns, and the receiver depends on that
     * mapping.
     */
    public void startDownload(AudioTrack track) {
        File file = new File(MediaUtils.getMusicDir(getContext()), track.title);
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(track.url))
                .setTitle(getString(R.string.downloading))
                .setDescription(track.title)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(file))
                .setAllowedOverRoaming(false)
                .setVisibleInDownloadsUi(true);
        DownloadManager manager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        DebugLog.logDebug("xxx download id:  1111  " + id);
        downloadingMusics.put(id, track);
    }

    /**
     * Pairs with the registration in onViewCreated, so a download that finishes after this point
     * is not seen by this fragment. Disposing the load keeps showMusics from running against
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(downloadReceiver);
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    /**
     * Does nothing until onViewCreated has created the adapter. The empty view then follows the
     * adapter's filtered item count.
     */
    public void filterMusics(String query) {
        if (musicAdapter != null) {
            musicAdapter.filter(query);
            if (musicAdapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered as exported because ACTION_DOWNLOAD_COMPLETE is sent by the system download
        // service, not by this app.
        ContextCompat.registerReceiver(requireContext(), downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
        musicType = getArguments().getInt(Keys.KEY_MUSIC_TYPE);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.text_no_music);
        musics = new ArrayList<>();
        musicAdapter = new MusicAdapter(requireContext(), musics, this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_musics);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(musicAdapter);
        // Each scroll state change, including the start of a drag, clears focus from the search
        // field of SelectMusicFragment when that fragment fills main_layout.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_layout);
                if (fragment instanceof SelectMusicFragment) {
                    ((SelectMusicFragment) fragment).clearSearchFocus();
                }
            }
        });
        // Started last, once musicType, the list, the adapter and the views exist, because
        // loadMusics and showMusics use all of them.
        startLoadingMusics();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onDownload(int position) {
        // The track is captured now and used after the connectivity check, while position is
        // reused only to redraw the row.
        AudioTrack track = musics.get(position);
        // isOnline runs on a pooled background thread, and onPostExecute returns to the main
        // thread. When online, a track already marked isDownloading is skipped so repeated taps
        // queue one download. Otherwise it is marked, its row redrawn and the download queued.
        // When offline, EmptyBottomSheetFragment is shown instead.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean isOnline) {
                if (isOnline) {
                    if (track.isDownloading) {
                        return;
                    }
                    track.isDownloading = true;
                    musicAdapter.notifyItemChanged(position);
                    startDownload(track);

                } else {
                    EmptyBottomSheetFragment.newInstance().show(requireActivity().getSupportFragmentManager(), "dialog");
                }
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return MediaUtils.isOnline();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Playback is delegated to SelectMusicFragment when it fills main_layout. Otherwise the tap
     * has no effect.
     */
    @Override
    public void onPlay(int position) {
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_layout);
        if (fragment instanceof SelectMusicFragment) {
            ((SelectMusicFragment) fragment).playMusic(musics.get(position));
        }
    }

    /**
     * Returns the adapter's full track list, not only what the filter currently shows.
     */
    public List<AudioTrack> getSelectedMusics() {
        return musicAdapter.getAllItems();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list, container, false);
    }
}
