/*
 * Dagger binding that builds and injects ActivityFragment. attach asks the Linker for bindings of
 * MeetupApi, UserApi and a Long qualified by UserId, and getDependencies reports them as
 * members-injection dependencies. injectMembers copies each binding's value into the fragment's
 * fields. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ActivityFragment$$InjectAdapter extends Binding<ActivityFragment> implements Provider<ActivityFragment>, MembersInjector<ActivityFragment> {
  private Binding<MeetupApi> meetupApi;
  private Binding<Long> selfId;
  private Binding<UserApi> userApi;

  public ActivityFragment$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so each get builds a new fragment.
    super("com.dorlarix.dorlarix.fragments.ActivityFragment", "members/com.dorlarix.dorlarix.fragments.ActivityFragment", false, ActivityFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", ActivityFragment.class, getClass().getClassLoader());
    // The key pairs the UserId qualifier with Long, so only a Long provided under that qualifier
    // satisfies selfId.
    selfId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", ActivityFragment.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", ActivityFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(selfId);
    injectMembersBindings.add(userApi);
  }

  @Override
  public ActivityFragment get() {
    // The fragment is built with its no-argument constructor and injected before it is returned.
    ActivityFragment result = new ActivityFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActivityFragment object) {
    object.meetupApi = meetupApi.get();
    object.selfId = selfId.get();
    object.userApi = userApi.get();
  }
}
