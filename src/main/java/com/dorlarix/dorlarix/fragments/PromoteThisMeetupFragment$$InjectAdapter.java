/*
 * Supplies PromoteThisMeetupFragment instances to Dagger's object graph and fills their injected
 * fields. The linker must call attach first, which resolves the MeetupApi binding and the members
 * binding of CommonPurchaseFragment. After that, get builds a fragment with the no-argument
 * constructor and passes it to injectMembers, which sets meetupApi and hands the inherited fields
 * to the supertype binding.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.billing.CommonPurchaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PromoteThisMeetupFragment$$InjectAdapter extends Binding<PromoteThisMeetupFragment> implements Provider<PromoteThisMeetupFragment>, MembersInjector<PromoteThisMeetupFragment> {
  private Binding<MeetupApi> meetupApi;
  private Binding<CommonPurchaseFragment> supertype;

  public PromoteThisMeetupFragment$$InjectAdapter() {
    // The first key is the one this binding provides and the second is its members-injection key;
    // false marks it as not a singleton.
    super("com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment", "members/com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment", false, PromoteThisMeetupFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", PromoteThisMeetupFragment.class, getClass().getClassLoader());
    // Asks only for the parent's members binding, with mustHaveInjections false and library true.
    supertype = (Binding<CommonPurchaseFragment>) linker.requestBinding("members/com.dorlarix.dorlarix.billing.CommonPurchaseFragment", PromoteThisMeetupFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are used only to inject members, so getBindings stays empty.
    injectMembersBindings.add(meetupApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PromoteThisMeetupFragment get() {
    PromoteThisMeetupFragment result = new PromoteThisMeetupFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PromoteThisMeetupFragment object) {
    object.meetupApi = meetupApi.get();
    supertype.injectMembers(object);
  }
}
