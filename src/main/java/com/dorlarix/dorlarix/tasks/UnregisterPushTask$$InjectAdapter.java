package com.dorlarix.dorlarix.tasks;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.dorlarix.dorlarix.tasks.UnregisterPushTask}'s members.
 */
public final class UnregisterPushTask$$InjectAdapter extends Binding<UnregisterPushTask> implements MembersInjector<UnregisterPushTask> {
  /**
   * Set by attach(); until the linker runs it is null and injectMembers cannot work.
   */
  private Binding<UserApi> userApi;

  public UnregisterPushTask$$InjectAdapter() {
    // A null provide key means this binding only injects members. NOT_SINGLETON means no instance
    // is kept.
    super(null, "members/com.dorlarix.dorlarix.tasks.UnregisterPushTask", NOT_SINGLETON, UnregisterPushTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", UnregisterPushTask.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registers UserApi as a dependency so the graph validates that it is bound.
    injectMembersBindings.add(userApi);
  }

  /**
   * Injects the dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(UnregisterPushTask object) {
    // The field is filled from whatever instance the UserApi binding supplies.
    object.userApi = userApi.get();
  }

}
