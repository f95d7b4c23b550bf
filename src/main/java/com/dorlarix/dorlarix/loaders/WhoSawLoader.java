/*
 * Fetches the user list returned by UserApi.getWhoSaw and returns it sorted by User's natural
 * ordering. It takes no arguments and offers no cached initial value.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class WhoSawLoader extends InjectLoader<List<User>> {

    @Inject
    UserApi userApi;

    public WhoSawLoader(Context context) {
        super(context);
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<User> data) {

    }

    @Override
    protected List<User> obtainInitialValue() {
        return null;
    }

    @Override
    public List<User> loadDataInBackground() throws FutureExecutionException {
        try {
            List<User> users = userApi.getWhoSaw(getContext()).get();
            // Sorts in place, which requires a modifiable list from the API and a User that
            // implements Comparable. A null list would throw here.
            Collections.sort(users);
            return users;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
