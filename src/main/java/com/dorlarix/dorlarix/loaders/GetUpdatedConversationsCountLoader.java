/*
 * Loads, in the background, how many messages UserApi.getUserLastsMessages returns for the
 * loader's context, and delivers that count as an Integer through InjectLoader. userApi is set by
 * injection inside the InjectLoader constructor, before this constructor's body runs.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Message;

import java.util.List;

import javax.inject.Inject;

public class GetUpdatedConversationsCountLoader extends InjectLoader<Integer> {

    @Inject UserApi userApi;

    public GetUpdatedConversationsCountLoader(Context context, Bundle args) {
        super(context);
    }

    @Override
    public Integer loadDataInBackground() throws FutureExecutionException {
        int count = 0;
        try {
            List<Message> newMessages = userApi.getUserLastsMessages(getContext()).get();
            // The result is the size of the returned list. A FutureExecutionException from get()
            // propagates, and InjectLoader wraps its cause together with the previous count.
            return newMessages.size();
        } catch (InterruptedException e) {
            // An interruption becomes an unchecked exception instead of being carried inside Data.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onRegisterDataObserver() {
        // no observer
    }

    @Override
    protected void onUnregisterDataObserver() {
        // no observer
    }

    @Override
    protected void onReleaseDataResources(Integer data) {
        // no resources to release
    }

    @Override
    protected Integer obtainInitialValue() {
        return null;
    }
}
