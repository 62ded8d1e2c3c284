/*
 * Static factory that hands out the AppSetIdApi interface, backed by a new AppSetIdApiImpl built
 * from the given context on every call; the private constructor means the class is never
 * instantiated.
 */
package app.appset;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.appset.AppSetIdApiImpl;

/**
 * 获取AppSetIdApi客户端
 */
public final class AppSetIdClient {
    private AppSetIdClient() {
    }

    /**
     * 创建AppSetIdApi客户端
     * @param context 上下文
     * @return AppSetIdApi
     */
    @NonNull
    public static AppSetIdApi getClient(@NonNull Context context) {
        return new AppSetIdApiImpl(context);
    }
}
