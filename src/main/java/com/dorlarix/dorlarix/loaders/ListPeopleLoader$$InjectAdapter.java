/*
 * Injects the UserApi and OrmHelper fields of a ListPeopleLoader that already exists, then hands
 * the same object to the LocationListLoader members binding so the fields declared there are
 * filled too. attach must run before getDependencies or injectMembers, because it fills the three
 * binding fields those methods read.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A ${link dagger.internal.Binding} <code>javax.inject.Provider</code> for
 * fields injection into types annotated with <code>@Inject</code> annotations.
 */
public final class ListPeopleLoader$$InjectAdapter extends Binding<ListPeopleLoader>
    implements MembersInjector<ListPeopleLoader> {
  private Binding<OrmHelper> helper;
  private Binding<UserApi> userApi;
  private Binding<LocationListLoader> supertype;

  public ListPeopleLoader$$InjectAdapter() {
    // The null first argument gives no provide key, only the members key. So this binding fills an
    // instance created elsewhere instead of constructing one, and NOT_SINGLETON keeps it unshared.
    super(null, "members/com.dorlarix.dorlarix.loaders.ListPeopleLoader", NOT_SINGLETON, ListPeopleLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    helper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", ListPeopleLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", ListPeopleLoader.class, getClass().getClassLoader());
    // Requested by its members key, so this binding injects the fields declared on
    // LocationListLoader rather than supplying a LocationListLoader instance.
    supertype = (Binding<LocationListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationListLoader", ListPeopleLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(helper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ListPeopleLoader object) {
    object.helper = helper.get();
    object.userApi = userApi.get();
    // The two direct fields are set first, then the inherited members are injected on the same
    // object.
    supertype.injectMembers(object);
  }

}
