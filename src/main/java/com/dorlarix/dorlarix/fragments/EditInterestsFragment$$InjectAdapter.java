/*
 * Supplies EditInterestsFragment instances to the Dagger 1 graph and fills their injected fields.
 * The linker calls attach first to resolve bindings for OrmHelper and UserApi by key. Only after
 * that can get build a fragment with the no-argument constructor and injectMembers copy each
 * binding's value into the fragment's package-visible fields.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EditInterestsFragment$$InjectAdapter extends Binding<EditInterestsFragment> implements Provider<EditInterestsFragment>, MembersInjector<EditInterestsFragment> {
  private Binding<OrmHelper> ormHelper;
  private Binding<UserApi> userApi;

  public EditInterestsFragment$$InjectAdapter() {
    super("com.dorlarix.dorlarix.fragments.EditInterestsFragment", "members/com.dorlarix.dorlarix.fragments.EditInterestsFragment", false, EditInterestsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Both keys are plain class names, so unqualified bindings of these two types must exist in
    // the graph.
    ormHelper = (Binding<OrmHelper>)linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", EditInterestsFragment.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>)linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", EditInterestsFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported as members-injection dependencies rather than constructor ones, since they
    // are assigned to fields after construction; the getBindings set is left untouched.
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
  }

  @Override
  public EditInterestsFragment get() {
    EditInterestsFragment result = new EditInterestsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditInterestsFragment object) {
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
  }

}
