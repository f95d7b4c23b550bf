/*
 * Creates MeetupSectionListFragment objects and injects their fields from Dagger's binding graph.
 * Its bindings are resolved in attach, which must happen before get or injectMembers is called:
 * MeetupApi, a Long qualified by @UserId, UserApi, and the member injector of the
 * MeetupEmptyViewListFragment superclass. getDependencies lists all four as field dependencies.
 * get constructs through the no-argument constructor and then injects, and injectMembers sets the
 * three fields before delegating to the superclass.
 */
package com.dorlarix.dorlarix.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from com.dorlarix.dorlarix.fragments.MeetupSectionListFragment to its members.
 */
public final class MeetupSectionListFragment$$InjectAdapter extends Binding<MeetupSectionListFragment>
    implements Provider<MeetupSectionListFragment>, MembersInjector<MeetupSectionListFragment> {

  private Binding<com.dorlarix.dorlarix.apis.MeetupApi> meetupApi;
  private Binding<java.lang.Long> selfId;
  private Binding<com.dorlarix.dorlarix.apis.UserApi> userApi;
  private Binding<com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment> supertype;

  public MeetupSectionListFragment$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get call returns a new fragment.
    super("com.dorlarix.dorlarix.fragments.MeetupSectionListFragment", "members/com.dorlarix.dorlarix.fragments.MeetupSectionListFragment", false, com.dorlarix.dorlarix.fragments.MeetupSectionListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<com.dorlarix.dorlarix.apis.MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", com.dorlarix.dorlarix.fragments.MeetupSectionListFragment.class, getClass().getClassLoader());
    // The qualifier is part of the key, so this only resolves to a Long provided with @UserId.
    selfId = (Binding<java.lang.Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", com.dorlarix.dorlarix.fragments.MeetupSectionListFragment.class, getClass().getClassLoader());
    userApi = (Binding<com.dorlarix.dorlarix.apis.UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", com.dorlarix.dorlarix.fragments.MeetupSectionListFragment.class, getClass().getClassLoader());
    // The members/ key requests the superclass's field injector rather than a provider of that
    // class.
    supertype = (Binding<com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment>) linker.requestBinding("members/com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment", com.dorlarix.dorlarix.fragments.MeetupSectionListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for field injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty since the constructor takes no injected arguments.
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(selfId);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MeetupSectionListFragment get() {
    MeetupSectionListFragment result = new MeetupSectionListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to perform field injection.
   */
  @Override
  public void injectMembers(MeetupSectionListFragment object) {
    object.meetupApi = meetupApi.get();
    object.selfId = selfId.get();
    object.userApi = userApi.get();
    // Superclass fields are filled after this class's fields.
    supertype.injectMembers(object);
  }

}
