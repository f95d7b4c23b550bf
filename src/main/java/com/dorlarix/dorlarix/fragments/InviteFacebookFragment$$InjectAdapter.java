/*
 * Supplies InviteFacebookFragment instances to the Dagger object graph and fills their ormHelper
 * and userApi fields. attach must run first to resolve both dependency bindings by key, or the
 * later calls find null bindings. get then builds a fragment with its no-argument constructor and
 * hands it to injectMembers, which copies each binding's current value into the fragment's
 * package-visible fields.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InviteFacebookFragment$$InjectAdapter extends Binding<InviteFacebookFragment> implements Provider<InviteFacebookFragment>, MembersInjector<InviteFacebookFragment> {
  private Binding<OrmHelper> ormHelper;
  private Binding<UserApi> userApi;

  public InviteFacebookFragment$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so every get call creates a new
    // fragment.
    super("com.dorlarix.dorlarix.fragments.InviteFacebookFragment", "members/com.dorlarix.dorlarix.fragments.InviteFacebookFragment", false, InviteFacebookFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", InviteFacebookFragment.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", InviteFacebookFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set rather than the get set because they only fill fields
    // and are never constructor arguments.
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
  }

  @Override
  public InviteFacebookFragment get() {
    InviteFacebookFragment result = new InviteFacebookFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InviteFacebookFragment object) {
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
  }

}
