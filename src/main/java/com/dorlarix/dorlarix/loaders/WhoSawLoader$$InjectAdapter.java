/*
 * Fills the injected UserApi field of a WhoSawLoader and then runs the InjectLoader members
 * binding on the same object for the inherited fields. Bindings are resolved in attach and
 * reported in getDependencies; both steps must come before injectMembers.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for the {@link javax.inject.Inject} annotated fields of {@link WhoSawLoader}.
 */
public final class WhoSawLoader$$InjectAdapter extends Binding<WhoSawLoader>
        implements MembersInjector<WhoSawLoader> {
    private Binding<UserApi> userApi;
    private Binding<InjectLoader> supertype;

    public WhoSawLoader$$InjectAdapter() {
        super(null, "members/com.dorlarix.dorlarix.loaders.WhoSawLoader", false, WhoSawLoader.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", WhoSawLoader.class, getClass().getClassLoader());
        // The members/ key asks for InjectLoader's field injector, not for an instance of it.
        supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", WhoSawLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userApi);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(WhoSawLoader object) {
        object.userApi = userApi.get();
        supertype.injectMembers(object);
    }

}
