package com.dorlarix.dorlarix.tasks;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.dorlarix.dorlarix.tasks.VisitorTask}'s members.
 */
public final class VisitorTask$$InjectAdapter extends Binding<VisitorTask> implements MembersInjector<VisitorTask> {
  /**
   * Filled in attach(); injectMembers relies on attach having run first.
   */
  private Binding<UserApi> userApi;

  public VisitorTask$$InjectAdapter() {
    // Members-only binding with no provide key; NOT_SINGLETON means nothing is cached across
    // tasks.
    super(null, "members/com.dorlarix.dorlarix.tasks.VisitorTask", NOT_SINGLETON, VisitorTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", VisitorTask.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Adding userApi lets the graph confirm a UserApi binding is present.
    injectMembersBindings.add(userApi);
  }

  /**
   * Injects the dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(VisitorTask object) {
    // Each task gets whatever instance the UserApi binding returns.
    object.userApi = userApi.get();
  }

}
