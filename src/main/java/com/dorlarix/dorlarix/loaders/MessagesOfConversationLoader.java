package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the stored messages exchanged with one user, then appends the ones fetched from the
 * server.
 */
public class MessagesOfConversationLoader extends InjectLoader<List<Message>> {

    @Inject
    UserApi userApi;

    /**
     * Lazy: the helper is only obtained when a load first needs the database.
     */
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
        // Read before fetching, so this list holds only previously stored messages.
        List<Message> messages = Message.getMessagesWithUser(messageDao, userId);
        try {
            FutureData<List<Message>> listFutureData = userApi.getFromUserMessages(getContext(), userId);
            List<Message> receivedNewMessages = listFutureData.get();
            for (Message message : receivedNewMessages) {
                // Already stored messages are skipped here, but all fetched messages are still
                // appended below.
                messageDao.createIfNotExists(message);
            }
            // Add the new messages to the stored ones
            messages.addAll(receivedNewMessages);
        } catch (FutureExecutionException e) {
            // A failed fetch is logged, and only the stored messages are returned.
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked.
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
    protected List<Message> obtainInitialData2() {
        return null;
    }
}
