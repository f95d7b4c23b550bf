package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members injected into the target class.
 */
@SuppressWarnings("all")
public final class PeopleNearByFragment$$InjectAdapter extends Binding<PeopleNearByFragment>
    implements Provider<PeopleNearByFragment>,
               MembersInjector<PeopleNearByFragment> {
  private Binding<UserApi> userApi;
  private Binding<Long> userId;
  private Binding<PullToRefreshFragment> supertype;

  public PeopleNearByFragment$$InjectAdapter() {
    super("com.dorlarix.dorlarix.fragments.PeopleNearByFragment", "members/com.dorlarix.dorlarix.fragments.PeopleNearByFragment", false, PeopleNearByFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", PeopleNearByFragment.class, getClass().getClassLoader());
    userId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", PeopleNearByFragment.class, getClass().getClassLoader());
    supertype = (Binding<PullToRefreshFragment>) linker.requestBinding("members/com.dorlarix.dorlarix.fragments.PullToRefreshFragment", PeopleNearByFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve the set of dependencies of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(userId);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override
  public PeopleNearByFragment get() {
    PeopleNearByFragment result = new PeopleNearByFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members on {@code object} and its supertypes.
   */
  @Override
  public void injectMembers(PeopleNearByFragment object) {
    object.userApi = userApi.get();
    object.userId = userId.get();
    supertype.injectMembers(object);
  }

}
