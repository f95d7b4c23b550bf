package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegisterFragment$$InjectAdapter extends Binding<RegisterFragment>
        implements Provider<RegisterFragment>, MembersInjector<RegisterFragment> {
    private Binding<UserApi> userApi;

    public RegisterFragment$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, false so the binding is
        // not a singleton, and the class that requires it.
        super("com.dorlarix.dorlarix.fragments.RegisterFragment", "members/com.dorlarix.dorlarix.fragments.RegisterFragment",
                false, RegisterFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // The key is the unqualified class name of UserApi. attach must run before injectMembers,
        // or userApi.get() has no binding to call.
        userApi = (Binding<UserApi>) linker.requestBinding(
                "com.dorlarix.dorlarix.apis.UserApi", RegisterFragment.class,
                getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // This is listed as a members-injection dependency because the field is injected, not a
        // constructor argument.
        injectMembersBindings.add(userApi);
    }

    /**
     * Returns the fully provisioned instance satisfying this binding.
     */
    @Override
    public RegisterFragment get() {
        RegisterFragment result = new RegisterFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying the dependencies of all injectable fields.
     */
    @Override
    public void injectMembers(RegisterFragment object) {
        object.userApi = userApi.get();
    }

}
