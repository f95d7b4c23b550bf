/*
 * Dagger binding that creates UserActivity.Deserializer objects and fills their mapper field.
 * attach must link both bindings before get or injectMembers runs, since they stay null until
 * then. get builds a new instance through the no-argument constructor, which already injects
 * itself through the app, and then sets the mapper again. injectMembers also passes the object to
 * the JsonDeserializer supertype binding.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserActivity$Deserializer$$InjectAdapter extends Binding<UserActivity.Deserializer> implements Provider<UserActivity.Deserializer>, MembersInjector<UserActivity.Deserializer> {
  private Binding<ObjectMapper> mapper;
  private Binding<JsonDeserializer> supertype;

  public UserActivity$Deserializer$$InjectAdapter() {
    // Registers the provider key and the members key for the deserializer class, with false as the
    // singleton argument.
    super("com.dorlarix.dorlarix.domain.UserActivity$Deserializer", "members/com.dorlarix.dorlarix.domain.UserActivity$Deserializer", false, UserActivity.Deserializer.class);
  }

  @Override
  public void attach(Linker linker) {
    mapper = (Binding<ObjectMapper>)linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", UserActivity.Deserializer.class, getClass().getClassLoader());
    // Binding for members declared by the JsonDeserializer base class, applied after the mapper
    // field in injectMembers.
    supertype = (Binding<JsonDeserializer>)linker.requestBinding("members/com.fasterxml.jackson.databind.JsonDeserializer", UserActivity.Deserializer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as member-injection dependencies so the linker resolves them
    // before use.
    injectMembersBindings.add(mapper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserActivity.Deserializer get() {
    // Every call returns a fresh deserializer.
    UserActivity.Deserializer result = new UserActivity.Deserializer();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserActivity.Deserializer object) {
    object.mapper = mapper.get();
    supertype.injectMembers(object);
  }
}
