/*
 * Dagger members-injection binding for InterestsLoader. attach resolves bindings for a Lazy
 * OrmHelper, for UserApi and for the InjectLoader members. getDependencies reports all three as
 * members-injection dependencies. injectMembers fills ormHelper and userApi and then passes the
 * object on to the InjectLoader binding.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class InterestsLoader$$InjectAdapter extends Binding<InterestsLoader> implements MembersInjector<InterestsLoader> {

    private Binding<Lazy<OrmHelper>> ormHelper;

    private Binding<UserApi> userApi;

    private Binding<InjectLoader> supertype;

    public InterestsLoader$$InjectAdapter() {
        super(null, "members/com.dorlarix.dorlarix.loaders.InterestsLoader", false, InterestsLoader.class);
    }

    @Override
    public void attach(Linker linker) {
        // Requesting the Lazy key gives the loader a dagger.Lazy handle, so OrmHelper is obtained
        // only when the loader calls ormHelper.get().
        ormHelper = (Binding<Lazy<OrmHelper>>) linker.requestBinding("dagger.Lazy<com.dorlarix.dorlarix.persistence.OrmHelper>", InterestsLoader.class, getClass().getClassLoader());

        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", InterestsLoader.class, getClass().getClassLoader());

        supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", InterestsLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(ormHelper);
        injectMembersBindings.add(userApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(InterestsLoader object) {
        object.ormHelper = ormHelper.get();
        object.userApi = userApi.get();
        // The inherited members are injected after this class's own fields.
        supertype.injectMembers(object);
    }

}
