/*
 * Builds a conversation list from stored and freshly fetched messages. For each user id that
 * Message.getUsersOfMessages finds in the local message table, it takes the message
 * Message.getLastMessageOfConversationWithUser returns, then replaces entries matched by new
 * messages from UserApi. It then attaches the chat partner's User to each entry, read from the
 * local user table or fetched from the API and cached. The result is sorted in reverse of
 * Message's natural order, and the Bundle argument is not read.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class GetConversationsLoader extends InjectLoader<List<Message>> {
    @Inject
    Lazy<OrmHelper> ormHelper;
    @Inject
    UserApi userApi;

    public GetConversationsLoader(Context context, Bundle args) {
        super(context);
    }

    @Override
    public List<Message> loadDataInBackground() {

        // A HashSet, so two messages that Message.equals treats as equal collapse into one entry.
        Set<Message> conversations = new HashSet<>();
        Set<Long> users = Message.getUsersOfMessages(ormHelper.get().messageDao());
        for (Long idUser : users) {
            Message lastMessage = Message.getLastMessageOfConversationWithUser(ormHelper.get().messageDao(), idUser);
            if (lastMessage != null) {
                conversations.add(lastMessage);
            }
        }
        // If the API call fails, the stored messages are still returned, and still get their chat
        // user, because that loop runs in a try of its own.
        try {
            List<Message> receivedNewMessages = userApi.getUserLastsMessages(getContext()).get();
            for (Message newMesage : receivedNewMessages) {
                newMesage.setUnread(true);
            }
            List<Message> removed = new ArrayList<>();
            for (Message newMessage : receivedNewMessages) {
                for (Message conversationMessage : conversations) {
                    // A stored conversation is replaced when the new message comes from its sender
                    // or from its recipient. For example, a new message from user 7 drops a stored
                    // one sent from 7 or sent to 7. Because of the break, only the first match is
                    // dropped.
                    if (newMessage.getFromId().equals(conversationMessage.getFromId()) || newMessage.getFromId().equals(conversationMessage.getTo())) {
                        removed.add(conversationMessage);
                        break;
                    }
                }
            }
            conversations.removeAll(removed);
            conversations.addAll(receivedNewMessages);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        try {
            for (Message conversation : conversations) {
                Long idUser;
                // The chat partner is the other side: the recipient when the current user sent the
                // message, otherwise the sender.
                if (conversation.getFromId().equals(AuthUtils.getUserId())) {
                    idUser = conversation.getTo();
                } else {
                    idUser = conversation.getFromId();
                }
                User user = ormHelper.get().userDao().queryForId(idUser);
                if (user == null) {
                    // On a cache miss the profile is fetched and saved, so later loads read it
                    // locally. A failed fetch ends this loop, leaving the remaining conversations
                    // without a chat user.
                    user = userApi.getUserProfile(getContext(), String.valueOf(idUser)).get();
                    PersistenceTool.saveUsersToCache(ormHelper.get(), Arrays.asList(user));
                }
                conversation.setUserChat(user);
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        List<Message> list = new ArrayList<>(conversations);
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<Message> data) {

    }


    @Override
    protected List<Message> obtainInitialValue() {
        return null;
    }
}
