/*
 * Returns the conversation with one user: it reads the stored messages from the local database,
 * then appends any messages from the API that were not stored yet. Fetched messages are written to
 * the database as they are checked, so a later load finds them locally. The OrmHelper is reached
 * through Lazy, so it is first obtained on the call to ormHelper.get() in loadDataInBackground.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessagesOfConversationLoader extends InjectLoader<List<Message>> {

    @Inject
    UserApi userApi;

    @Inject
    Lazy<OrmHelper> ormHelper;

    private long userId;

    public MessagesOfConversationLoader(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public List<Message> loadDataInBackground() {
        RuntimeExceptionDao<Message,Long> messageDao = ormHelper.get().messageDao();
        List<Message> messages = Message.getMessagesWithUser(messageDao, userId);
        try {
            FutureData<List<Message>> listFutureData = userApi.getFromUserMessages(getContext(), userId);
            List<Message> receivedNewMessages = listFutureData.get();
            List<Message> newlyStoredMessages = new ArrayList<>();
            for (Message message : receivedNewMessages) {
                // Already stored messages are skipped here, and only the others are appended below.
                boolean alreadyStored = messageDao.idExists(messageDao.extractId(message));
                // The existence check must run before createIfNotExists, otherwise every message
                // would already look stored.
                messageDao.createIfNotExists(message);
                if (!alreadyStored) {
                    newlyStoredMessages.add(message);
                }
            }
            // Add the new messages to the stored ones
            messages.addAll(newlyStoredMessages);
        } catch (FutureExecutionException e) {
            // A failed API request only prints the trace, and the stored messages are still
            // returned.
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked instead of returning the partial list.
            throw new RuntimeException(e);
        }
        return messages;
    }

    @Override
    protected void onReleaseDataResources(List<Message> data) {

    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected List<Message> obtainInitialValue() {
        return null;
    }
}
