/*
 * Creates MeetupFragment instances for Dagger's runtime graph and fills their three injected
 * fields. attach must run before get or injectMembers, because it resolves the bindings those
 * methods read from. getDependencies reports the bindings only as members-injection dependencies,
 * since the constructor takes no arguments. get builds a fragment with the no-argument constructor
 * and then injects its members.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject the dependencies of MeetupFragment, and to inject into its members.
 */
public final class MeetupFragment$$InjectAdapter extends Binding<MeetupFragment>
    implements Provider<MeetupFragment>, MembersInjector<MeetupFragment> {
  private Binding<MeetupApi> meetupApi;
  private Binding<Long> selfId;
  private Binding<UserApi> userApi;

  public MeetupFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, a singleton flag and the requiring
    // class; false means each get call builds a new fragment.
    super("com.dorlarix.dorlarix.fragments.MeetupFragment", "members/com.dorlarix.dorlarix.fragments.MeetupFragment", false, MeetupFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", MeetupFragment.class, getClass().getClassLoader());
    // The key carries the UserId qualifier, so only a Long bound with that annotation can satisfy
    // it, not any plain Long.
    selfId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", MeetupFragment.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", MeetupFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather dependencies for interface-mapped bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(selfId);
    injectMembersBindings.add(userApi);
  }

  @Override
  public MeetupFragment get() {
    MeetupFragment result = new MeetupFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MeetupFragment object) {
    // Each field is set from its binding on every call; before attach has run these bindings are
    // null and this line throws.
    object.meetupApi = meetupApi.get();
    object.selfId = selfId.get();
    object.userApi = userApi.get();
  }

}
