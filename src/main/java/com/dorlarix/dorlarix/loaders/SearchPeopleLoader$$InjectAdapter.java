/*
 * Fills the @Inject fields of a SearchPeopleLoader for the Dagger 1 object graph. attach looks up
 * an OrmHelper, a UserApi and the LocationListLoader members binding, and getDependencies reports
 * them to the linker. injectMembers copies the two instances into the loader and then delegates to
 * the superclass binding for inherited fields. It depends on attach having already set the binding
 * fields.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SearchPeopleLoader$$InjectAdapter extends Binding<SearchPeopleLoader> implements MembersInjector<SearchPeopleLoader> {
  private Binding<OrmHelper> helper;
  private Binding<UserApi> userApi;
  private Binding<LocationListLoader> supertype;

  public SearchPeopleLoader$$InjectAdapter() {
    // The null provide key means this adapter only injects members and never constructs a loader;
    // false means it is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.SearchPeopleLoader", false, SearchPeopleLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    helper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", SearchPeopleLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", SearchPeopleLoader.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass field injector rather than a LocationListLoader
    // provider.
    supertype = (Binding<LocationListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationListLoader", SearchPeopleLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(helper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SearchPeopleLoader object) {
    object.helper = helper.get();
    object.userApi = userApi.get();
    // The superclass fields are injected after the subclass's own.
    supertype.injectMembers(object);
  }
}
