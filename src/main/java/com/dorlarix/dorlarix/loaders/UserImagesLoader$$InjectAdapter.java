/*
 * Fills the @Inject fields of a UserImagesLoader for the Dagger 1 object graph. attach resolves a
 * MeetupApi, an OrmHelper and the InjectLoader members binding, and getDependencies reports the
 * three for linking. injectMembers sets both fields and then delegates to the superclass binding.
 * attach must run first, because the binding fields are null until then.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class UserImagesLoader$$InjectAdapter extends Binding<UserImagesLoader> implements MembersInjector<UserImagesLoader> {
  private Binding<MeetupApi> meetupApi;
  private Binding<OrmHelper> ormHelper;
  private Binding<InjectLoader> supertype;

  public UserImagesLoader$$InjectAdapter() {
    // The null provide key means this adapter only injects members and never constructs a loader;
    // false means it is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.UserImagesLoader", false, UserImagesLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", UserImagesLoader.class, getClass().getClassLoader());
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", UserImagesLoader.class, getClass().getClassLoader());
    // Unlike the list loaders, the superclass here is InjectLoader; the "members/" key targets its
    // field injector.
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", UserImagesLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UserImagesLoader object) {
    object.meetupApi = meetupApi.get();
    object.ormHelper = ormHelper.get();
    supertype.injectMembers(object);
  }
}
