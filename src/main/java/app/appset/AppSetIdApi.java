package app.appset;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

/**
 * 可获取该应用程序集合ID的客户端。
 */
public interface AppSetIdApi {
    /**
     * Fetches the app set ID.
     */
    @NonNull
    Task<AppSetIdInfo> getAppSetIdInfo();
}
