/*
 * Dagger binding for InterestsFragment. attach looks up two bindings, a CounterHelper and a Long
 * qualified with UserId, and getDependencies reports both as members-injection dependencies.
 * injectMembers copies their current values into the fragment's counter and selfId fields. get
 * creates the fragment with its no-argument constructor and injects it, so that fragment has no
 * arguments bundle. attach must run before get or injectMembers, which read the stored bindings.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.persistence.CounterHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides and injects {@link InterestsFragment}.
 */
public final class InterestsFragment$$InjectAdapter extends Binding<InterestsFragment> implements Provider<InterestsFragment>, MembersInjector<InterestsFragment> {
    private Binding<Long> selfId;
    private Binding<CounterHelper> counter;

    public InterestsFragment$$InjectAdapter() {
        super("com.dorlarix.dorlarix.fragments.InterestsFragment", "members/com.dorlarix.dorlarix.fragments.InterestsFragment", false, InterestsFragment.class);
    }
    @Override public void attach(Linker linker) {
        counter = (Binding<CounterHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.CounterHelper", InterestsFragment.class, getClass().getClassLoader());
        // The key joins the qualifier with the type, so only a Long bound under UserId satisfies
        // it, not any plain Long.
        selfId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", InterestsFragment.class, getClass().getClassLoader());
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(counter);
        injectMembersBindings.add(selfId);
    }
    @Override public InterestsFragment get() {
        InterestsFragment result = new InterestsFragment();
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(InterestsFragment object) {
        object.counter = counter.get();
        object.selfId = selfId.get();
    }
}
