/*
 * Dagger adapter that fills the injected fields of an existing GetConversationsLoader. The
 * OrmHelper field is requested under the dagger.Lazy key, so the loader receives a Lazy wrapper
 * and obtains the helper itself only when it first calls get. attach resolves that binding,
 * UserApi and the InjectLoader members binding, and must run before injectMembers. injectMembers
 * sets both fields, then hands the object to the parent binding.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GetConversationsLoader$$InjectAdapter extends Binding<GetConversationsLoader> implements MembersInjector<GetConversationsLoader> {
  private Binding<Lazy<OrmHelper>> ormHelper;
  private Binding<UserApi> userApi;
  private Binding<InjectLoader> supertype;

  public GetConversationsLoader$$InjectAdapter() {
    // Member-only binding: it has no provide key and is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.GetConversationsLoader", false, GetConversationsLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    ormHelper = (Binding<Lazy<OrmHelper>>) linker.requestBinding("dagger.Lazy<com.dorlarix.dorlarix.persistence.OrmHelper>", GetConversationsLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", GetConversationsLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", GetConversationsLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(GetConversationsLoader object) {
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
    supertype.injectMembers(object);
  }
}
