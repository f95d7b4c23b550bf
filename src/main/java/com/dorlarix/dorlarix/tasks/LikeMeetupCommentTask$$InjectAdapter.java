/*
 * Dagger binding that fills LikeMeetupCommentTask's MeetupApi field. attach looks up the MeetupApi
 * binding through the linker, getDependencies reports it, and injectMembers copies the bound
 * instance into the task. attach must run before injectMembers, or the binding is still null.
 */
package com.dorlarix.dorlarix.tasks;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} that injects the members of
 * a class.
 */
public final class LikeMeetupCommentTask$$InjectAdapter
        extends Binding<LikeMeetupCommentTask>
        implements MembersInjector<LikeMeetupCommentTask> {
    private Binding<MeetupApi> meetupApi;

    public LikeMeetupCommentTask$$InjectAdapter() {
        // No provider key and not a singleton: this binding only injects members, keyed by the
        // class name with the members/ prefix.
        super(null, "members/com.dorlarix.dorlarix.tasks.LikeMeetupCommentTask", false, LikeMeetupCommentTask.class);
    }

    @Override
    public void attach(Linker linker) {
        meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", LikeMeetupCommentTask.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(meetupApi);
    }

    @Override
    public void injectMembers(LikeMeetupCommentTask object) {
        object.meetupApi = meetupApi.get();
    }
}
