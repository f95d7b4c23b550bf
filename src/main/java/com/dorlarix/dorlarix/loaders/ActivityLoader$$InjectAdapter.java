/*
 * Dagger adapter that fills the injected field of an existing ActivityLoader. attach resolves the
 * UserApi binding and the InjectListLoader members binding through the Linker, and must run before
 * injectMembers. injectMembers sets userApi and then passes the same object to the parent binding,
 * so inherited fields are injected too.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ActivityLoader$$InjectAdapter extends Binding<ActivityLoader> implements MembersInjector<ActivityLoader> {
  private Binding<UserApi> userApi;
  private Binding<InjectListLoader> supertype;

  public ActivityLoader$$InjectAdapter() {
    // The null provide key registers this binding only for member injection, never for
    // construction, and the false flag makes it not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.ActivityLoader", false, ActivityLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", ActivityLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectListLoader", ActivityLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ActivityLoader object) {
    object.userApi = userApi.get();
    supertype.injectMembers(object);
  }
}
