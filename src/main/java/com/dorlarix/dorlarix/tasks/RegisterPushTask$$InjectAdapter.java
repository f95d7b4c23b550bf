package com.dorlarix.dorlarix.tasks;

import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.dorlarix.dorlarix.tasks.RegisterPushTask}'s members.
 */
public final class RegisterPushTask$$InjectAdapter extends Binding<RegisterPushTask> implements MembersInjector<RegisterPushTask> {
  /**
   * Assigned in attach(); it stays null until the linker has run, so injectMembers depends on
   * attach having been called.
   */
  private Binding<UserApi> userApi;

  public RegisterPushTask$$InjectAdapter() {
    // This is a members-only binding: there is no provide key, and with NOT_SINGLETON nothing is
    // cached between tasks.
    super(null, "members/com.dorlarix.dorlarix.tasks.RegisterPushTask", NOT_SINGLETON, RegisterPushTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", RegisterPushTask.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing userApi here lets the graph check that a UserApi binding exists.
    injectMembersBindings.add(userApi);
  }

  /**
   * Injects the dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(RegisterPushTask object) {
    // Each injection asks the binding for a UserApi; whether it is shared depends on that binding.
    object.userApi = userApi.get();
  }

}
