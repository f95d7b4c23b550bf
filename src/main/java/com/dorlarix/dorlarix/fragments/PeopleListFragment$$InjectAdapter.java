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
public final class PeopleListFragment$$InjectAdapter extends Binding<PeopleListFragment>
    implements Provider<PeopleListFragment>,
               MembersInjector<PeopleListFragment> {
  private Binding<UserApi> userApi;
  private Binding<Long> userId;
  private Binding<PullToRefreshFragment> supertype;

  public PeopleListFragment$$InjectAdapter() {
    // The first key is the plain binding and the second the members-injection key. false marks the
    // binding as not a singleton.
    super("com.dorlarix.dorlarix.fragments.PeopleListFragment", "members/com.dorlarix.dorlarix.fragments.PeopleListFragment", false, PeopleListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", PeopleListFragment.class, getClass().getClassLoader());
    // The key carries the @UserId qualifier, so it resolves only the qualified Long, not any Long
    // binding.
    userId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", PeopleListFragment.class, getClass().getClassLoader());
    // Requesting the supertype fills PullToRefreshFragment's own @Inject fields. The last two
    // flags let that class have no injected members without failing the link.
    supertype = (Binding<PullToRefreshFragment>) linker.requestBinding("members/com.dorlarix.dorlarix.fragments.PullToRefreshFragment", PeopleListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve the set of dependencies of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. None is needed to construct the fragment,
    // which uses its no-argument constructor.
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(userId);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override
  public PeopleListFragment get() {
    PeopleListFragment result = new PeopleListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members on {@code object} and its supertypes.
   */
  @Override
  public void injectMembers(PeopleListFragment object) {
    object.userApi = userApi.get();
    object.userId = userId.get();
    // This class's fields are set first, then the superclass members.
    supertype.injectMembers(object);
  }

}
