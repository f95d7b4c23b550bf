package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between an injector, a key, and the members that should be injected for that key.
 *
 * <p>Members injectors are created implicitly by the Injector when the type {@code T} or a
 * supertype of {@code T} is requested. They inject to members of a specific instance of {@code T}.
 */
public final class SearchPeopleFragment$$InjectAdapter extends Binding<SearchPeopleFragment> implements Provider<SearchPeopleFragment>, MembersInjector<SearchPeopleFragment> {
  private Binding<UserApi> userApi;
  private Binding<Long> userId;

  public SearchPeopleFragment$$InjectAdapter() {
    // These are the keys for providing the fragment and for injecting its members. The false marks
    // the binding as not a singleton, so every get() builds a new fragment.
    super("com.dorlarix.dorlarix.fragments.SearchPeopleFragment", "members/com.dorlarix.dorlarix.fragments.SearchPeopleFragment", false, SearchPeopleFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", SearchPeopleFragment.class, getClass().getClassLoader());
    // The key carries the @UserId qualifier, so this resolves the qualified Long binding rather
    // than a plain Long.
    userId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", SearchPeopleFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtains the providers this provider depends on.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are field injections, so nothing is added to the constructor set.
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(userId);
  }

  /**
   * Returns the fully injected instance.
   * This method is invoked by the Injector when the type {@code T} is requested.
   */
  @Override public SearchPeopleFragment get() {
    // Built with the no-argument constructor, then its fields are filled.
    SearchPeopleFragment result = new SearchPeopleFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members onto {@code t}.
   * This method is run by the Injector when a type or super type of {@code T} is requested.
   */
  @Override public void injectMembers(SearchPeopleFragment object) {
    object.userApi = userApi.get();
    object.userId = userId.get();
  }

}
