/*
 * Fills the single injected UserApi field of a UsersToWriteLoader, then hands the same object to
 * the InjectLoader members binding for the inherited fields. attach must resolve both bindings
 * before injectMembers runs, and getDependencies reports both to the graph so it can link them.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for the {@link javax.inject.Inject} annotated fields of {@link UsersToWriteLoader}.
 */
public final class UsersToWriteLoader$$InjectAdapter extends Binding<UsersToWriteLoader>
        implements MembersInjector<UsersToWriteLoader> {
    private Binding<UserApi> userApi;
    private Binding<InjectLoader> supertype;

    public UsersToWriteLoader$$InjectAdapter() {
        super(null, "members/com.dorlarix.dorlarix.loaders.UsersToWriteLoader", false, UsersToWriteLoader.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", UsersToWriteLoader.class, getClass().getClassLoader());
        // Requests the injector for InjectLoader's own fields, not an instance, so superclass
        // injection stays separate from this class's fields.
        supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", UsersToWriteLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userApi);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(UsersToWriteLoader object) {
        object.userApi = userApi.get();
        // The subclass field is set first and the superclass fields after it.
        supertype.injectMembers(object);
    }

}
