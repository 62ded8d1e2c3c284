/*
 * Runs one background thread that takes DownloadTasks from a bounded queue and downloads each over
 * HTTP. Each download goes into a temporary file beside its save path, is renamed into place, and
 * can be unzipped into the same folder. Progress, completion and failure reach per-URL
 * DownloadListeners on the main thread through a Handler bound to the main Looper. The static
 * inst, started and downloading flags are shared by all callers, while callbacks and progress are
 * keyed by task URL. Callers obtain the instance through getInstance or ensureStarted, register a
 * listener with addCallback, then queue work with addTask. When the loop stops on an exception,
 * run starts a replacement instance that receives the remaining tasks.
 */
package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dallavan.musicvideomaker.MyApplication;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FrameDownloadManager extends Thread {

	private static final String TAG = FrameDownloadManager.class.getSimpleName();
	private static final int TIMEOUT_MS = 5000;
	private static final String TEMP_PREFIX = "temp_downloading_";
	private static final int BUFFER_SIZE = 4096;
	/**
	 * Cleared when a download begins and set only after the temp file has been renamed; cancel
	 * reads it to tell whether there is still something to abort.
	 */
	private static final AtomicBoolean downloading = new AtomicBoolean(false);
	private static FrameDownloadManager inst = null;
	private static final AtomicBoolean started = new AtomicBoolean(false);
	private final Context context;
	private final String subDir;
	private String downloadDir = "";
	private HttpURLConnection connection;
	private FileOutputStream fileOutput;
	private boolean isAlive = false;
	/**
	 * A URL mapped to null is still tracked but has no active listener; clearCallbacks creates
	 * such entries and hasActiveCallback tells them apart.
	 */
	private final Map<String, DownloadListener> callbacks = new SynchronizedHashMap<>();
	/**
	 * Last reported percentage per URL; it is removed when a task finishes or fails.
	 */
	private final Map<String, Integer> progress = new SynchronizedHashMap<>();
	private DownloadTask current = null;
	private final Handler callback_handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds at most 50 waiting tasks.
	 */
	private final BlockingQueue<DownloadTask> queue = new ArrayBlockingQueue<>(50);

	/**
	 * Resolves the app-specific external files folder for subDir and creates it when missing.
	 */
	public FrameDownloadManager(Context context, final String subDir) {
		super(FrameDownloadManager.class.getSimpleName());
		this.context = context;
		this.subDir = subDir;
		if (this.context != null && this.context.getExternalFilesDir(subDir) != null) {
			downloadDir = this.context.getExternalFilesDir(subDir).getAbsolutePath();
		}
		if (!new File(downloadDir).exists()) new File(downloadDir).mkdirs();
	}

	/**
	 * Manages generic downloads like Frames
	 */

	public interface DownloadListener {
		void onComplete(DownloadTask task);
		void onProgress(int progress, DownloadTask task);
		void onError(int err, DownloadTask task);
	}

	/**
	 * Drops the stored percentage before posting completion, so getProgress returns 0 for this URL
	 * afterwards.
	 */
	private void finishTask(DownloadTask task) {
		progress.remove(task.url);
		postComplete(task);
	}

	/**
	 * helper methods making sure monitoring callbacks will be run on ui thread!
	 */


	private void postComplete(final DownloadTask task, long... delayMillis) {
		if (delayMillis.length > 0) {
			callback_handler.postDelayed(() -> invokeComplete(task), delayMillis[0]);
		} else {
			callback_handler.post(() -> invokeCompleteNow(task));
		}
	}

	private void postFailure(final int err, final DownloadTask task, long... delayMillis) {
		if (delayMillis.length > 0) {
			callback_handler.postDelayed(() -> invokeFailure(task, err), delayMillis[0]);
		} else {
			callback_handler.post(() -> invokeFailureNow(task, err));
		}
	}

	private void postProgress(final DownloadTask task, long... delayMillis) {
		if (delayMillis.length > 0) {
			callback_handler.postDelayed(() -> invokeProgress(task), delayMillis[0]);
		} else {
			callback_handler.post(() -> invokeProgressNow(task));
		}
	}


	/**
	 * this creates and starts the singleton instance
	 */
	public static void ensureStarted(Context context, String subDir) {
		// The first call starts the worker; later calls start another one only while inst is null.
		// run() clears started so that this check passes again after the worker stops.
		if (started.compareAndSet(false, true) || inst == null) {
			startThread(context, subDir);
		}
	}

	/**
	 * helper method to unzip downloaded tmpls and frames
	 */
	public static void unzip(String zipFilePath, String destDirectory) throws Exception {
		File destDir = new File(destDirectory);
		if (!destDir.exists()) destDir.mkdir();
		// Each entry's canonical path must equal this folder or lie under it. An entry name
		// containing parts such as "../" that resolve elsewhere stops the extraction with an
		// exception, and entries already written stay on disk.
		String destCanonicalPath = destDir.getCanonicalPath();

		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
		ZipEntry entry = zipIn.getNextEntry();
		while (entry != null) {
			String filePath = destDirectory + File.separator + entry.getName();
			File file = new File(destDirectory, entry.getName());
			String canonicalPath = file.getCanonicalPath();
			if (!canonicalPath.equals(destCanonicalPath)
					&& !canonicalPath.startsWith(destCanonicalPath + File.separator)) {
				throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
			}
			if (!entry.isDirectory()) {
				// if the entry is a file, extract it
				extractEntry(zipIn, filePath);
			} else {
				// if the entry is a directory, make the directory
				File dir = new File(filePath);
				dir.mkdirs();
			}
			zipIn.closeEntry();
			entry = zipIn.getNextEntry();
		}
		zipIn.close();
	}

	/**
	 * Replaces inst without checking for a running instance; ensureStarted and getInstance decide
	 * when this is called.
	 */
	private static void startThread(Context context, String subDir) {
		started.set(true);
		inst = new FrameDownloadManager(context, subDir);
		inst.start();
	}

	/**
	 * Returns true only when the body was fully read and the temp file was renamed onto savePath.
	 * On every failure it deletes both files and posts onError 300 ms later, so callers check only
	 * the returned value.
	 */
	private boolean download(final DownloadTask task) {
		// downloading stays false until the download is really complete
		downloading.set(false);
		current = task;
		try {
			// Only spaces are escaped; every other character in the URL is passed through
			// unchanged.
			String encodedUrl = task.url.replaceAll(" ", "%20");
			String path = task.savePath;
			File outFile = new File(path);
			if (outFile.exists()) {
				outFile.delete();
			}
			String parentDir = outFile.getParent();
			// Create the parent folder if it doesn't exist
			if (parentDir != null) {
				File parentFolder = new File(parentDir);
				if (!parentFolder.exists()) {
					parentFolder.mkdirs();
				}
			}
			// The temp file sits in the same folder as the target, named with TEMP_PREFIX, so the
			// final renameTo stays within one directory.
			String tmpPath = new File(parentDir, TEMP_PREFIX + outFile.getName()).getPath();
			File tempFile = new File(tmpPath);
			URL url = new URL(encodedUrl);
			// create the connection
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.connect();

			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				// handle non-OK responses
				connection.getResponseMessage();
				// remove progress
				progress.remove(task.url);
				responseCode = connection.getResponseCode();
				// remove corrupted file
				// remove temp file
				if (outFile.exists())
					outFile.delete();
				if (tempFile.exists())
					tempFile.delete();
				// error response
				responseCode = connection.getResponseCode();
				// The listener receives the HTTP status code itself, such as 404, as the error
				// value.
				postFailure(responseCode, task, 300);
				return false;
			}
			// might be -1: server did not report the length
			int totalSize = connection.getContentLength();
			long totalRead = 0;
			// download the file
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			fileOutput = new FileOutputStream(tmpPath);
			byte[] data = new byte[BUFFER_SIZE];
			int count;
			int progressUpdate = 0;
			int newProgress = 0;
			while ((count = input.read(data, 0, BUFFER_SIZE)) != -1) {
				// writing data to file
				fileOutput.write(data, 0, count);
				totalRead += count;
				// The percentage is computed before the length check, but its value is used only
				// when totalSize is positive. When the task is one of several parts, it is scaled
				// into that part's share. For example, with partCount 4 and partIndex 2, a raw 50%
				// becomes 50/4 + 2*100/4 = 62.
				newProgress = Math.round(totalRead * 100.0F / totalSize);
				// counting percentage only if content length > 0
				if (totalSize > 0) {
					if (task.partCount > 1) {
						newProgress = (int) (newProgress / (float) task.partCount + (task.partIndex * 100.0F / task.partCount));
					}
					// Progress is posted only when the whole percentage rises, so at most about
					// 100 progress callbacks are posted per task.
					if (newProgress > progressUpdate) {
						progressUpdate = newProgress;
						task.progress = progressUpdate;
						progress.put(task.url, progressUpdate);
						postProgress(task);
					}
				}
			}

			// flushing output
			fileOutput.flush();
			// closing streams
			fileOutput.close();
			// detect errors
			boolean success = true;
			if (tempFile.exists()) {
				// move the temp file into place
				success = tempFile.renameTo(outFile);
			}
			// Marks the download complete, after which cancel no longer starts an abort.
			downloading.set(true);
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			// The error is 0 when the download had already been marked complete, otherwise -1.
			int errorCode = downloading.get() ? 0 : -1;
			// notify download failure with errorCode == -1
			progress.remove(task.url);
			String path = task.savePath;
			File outFile = new File(path);
			if (outFile.exists())
				outFile.delete();
			File tempFile = new File(outFile.getParent(), String.format(Locale.US, "%s%s", TEMP_PREFIX, outFile.getName()));
			if (tempFile.exists())
				tempFile.delete();
			postFailure(errorCode, task, 300);
		}
		return false;
	}

	/**
	 * ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly one
	 * entry's bytes.
	 */
	private static void extractEntry(ZipInputStream zipIn, String filePath) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
		byte[] bytesIn = new byte[4096];
		int read;
		while ((read = zipIn.read(bytesIn)) != -1) {
			bos.write(bytesIn, 0, read);
		}
		bos.flush();
		bos.close();
	}

	/**
	 * this makes this class singleton instance, static attribute, but not much!
	 */

	public static FrameDownloadManager getInstance() {
		if (inst == null) {
			synchronized (FrameDownloadManager.class) {
				if (inst == null) startThread(MyApplication.getInstance(), "");
			}
		}
		return inst;
	}

	/**
	 * Runs on its own thread started by cancel. It disconnects the open connection, closes the
	 * partial output and deletes the current task's final save path.
	 */
	private void abort(AtomicBoolean canceled) {
		connection.disconnect();
		connection = null;
		canceled.set(true);
		if (fileOutput != null && canceled.get()) {
			try {
				fileOutput.flush();
				fileOutput.close();
				if (current != null && current.savePath != null) {
					new File(current.savePath).delete();
				}
				fileOutput = null;

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * handle fetching success
	 */
	private void invokeComplete(DownloadTask task) {
		DownloadListener listener = callbacks.get(task.url);
		if (listener != null) {
			listener.onComplete(task);
		}
		callbacks.remove(task.url);
	}

	private void invokeCompleteNow(DownloadTask task) {
		DownloadListener listener = callbacks.get(task.url);
		if (listener != null) {
			listener.onComplete(task);
		}
		callbacks.remove(task.url);
	}

	/**
	 * handle fetching failure
	 */
	private void invokeFailure(DownloadTask task, int err) {
		DownloadListener listener = callbacks.get(task.url);
		if (listener != null) {
			listener.onError(err, task);
		}
		callbacks.remove(task.url);
	}

	private void invokeFailureNow(DownloadTask task, int err) {
		DownloadListener listener = callbacks.get(task.url);
		if (listener != null) {
			listener.onError(err, task);
		}
		callbacks.remove(task.url);
	}

	private void invokeProgress(DownloadTask task) {
		DownloadListener listener = callbacks.get(task.url);
		if (listener != null) {
			listener.onProgress(task.progress, task);
		}
	}

	private void invokeProgressNow(DownloadTask task) {
		DownloadListener listener = callbacks.get(task.url);
		if (listener != null) {
			listener.onProgress(task.progress, task);
		}
	}

	/**
	 * The first listener registered for a URL wins. A later call is ignored even when the existing
	 * entry is null after clearCallbacks; setCallbacks can replace such an entry.
	 */
	public FrameDownloadManager addCallback(final DownloadTask task, final DownloadListener callback) {
		// ignore if exists
		if (callbacks.containsKey(task.url)) {
			return this;
		}
		callbacks.put(task.url, callback);
		return this;
	}

	/**
	 * Keeps each URL's key but detaches its listener, so hasCallback stays true and the failure
	 * path in run() skips posting.
	 */
	public void clearCallbacks(List<String> urls) {
		for (String url : urls) {
			if (callbacks.containsKey(url)) {
				callbacks.put(url, null);
			}
		}
		DebugLog.logDebug("cb size = " + callbacks.keySet().size());
	}

	/**
	 * Attaches the listener only to URLs that are already tracked; unknown URLs are skipped.
	 */
	public void setCallbacks(List<String> urls, DownloadListener callback) {
		for (String url : urls) {
			if (callbacks.containsKey(url)) {
				callbacks.put(url, callback);
			}
		}
	}

	/**
	 * compareAndSet(false, false) only tests that downloading is still false, leaving it
	 * unchanged. The abort runs on a separate thread so the caller does not wait on the
	 * disconnect.
	 */
	public void cancel() {
		AtomicBoolean canceled = new AtomicBoolean(false);
		// only works while a connection is open and the download is not complete
		if (connection != null && downloading.compareAndSet(false, false)) {
			new Thread(() -> abort(canceled)).start();
		}
	}

	public int getProgress(String key) {
		if (progress.containsKey(key)) {
			return progress.get(key).intValue();
		}
		return 0;
	}

	@Override
	public void run() {
		isAlive = true;
		DownloadTask task = null;
		while (isAlive) {
			try {
				Log.d(TAG, "starting take url to download now...");
				// Blocks until a task is queued.
				task = queue.take();
				if (download(task)) {
					Log.d(TAG, "download done: " + task.url);
					if (task.zip) {
						File file = new File(task.savePath);
						if (file.exists()) {
							String parentDir = file.getParent();
							// Extraction runs on this worker thread before completion is posted,
							// so onComplete sees the unpacked files.
							unzip(task.savePath, parentDir);
						}
					}
					final DownloadTask doneTask = task;
					// Completion is posted 500 ms later; a false return from download needs no
					// post here because download has already posted the failure.
					callback_handler.postDelayed(() -> finishTask(doneTask), 500L);
				} else {
					Log.e(TAG, "download failure: " + task.url);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a failed unzip, stops this loop. Code after the loop
				// then starts a fresh worker instance, which takes over the queued tasks and their
				// listeners.
				isAlive = false;
				progress.remove(task.url);
				// The partly written file is deleted and onError(-1) posted only when a non-null
				// listener is still attached.
				if (hasActiveCallback(task.url)) {
					File file = new File(task.savePath);
					if (file.exists()) {
						file.delete();
					}
					postFailure(-1, task, 300L);
				}
			}
		}
		// restart the worker after it stopped on an error
		started.set(false);
		// With started cleared, ensureStarted passes its compareAndSet and assigns inst a new
		// thread built from this instance's context and subDir.
		ensureStarted(context, subDir);
		for (DownloadTask queued : queue) {
			// Only listener entries for still-queued URLs are copied into the new instance's map.
			if (callbacks.containsKey(queued.url)) inst.callbacks.put(queued.url, callbacks.get(queued.url));
		}
		queue.drainTo(inst.queue);
	}

	public static void initialize(Context context) {
	}

	/**
	 * True only when the URL is tracked and its listener has not been cleared to null.
	 */
	private boolean hasActiveCallback(String url) {
		return callbacks.containsKey(url) && callbacks.get(url) != null;
	}

	/**
	 * Removing the entry means any later completion or failure for this URL reaches no listener.
	 */
	public FrameDownloadManager removeCallback(DownloadTask task) {
		callbacks.remove(task.url);
		return this;
	}

	public FrameDownloadManager removeCallback(String url) {
		callbacks.remove(url);
		return this;
	}

	/**
	 * BlockingQueue.add throws IllegalStateException instead of waiting when 50 tasks are already
	 * queued.
	 */
	public void addTask(DownloadTask task) {
		queue.add(task);
	}

	public boolean hasCallback(String url) {
		return callbacks.containsKey(url);
	}

	/**
	 * Returns the last task passed to download; it stays set after that task ends.
	 */
	public DownloadTask getCurrentTask() {
		return current;
	}

	/**
	 * Describes one download. url keys the listener and progress maps, and partIndex and partCount
	 * place this file's progress inside a larger multi-part job.
	 */
	public static class DownloadTask {
		public boolean zip;
		public int partCount;
		public String url;
		public String savePath;
		public int progress;
		public int type;
		public int partIndex;

		/**
		 * Leaves type and partIndex at 0, and partCount 1 disables part scaling of progress.
		 */
		public DownloadTask(String url, String savePath) {
			zip = false;
			partCount = 1;
			this.url = url;
			this.savePath = savePath;
			progress = 0;
		}

		public DownloadTask(String url, String savePath, int type, boolean zip, int partCount, int partIndex) {
			this.url = url;
			this.savePath = savePath;
			this.type = type;
			this.zip = zip;
			progress = 0;
			this.partCount = partCount;
			this.partIndex = partIndex;
		}
	}

	/**
	 * Toasts must be shown from a thread with a Looper, normally the main thread.
	 */
	public static void showDownloadError(Context context) {
		Toast.makeText(context, R.string.exo_download_failed, Toast.LENGTH_SHORT).show();
	}
}
