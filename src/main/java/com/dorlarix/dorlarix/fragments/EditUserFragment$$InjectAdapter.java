package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.dorlarix.dorlarix.fragments.EditUserFragment.
 */
public final class EditUserFragment$$InjectAdapter extends Binding<EditUserFragment> implements Provider<EditUserFragment>, MembersInjector<EditUserFragment> {
  /**
   * Set in attach. injectMembers reads it, so attach must run before any injection.
   */
  private Binding<UserApi> userApi;

  public EditUserFragment$$InjectAdapter() {
    // The first key provides the fragment and the second injects its members. false marks the
    // binding as not a singleton.
    super("com.dorlarix.dorlarix.fragments.EditUserFragment", "members/com.dorlarix.dorlarix.fragments.EditUserFragment", false, EditUserFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", EditUserFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userApi);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<EditUserFragment>}.
   */
  @Override
  public EditUserFragment get() {
    // Each call builds a new fragment with userApi already set.
    EditUserFragment result = new EditUserFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<EditUserFragment>}.
   */
  @Override
  public void injectMembers(EditUserFragment object) {
    object.userApi = userApi.get();
  }

}
