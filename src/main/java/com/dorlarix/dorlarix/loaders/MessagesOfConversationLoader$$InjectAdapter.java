/*
 * Injects UserApi and a Lazy wrapper around OrmHelper into an existing
 * MessagesOfConversationLoader, then runs the InjectLoader members binding on it. The helper
 * behind the Lazy is not obtained at injection time, only when the loader calls get on the
 * wrapper. attach resolves the three bindings and has to run before getDependencies and
 * injectMembers use them.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A ${link dagger.internal.Binding} <code>javax.inject.Provider</code> for
 * fields injection into types annotated with <code>@Inject</code> annotations.
 */
public final class MessagesOfConversationLoader$$InjectAdapter extends Binding<MessagesOfConversationLoader>
    implements MembersInjector<MessagesOfConversationLoader> {
  private Binding<UserApi> userApi;
  private Binding<Lazy<OrmHelper>> ormHelper;
  private Binding<InjectLoader> supertype;

  public MessagesOfConversationLoader$$InjectAdapter() {
    super(null, "members/com.dorlarix.dorlarix.loaders.MessagesOfConversationLoader", NOT_SINGLETON, MessagesOfConversationLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keyed on the Lazy type itself, so the injected value is the wrapper rather than an OrmHelper
    // instance.
    ormHelper = (Binding<Lazy<OrmHelper>>) linker.requestBinding("dagger.Lazy<com.dorlarix.dorlarix.persistence.OrmHelper>", MessagesOfConversationLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", MessagesOfConversationLoader.class, getClass().getClassLoader());
    supertype = (Binding<InjectLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectLoader", MessagesOfConversationLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(MessagesOfConversationLoader object) {
    // Here get() returns the Lazy from its binding, and no database helper is touched yet.
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
    supertype.injectMembers(object);
  }

}
