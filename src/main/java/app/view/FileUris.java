package app.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUris {

    public static Uri getUriForFile(Context context, File file) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The authority must match the provider declared in the manifest.
      return FileProvider.getUriForFile(context, "com.videochallenge.videophotogrid.piccollage.provider", file);
    } else {
      return Uri.fromFile(file);
    }
  }
}
