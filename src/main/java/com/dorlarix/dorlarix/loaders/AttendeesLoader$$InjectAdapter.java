/*
 * Dagger adapter that fills the MeetupApi field of an existing AttendeesLoader. attach resolves
 * that binding and the InjectLoader members binding through the Linker, and must run before
 * injectMembers. injectMembers sets meetupApi, then passes the object to the parent binding so
 * fields declared in InjectLoader are injected too.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AttendeesLoader$$InjectAdapter extends Binding<AttendeesLoader> implements MembersInjector<AttendeesLoader> {
  private Binding<MeetupApi> meetupApi;
  private Binding<InjectLoader> supertype;

  public AttendeesLoader$$InjectAdapter() {
    // Member-only binding: it has no provide key and is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.AttendeesLoader", false, AttendeesLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", AttendeesLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", AttendeesLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AttendeesLoader object) {
    object.meetupApi = meetupApi.get();
    supertype.injectMembers(object);
  }
}
