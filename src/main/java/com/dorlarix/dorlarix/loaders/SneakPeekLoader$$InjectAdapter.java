/*
 * Fills the @Inject fields of a SneakPeekLoader for the Dagger 1 object graph. attach resolves a
 * MeetupApi and the LocationListLoader members binding, getDependencies reports both for linking,
 * and injectMembers sets meetupApi before delegating to the superclass binding. attach must come
 * before injectMembers.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SneakPeekLoader$$InjectAdapter extends Binding<SneakPeekLoader> implements MembersInjector<SneakPeekLoader> {
  private Binding<MeetupApi> meetupApi;
  private Binding<LocationListLoader> supertype;

  public SneakPeekLoader$$InjectAdapter() {
    // The null provide key means this adapter only injects members; false means it is not a
    // singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.SneakPeekLoader", false, SneakPeekLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", SneakPeekLoader.class, getClass().getClassLoader());
    // The "members/" key fetches the superclass field injector, not an instance provider.
    supertype = (Binding<LocationListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationListLoader", SneakPeekLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SneakPeekLoader object) {
    object.meetupApi = meetupApi.get();
    supertype.injectMembers(object);
  }
}
