/*
 * Lets Dagger create a UserFragment and fill its three injected fields. attach asks the linker for
 * one binding per field, and looks up the user id under the UserId qualifier. getDependencies
 * reports those bindings as member-injection needs. injectMembers copies each binding's value into
 * the fragment, and get builds a new fragment and injects it. attach must run before get or
 * injectMembers, because the binding fields start out null.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserFragment>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Creating UserFragments via dependency injection
 * <li>Injecting the injectable fields of UserFragment classes.
 * </ul>
 */
public final class UserFragment$$InjectAdapter extends Binding<UserFragment>
    implements Provider<UserFragment>, MembersInjector<UserFragment> {
  private Binding<OrmHelper> ormHelper;
  private Binding<Long> selfId;
  private Binding<UserApi> userApi;

  public UserFragment$$InjectAdapter() {
    // The first key is the provides key and the second is the members key. false marks the binding
    // as not a singleton, so each get call returns a new fragment.
    super("com.dorlarix.dorlarix.fragments.UserFragment", "members/com.dorlarix.dorlarix.fragments.UserFragment", false,
        UserFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    ormHelper = (Binding<OrmHelper>)linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", 
        UserFragment.class, getClass().getClassLoader());
    selfId = (Binding<Long>)linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", 
        UserFragment.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>)linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", 
        UserFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(selfId);
    injectMembersBindings.add(userApi);
  }

  @Override
  public UserFragment get() {
    UserFragment result = new UserFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserFragment object) {
    object.ormHelper = ormHelper.get();
    object.selfId = selfId.get();
    object.userApi = userApi.get();
  }

}
