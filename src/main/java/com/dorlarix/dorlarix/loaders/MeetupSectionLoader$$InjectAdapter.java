/*
 * Supplies the injected MeetupApi and UserApi of MeetupSectionLoader, then runs the
 * LocationListLoader members binding on the same instance for the fields declared there. The
 * bindings are looked up in attach, which must come before getDependencies and injectMembers.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A ${link dagger.internal.Binding} <code>javax.inject.Provider</code> for
 * fields injection into types annotated with <code>@Inject</code> annotations.
 */
public final class MeetupSectionLoader$$InjectAdapter extends Binding<MeetupSectionLoader>
    implements MembersInjector<MeetupSectionLoader> {
  private Binding<MeetupApi> meetupApi;
  private Binding<UserApi> userApi;
  private Binding<LocationListLoader> supertype;

  public MeetupSectionLoader$$InjectAdapter() {
    // No provide key is passed, so this binding only injects into loaders created elsewhere, and
    // NOT_SINGLETON keeps each injection unshared.
    super(null, "members/com.dorlarix.dorlarix.loaders.MeetupSectionLoader", NOT_SINGLETON, MeetupSectionLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", MeetupSectionLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", MeetupSectionLoader.class, getClass().getClassLoader());
    supertype = (Binding<LocationListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationListLoader", MeetupSectionLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(userApi);
    // All three are reported as members-injection dependencies, and nothing is added to
    // getBindings.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(MeetupSectionLoader object) {
    object.meetupApi = meetupApi.get();
    object.userApi = userApi.get();
    // Runs after the two direct fields have been set.
    supertype.injectMembers(object);
  }

}
