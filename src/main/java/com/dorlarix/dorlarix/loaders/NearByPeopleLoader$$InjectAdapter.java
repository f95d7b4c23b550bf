/*
 * Fills the @Inject fields of a NearByPeopleLoader for the Dagger 1 object graph. attach looks up
 * each dependency by string key, and getDependencies reports them so the graph can link them.
 * injectMembers then sets the loader's OrmHelper and UserApi and delegates to the
 * LocationListLoader members binding, so inherited fields are filled too. attach must run before
 * injectMembers, because the binding fields stay null until then.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NearByPeopleLoader$$InjectAdapter extends Binding<NearByPeopleLoader> implements MembersInjector<NearByPeopleLoader> {
  private Binding<OrmHelper> helper;
  private Binding<UserApi> userApi;
  private Binding<LocationListLoader> supertype;

  public NearByPeopleLoader$$InjectAdapter() {
    // The null provide key means this binding only injects members and never constructs a loader;
    // false marks it as not a singleton.
    super(null, "members/com.dorlarix.dorlarix.loaders.NearByPeopleLoader", false, NearByPeopleLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    helper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", NearByPeopleLoader.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", NearByPeopleLoader.class, getClass().getClassLoader());
    // The "members/" prefix requests the superclass's member injector rather than a provider of a
    // LocationListLoader instance.
    supertype = (Binding<LocationListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationListLoader", NearByPeopleLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(helper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NearByPeopleLoader object) {
    object.helper = helper.get();
    object.userApi = userApi.get();
    // The subclass's own fields are set first, then the superclass chain.
    supertype.injectMembers(object);
  }
}
