/*
 * Fills the MeetupApi field of an existing MeetupLoader, then delegates to the InjectLoader
 * members binding for the fields declared there. attach has to be called first, because it
 * resolves both bindings that getDependencies reports and injectMembers reads.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A ${link dagger.internal.Binding} <code>javax.inject.Provider</code> for
 * fields injection into types annotated with <code>@Inject</code> annotations.
 */
public final class MeetupLoader$$InjectAdapter extends Binding<MeetupLoader>
    implements MembersInjector<MeetupLoader> {
  private Binding<MeetupApi> meetupApi;
  private Binding<InjectLoader> supertype;

  public MeetupLoader$$InjectAdapter() {
    // Members-only binding: no provide key is given, so it never constructs a MeetupLoader itself.
    super(null, "members/com.dorlarix.dorlarix.loaders.MeetupLoader", NOT_SINGLETON, MeetupLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", MeetupLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", MeetupLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(MeetupLoader object) {
    // The value is taken from its binding on each injection, and the superclass fields follow.
    object.meetupApi = meetupApi.get();
    supertype.injectMembers(object);
  }

}
