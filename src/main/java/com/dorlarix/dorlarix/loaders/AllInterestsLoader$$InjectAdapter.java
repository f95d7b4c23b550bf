/*
 * Dagger adapter that fills the two injected fields of an existing AllInterestsLoader. attach
 * resolves bindings for OrmHelper, UserApi and the InjectLoader members binding through the
 * Linker, and getDependencies reports all three. injectMembers sets ormHelper and userApi, then
 * hands the object to the parent binding so fields declared in InjectLoader are injected as well.
 * The bindings stay null until attach has run, so injectMembers depends on that order.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AllInterestsLoader$$InjectAdapter extends Binding<AllInterestsLoader> implements MembersInjector<AllInterestsLoader> {
  private Binding<OrmHelper> ormHelper;
  private Binding<UserApi> userApi;
  private Binding<InjectLoader> supertype;

  public AllInterestsLoader$$InjectAdapter() {
    // Member-only binding: it has no provide key and is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.AllInterestsLoader", false, AllInterestsLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", AllInterestsLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", AllInterestsLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", AllInterestsLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AllInterestsLoader object) {
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
    supertype.injectMembers(object);
  }
}
