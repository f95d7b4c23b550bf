package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchMeetupFragment$$InjectAdapter extends Binding<SearchMeetupFragment>
        implements Provider<SearchMeetupFragment>, MembersInjector<SearchMeetupFragment> {
    private Binding<MeetupApi> meetupApi;
    private Binding<Long> selfId;

    public SearchMeetupFragment$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, false so the binding is
        // not a singleton, and the class that requires it.
        super("com.dorlarix.dorlarix.fragments.SearchMeetupFragment", "members/com.dorlarix.dorlarix.fragments.SearchMeetupFragment",
                false, SearchMeetupFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        meetupApi = (Binding<MeetupApi>) linker.requestBinding(
                "com.dorlarix.dorlarix.apis.MeetupApi", SearchMeetupFragment.class,
                getClass().getClassLoader());
        // The key carries the @UserId qualifier, so only a Long bound with that same qualifier
        // satisfies it. An unqualified Long does not.
        selfId = (Binding<Long>) linker.requestBinding(
                "@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long",
                SearchMeetupFragment.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both fields are listed as members-injection dependencies because neither is a
        // constructor argument.
        injectMembersBindings.add(meetupApi);
        injectMembersBindings.add(selfId);
    }

    /**
     * Returns the fully provisioned instance satisfying this binding.
     */
    @Override
    public SearchMeetupFragment get() {
        SearchMeetupFragment result = new SearchMeetupFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying the dependencies of all injectable fields.
     */
    @Override
    public void injectMembers(SearchMeetupFragment object) {
        object.meetupApi = meetupApi.get();
        // selfId is whatever the @UserId binding provides at injection time. It is set once and
        // not refreshed later.
        object.selfId = selfId.get();
    }

}
