/*
 * Fills the @Inject fields of a NotificationLoader for the Dagger 1 object graph. attach looks up
 * an OrmHelper, a UserApi and the InjectListLoader members binding by key, and getDependencies
 * reports all three for linking. injectMembers sets the loader's two fields and then lets the
 * superclass binding fill inherited fields. attach has to run first, or every binding field is
 * still null.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NotificationLoader$$InjectAdapter extends Binding<NotificationLoader> implements MembersInjector<NotificationLoader> {
  private Binding<OrmHelper> ormHelper;
  private Binding<UserApi> userApi;
  private Binding<InjectListLoader> supertype;

  public NotificationLoader$$InjectAdapter() {
    // The null provide key means this adapter only injects members and never creates a
    // NotificationLoader; false means it is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.NotificationLoader", false, NotificationLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", NotificationLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", NotificationLoader.class, getClass().getClassLoader());
    // The "members/" key targets the superclass's field injector, not an instance provider.
    supertype = (Binding<InjectListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.InjectListLoader", NotificationLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NotificationLoader object) {
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
    // The superclass is injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
