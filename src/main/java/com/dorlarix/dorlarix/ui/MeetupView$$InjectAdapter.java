/*
 * Fills the three `@Inject` fields of a MeetupView from Dagger's object graph. `attach` resolves
 * each dependency by its key string. `getDependencies` reports those bindings as members-injection
 * dependencies. `injectMembers` copies each binding's current value into the matching field.
 * `attach` has to run before `injectMembers`, because the binding fields stay null until it does.
 */
package com.dorlarix.dorlarix.ui;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.CounterHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger members-injector for com.dorlarix.dorlarix.ui.MeetupView.
 */
public final class MeetupView$$InjectAdapter extends Binding<MeetupView> implements MembersInjector<MeetupView> {
  private Binding<CounterHelper> counter;
  private Binding<Long> selfId;
  private Binding<UserApi> userApi;

  public MeetupView$$InjectAdapter() {
    // The provide key is null and the members key is set, so this binding only injects fields into
    // an existing MeetupView and never builds one. The `false` marks it as not a singleton.
    super(null, "members/com.dorlarix.dorlarix.ui.MeetupView", false, MeetupView.class);
  }

  /**
   * Used internally by ObjectGraph to link bindings/providers.
   */
  @Override public void attach(Linker linker) {
    counter = (Binding<CounterHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.CounterHelper", MeetupView.class, getClass().getClassLoader());
    // The key carries the `@UserId` qualifier, so only a Long bound under that qualifier satisfies
    // it, not any Long.
    selfId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", MeetupView.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", MeetupView.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed for members injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(counter);
    injectMembersBindings.add(selfId);
    injectMembersBindings.add(userApi);
  }

  /**
   * Injects the {@code @Inject}-annotated fields in the given instance.
   */
  @Override public void injectMembers(MeetupView object) {
    object.counter = counter.get();
    object.selfId = selfId.get();
    object.userApi = userApi.get();
  }
}
