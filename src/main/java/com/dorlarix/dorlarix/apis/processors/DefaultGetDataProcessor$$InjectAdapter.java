/*
 * Binding that injects a DefaultGetDataProcessor's members. It sets objectMapper, then hands the
 * object to the GetDataProcessor members binding for inherited members. attach must link both
 * bindings before injectMembers runs, because both fields stay null until then.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation that implements {@link MembersInjector} that calls injectMembers
 * on DefaultGetDataProcessor.
 */
public final class DefaultGetDataProcessor$$InjectAdapter extends Binding<DefaultGetDataProcessor>
        implements MembersInjector<DefaultGetDataProcessor> {
  private Binding<ObjectMapper> objectMapper;
  private Binding<GetDataProcessor> supertype;

  public DefaultGetDataProcessor$$InjectAdapter() {
    // A null provide key means this binding only injects members of an existing instance and never
    // constructs one. It is not a singleton.
    super(null, "members/com.dorlarix.dorlarix.apis.processors.DefaultGetDataProcessor", false,
        DefaultGetDataProcessor.class);
  }

  @Override public void attach(Linker linker) {
    objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper",
        DefaultGetDataProcessor.class, getClass().getClassLoader());
    // The two flags request the supertype's members binding so that it is accepted even if the
    // supertype has no injected members of its own.
    supertype = (Binding<GetDataProcessor>) linker.requestBinding("members/com.dorlarix.dorlarix.apis.processors.GetDataProcessor",
        DefaultGetDataProcessor.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both are reported as members-injection dependencies so the graph links and validates them.
    // getBindings stays empty because no constructor injection is involved.
    injectMembersBindings.add(objectMapper);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(DefaultGetDataProcessor object) {
    // The subclass field is set first, then supertype injection runs on the same object.
    object.objectMapper = objectMapper.get();
    supertype.injectMembers(object);
  }
}
