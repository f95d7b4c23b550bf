/*
 * Dagger adapter that fills the UserApi field of an existing GetRecommendationsLoader. attach
 * resolves that binding and the InjectLoader members binding through the Linker; until it runs
 * both stay null, so it must come before injectMembers. injectMembers sets userApi, then passes
 * the object to the parent binding so fields declared in InjectLoader are injected too.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GetRecommendationsLoader$$InjectAdapter extends Binding<GetRecommendationsLoader> implements MembersInjector<GetRecommendationsLoader> {
  private Binding<UserApi> userApi;
  private Binding<InjectLoader> supertype;

  public GetRecommendationsLoader$$InjectAdapter() {
    // Member-only binding: it has no provide key and is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.GetRecommendationsLoader", false, GetRecommendationsLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", GetRecommendationsLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", GetRecommendationsLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(GetRecommendationsLoader object) {
    object.userApi = userApi.get();
    supertype.injectMembers(object);
  }
}
