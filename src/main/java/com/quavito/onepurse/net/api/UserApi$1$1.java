package com.quavito.onepurse.net.api;

import com.quavito.onepurse.common.utils.FileUtils;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the upload result on to the caller's callback and then deletes the temporary JPEGs,
 * whether the upload worked or failed.
 */
class UserApi$1$1 implements Callback<String> {

    final UserApi$1 outer;
    final CommonRequestParamsEntity entity;

    UserApi$1$1(UserApi$1 outerSubscriber, CommonRequestParamsEntity requestEntity) {
        outer = outerSubscriber;
        entity = requestEntity;
    }

    public void onResponse(Call<String> call, Response<String> response) {
        // The caller's callback runs first, so any exception it throws skips the deletion that
        // follows.
        outer.callback.onResponse(call, response);
        // remove the temporary compressed images once the upload finished
        for (Iterator iterator = entity.getTemps().iterator(); iterator.hasNext(); FileUtils.deleteFile((String) iterator.next()));
    }

    public void onFailure(Call<String> call, Throwable t) {
        outer.callback.onFailure(call, t);
        // The temporary files are removed on failure too, so a retry compresses the photos again.
        for (Iterator iterator = entity.getTemps().iterator(); iterator.hasNext(); FileUtils.deleteFile((String) iterator.next()));
    }
}
