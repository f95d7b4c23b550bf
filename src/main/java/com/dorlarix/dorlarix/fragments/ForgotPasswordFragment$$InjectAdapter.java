/*
 * Dagger binding for ForgotPasswordFragment. attach looks up the UserApi binding by its key, and
 * getDependencies reports that binding as a members-injection dependency. get builds a fragment
 * with the no-argument constructor and then fills its userApi field through injectMembers. attach
 * must run before get or injectMembers, because both read the userApi binding that attach stores.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides and injects {@link ForgotPasswordFragment}.
 */
public final class ForgotPasswordFragment$$InjectAdapter extends Binding<ForgotPasswordFragment> implements Provider<ForgotPasswordFragment>, MembersInjector<ForgotPasswordFragment> {
    private Binding<UserApi> userApi;

    public ForgotPasswordFragment$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get call creates a new
        // fragment.
        super("com.dorlarix.dorlarix.fragments.ForgotPasswordFragment", "members/com.dorlarix.dorlarix.fragments.ForgotPasswordFragment", false, ForgotPasswordFragment.class);
    }
    @Override public void attach(Linker linker) {
        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", ForgotPasswordFragment.class, getClass().getClassLoader());
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userApi);
    }
    @Override public ForgotPasswordFragment get() {
        ForgotPasswordFragment result = new ForgotPasswordFragment();
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(ForgotPasswordFragment object) {
        object.userApi = userApi.get();
    }
}
