package com.google.android.gms.internal.appset;

import android.content.Context;

import androidx.annotation.NonNull;

import app.appset.AppSetIdApi;
import app.appset.AppSetIdInfo;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.tasks.Task;

/**
 * The client behind app.appset.AppSetIdClient.getClient: hands the request to play-services-appset
 * and gives its answer back as an app.appset.AppSetIdInfo.
 */
public final class AppSetIdApiImpl implements AppSetIdApi {
    private final AppSetIdClient client;

    public AppSetIdApiImpl(Context context) {
        this.client = AppSet.getClient(context);
    }

    @NonNull
    @Override
    public Task<AppSetIdInfo> getAppSetIdInfo() {
        // getResult throws if the lookup failed, and continueWith then fails the returned task
        // instead of producing an info.
        return client.getAppSetIdInfo().continueWith(t -> new AppSetIdInfo(t.getResult().getId(), t.getResult().getScope()));
    }
}
