/*
 * Dagger 1 binding that creates and fills a UserProductManagerService. attach looks up four
 * bindings from the Linker by key, and getDependencies reports them as member-injection
 * dependencies. get builds the service with its no-arg constructor and then calls injectMembers,
 * which copies each bound value into the service's fields. attach must run before get or
 * injectMembers, since both read the binding fields it sets.
 */
package com.dorlarix.dorlarix.billing;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserProductManagerService$$InjectAdapter extends Binding<UserProductManagerService> implements Provider<UserProductManagerService>, MembersInjector<UserProductManagerService> {
  private Binding<String> KEY;
  private Binding<OrmHelper> ormHelper;
  private Binding<UserApi> userApi;
  private Binding<Long> userId;

  public UserProductManagerService$$InjectAdapter() {
    // Registers both the provide key and the members key for the service and marks the binding as
    // not a singleton, so each get() returns a new instance.
    super("com.dorlarix.dorlarix.billing.UserProductManagerService", "members/com.dorlarix.dorlarix.billing.UserProductManagerService", false, UserProductManagerService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Qualified keys put the qualifier annotation before the type, so the String and the Long are
    // looked up under StoreKey and UserId and not as plain types.
    KEY = (Binding<String>) linker.requestBinding("@com.dorlarix.dorlarix.billing.StoreKey()/java.lang.String", UserProductManagerService.class, getClass().getClassLoader());
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", UserProductManagerService.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", UserProductManagerService.class, getClass().getClassLoader());
    userId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", UserProductManagerService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go only into injectMembersBindings, because the service is built by its no-arg
    // constructor and receives every value through field injection.
    injectMembersBindings.add(KEY);
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(userId);
  }

  @Override
  public UserProductManagerService get() {
    UserProductManagerService result = new UserProductManagerService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserProductManagerService object) {
    object.KEY = KEY.get();
    object.ormHelper = ormHelper.get();
    object.userApi = userApi.get();
    object.userId = userId.get();
  }

}
