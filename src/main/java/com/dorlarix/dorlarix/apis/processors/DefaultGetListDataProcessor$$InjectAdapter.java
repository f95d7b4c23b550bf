/*
 * Binding that injects a DefaultGetListDataProcessor's members. It assigns objectMapper from the
 * linked Jackson binding, then hands the object to the GetDataProcessor members binding for
 * inherited members. attach must run before injectMembers, since both bindings are null until
 * linked.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation that implements {@link MembersInjector} that calls injectMembers
 * on DefaultGetListDataProcessor.
 */
public final class DefaultGetListDataProcessor$$InjectAdapter extends Binding<DefaultGetListDataProcessor>
        implements MembersInjector<DefaultGetListDataProcessor> {
  private Binding<ObjectMapper> objectMapper;
  private Binding<GetDataProcessor> supertype;

  public DefaultGetListDataProcessor$$InjectAdapter() {
    // A null provide key makes this binding members-only: it never constructs instances and is not
    // a singleton.
    super(null, "members/com.dorlarix.dorlarix.apis.processors.DefaultGetListDataProcessor", false,
        DefaultGetListDataProcessor.class);
  }

  @Override public void attach(Linker linker) {
    objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", DefaultGetListDataProcessor.class,
        getClass().getClassLoader());
    // Requested with flags that accept a supertype binding even when the supertype declares no
    // injected members.
    supertype = (Binding<GetDataProcessor>) linker.requestBinding("members/com.dorlarix.dorlarix.apis.processors.GetDataProcessor",
        DefaultGetListDataProcessor.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both are reported as members-injection dependencies. getBindings stays empty because no
    // constructor dependencies exist.
    injectMembersBindings.add(objectMapper);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(DefaultGetListDataProcessor object) {
    // The subclass field is assigned before supertype injection runs.
    object.objectMapper = objectMapper.get();
    supertype.injectMembers(object);
  }
}
