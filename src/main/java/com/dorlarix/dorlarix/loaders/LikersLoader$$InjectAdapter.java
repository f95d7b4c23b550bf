/*
 * Dagger members-injection binding for LikersLoader. attach resolves MeetupApi and the
 * InjectLoader members binding, and getDependencies reports both. injectMembers sets meetupApi
 * before delegating to the InjectLoader binding.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LikersLoader$$InjectAdapter extends Binding<LikersLoader> implements MembersInjector<LikersLoader> {

    private Binding<MeetupApi> meetupApi;

    private Binding<InjectLoader> supertype;

    public LikersLoader$$InjectAdapter() {
        // Only a members key is registered, so the linker can inject into LikersLoader instances
        // created elsewhere but cannot construct them.
        super(null, "members/com.dorlarix.dorlarix.loaders.LikersLoader", false, LikersLoader.class);
    }

    @Override
    public void attach(Linker linker) {
        meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", LikersLoader.class, getClass().getClassLoader());

        supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", LikersLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(meetupApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(LikersLoader object) {
        object.meetupApi = meetupApi.get();
        supertype.injectMembers(object);
    }

}
