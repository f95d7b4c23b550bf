/*
 * Lets the dependency graph build UserApi through its constructor. attach asks the Linker for the
 * DataSource and ObjectMapper bindings, getDependencies reports both so the graph can link them,
 * and get takes one instance from each and passes it to the UserApi constructor. attach must run
 * before get, which would otherwise read null fields.
 */
package com.dorlarix.dorlarix.apis;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.inqbarna.datasource.DataSource;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} for {@link UserApi}, which supports constructor injection.
 */
public final class UserApi$$InjectAdapter extends Binding<UserApi> implements Provider<UserApi> {
  private Binding<DataSource> dataSource;
  private Binding<ObjectMapper> objectMapper;

  public UserApi$$InjectAdapter() {
    // The true argument marks the binding as a singleton, in line with the @Singleton annotation
    // on UserApi.
    super("com.dorlarix.dorlarix.apis.UserApi", "members/com.dorlarix.dorlarix.apis.UserApi",
        true,
        UserApi.class);
  }

  @Override public void attach(Linker linker) {
    dataSource = (Binding<DataSource>) linker.requestBinding("com.inqbarna.datasource.DataSource",
        UserApi.class, getClass().getClassLoader());
    objectMapper = (Binding<ObjectMapper>) linker.requestBinding(
        "com.fasterxml.jackson.databind.ObjectMapper", UserApi.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dataSource);
    getBindings.add(objectMapper);
  }

  @Override public UserApi get() {
    UserApi result = new UserApi(dataSource.get(), objectMapper.get());
    return result;
  }
}
