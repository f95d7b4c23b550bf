/*
 * Builds MeetupListFragment instances and fills their injected fields through Dagger's binding
 * graph. attach must run first, and every field here stays null until it does: it asks the Linker
 * for bindings of MeetupApi, the @UserId-qualified Long, UserApi and the member injector of
 * MeetupEmptyViewListFragment. getDependencies reports those four as member-injection
 * dependencies. get creates the fragment with its no-argument constructor, and injectMembers
 * copies one value from each binding into the fragment before passing it to the superclass
 * injector.
 */
package com.dorlarix.dorlarix.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from com.dorlarix.dorlarix.fragments.MeetupListFragment to its members.
 */
public final class MeetupListFragment$$InjectAdapter extends Binding<MeetupListFragment>
    implements Provider<MeetupListFragment>, MembersInjector<MeetupListFragment> {

  private Binding<com.dorlarix.dorlarix.apis.MeetupApi> meetupApi;
  private Binding<java.lang.Long> selfId;
  private Binding<com.dorlarix.dorlarix.apis.UserApi> userApi;
  private Binding<com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment> supertype;

  public MeetupListFragment$$InjectAdapter() {
    // Registers the provider key and the members/ key for this class, false so that each get call
    // makes a new fragment instead of a singleton, and the class as the one requiring these
    // bindings.
    super("com.dorlarix.dorlarix.fragments.MeetupListFragment", "members/com.dorlarix.dorlarix.fragments.MeetupListFragment", false, com.dorlarix.dorlarix.fragments.MeetupListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<com.dorlarix.dorlarix.apis.MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", com.dorlarix.dorlarix.fragments.MeetupListFragment.class, getClass().getClassLoader());
    // The key carries the qualifier, so only a Long bound with @UserId can satisfy it, not any
    // plain Long.
    selfId = (Binding<java.lang.Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", com.dorlarix.dorlarix.fragments.MeetupListFragment.class, getClass().getClassLoader());
    userApi = (Binding<com.dorlarix.dorlarix.apis.UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", com.dorlarix.dorlarix.fragments.MeetupListFragment.class, getClass().getClassLoader());
    supertype = (Binding<com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment>) linker.requestBinding("members/com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment", com.dorlarix.dorlarix.fragments.MeetupListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for field injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because construction needs no injected arguments; every
    // dependency here is for fields.
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(selfId);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MeetupListFragment get() {
    MeetupListFragment result = new MeetupListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to perform field injection.
   */
  @Override
  public void injectMembers(MeetupListFragment object) {
    object.meetupApi = meetupApi.get();
    object.selfId = selfId.get();
    object.userApi = userApi.get();
    // Runs after this class's own three fields are set, so the superclass's injected fields are
    // filled last.
    supertype.injectMembers(object);
  }

}
