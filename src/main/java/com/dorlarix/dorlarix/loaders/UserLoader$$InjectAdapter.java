/*
 * Fills the injected fields of a UserLoader from the Dagger object graph. attach resolves one
 * binding per field, plus a members binding for InjectLoader. getDependencies reports those
 * bindings to the graph. injectMembers reads each binding into the loader and then passes the
 * loader on for its inherited fields. attach must run before injectMembers, since the binding
 * fields are null until then.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for the {@link javax.inject.Inject} annotated fields of {@link UserLoader}.
 */
public final class UserLoader$$InjectAdapter extends Binding<UserLoader>
        implements MembersInjector<UserLoader> {
    /**
     * The binding yields a Lazy wrapper, so the OrmHelper itself is not created until the loader
     * first calls get() on it.
     */
    private Binding<Lazy<OrmHelper>> ormHelper;
    private Binding<UserApi> userApi;
    private Binding<InjectLoader> supertype;

    public UserLoader$$InjectAdapter() {
        super(null, "members/com.dorlarix.dorlarix.loaders.UserLoader", false, UserLoader.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        ormHelper = (Binding<Lazy<OrmHelper>>) linker.requestBinding("dagger.Lazy<com.dorlarix.dorlarix.persistence.OrmHelper>", UserLoader.class, getClass().getClassLoader());
        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", UserLoader.class, getClass().getClassLoader());
        // The members/ key asks for the injector of InjectLoader's own fields rather than for an
        // InjectLoader instance.
        supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", UserLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(ormHelper);
        injectMembersBindings.add(userApi);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(UserLoader object) {
        object.ormHelper = ormHelper.get();
        object.userApi = userApi.get();
        // Superclass fields are injected after this class's own, so each adapter only assigns the
        // fields its class declares.
        supertype.injectMembers(object);
    }

}
