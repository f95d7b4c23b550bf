/*
 * Dagger members-injection binding for GetUpdatedConversationsCountLoader. attach asks the linker
 * for a UserApi binding and for the members binding of InjectLoader. getDependencies reports both
 * as members-injection dependencies. injectMembers fills the loader's userApi field and then hands
 * the object to the InjectLoader binding. attach must run before injectMembers, because both
 * binding fields stay null until it does.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GetUpdatedConversationsCountLoader$$InjectAdapter extends Binding<GetUpdatedConversationsCountLoader> implements MembersInjector<GetUpdatedConversationsCountLoader> {

    private Binding<UserApi> userApi;

    private Binding<InjectLoader> supertype;

    public GetUpdatedConversationsCountLoader$$InjectAdapter() {
        // Only a members key is given, so this binding injects into loaders that were created
        // elsewhere and does not construct them.
        super(null, "members/com.dorlarix.dorlarix.loaders.GetUpdatedConversationsCountLoader", false, GetUpdatedConversationsCountLoader.class);
    }

    @Override
    public void attach(Linker linker) {
        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", GetUpdatedConversationsCountLoader.class, getClass().getClassLoader());

        supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", GetUpdatedConversationsCountLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(GetUpdatedConversationsCountLoader object) {
        object.userApi = userApi.get();
        // The field declared in this class is set first, and then the superclass's members are
        // injected.
        supertype.injectMembers(object);
    }

}
