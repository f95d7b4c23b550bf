package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for ConversationFragment. No supertype binding is requested, so only ormHelper and
 * userApi are set.
 */
public final class ConversationFragment$$InjectAdapter extends Binding<ConversationFragment> implements Provider<ConversationFragment>, MembersInjector<ConversationFragment> {
  private Binding<OrmHelper> ormHelper;
  private Binding<UserApi> userApi;

  public ConversationFragment$$InjectAdapter() {
    // Plain key provides instances and the "members/" key injects existing ones; false marks it as
    // not a singleton.
    super("com.dorlarix.dorlarix.fragments.ConversationFragment", "members/com.dorlarix.dorlarix.fragments.ConversationFragment", false, ConversationFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", ConversationFragment.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", ConversationFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally get dependencies according to the object graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members-injection dependencies so the linker resolves both before injectMembers
    // runs.
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
  }

  /**
   * Returns a fully-injected instance.
   */
  @Override public ConversationFragment get() {
    ConversationFragment result = new ConversationFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override public void injectMembers(ConversationFragment object) {
    // Each value comes from its own binding; whether it is shared depends on that binding.
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
  }

}
