/*
 * Loader that returns the ReviewValue list that UserApi.recommendations yields for one user.
 * getCallingArguments packs the user id into a Bundle and the constructor reads it.
 * loadDataInBackground starts the request, blocks until the list arrives and returns it unsorted.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.ReviewValue;

import java.util.List;

import javax.inject.Inject;

public class GetRecommendationsLoader extends InjectLoader<List<ReviewValue>> {
    private final static String ARG_USER_ID = "com.dorlarix.dorlarix.loaders.GetRecommendationsLoader.ARG_USER_ID";

    private final long userId;

    @Inject
    UserApi userApi;

    public static Bundle getCallingArguments(long userId) {
        Bundle b = new Bundle();
        b.putLong(ARG_USER_ID, userId);
        return b;
    }

    public GetRecommendationsLoader(Context context, Bundle args) {
        super(context);
        // A Bundle without this key gives 0, which is then sent as the user id.
        userId = args.getLong(ARG_USER_ID);
    }

    @Override
    public List<ReviewValue> loadDataInBackground() throws FutureExecutionException {
        List<ReviewValue> recommendations = null;
        FutureData<List<ReviewValue>> future = userApi.recommendations(getContext(),userId);
        try {
            recommendations = future.get();

        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, while FutureExecutionException from the request
            // propagates as declared.
            throw new RuntimeException(e);
        }
        return recommendations;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<ReviewValue> data) {

    }

    @Override
    protected List<ReviewValue> obtainInitialValue() {
        // No initial value is offered before loading.
        return null;
    }
}
