/*
 * Dagger binding that builds DateDeserializer instances and fills their members. attach must run
 * first to resolve the DorlarixDateFormat binding and the JsonDeserializer members binding; get
 * then constructs an instance and injectMembers sets its dateFormat field and runs the supertype's
 * member injection.
 */
package com.dorlarix.dorlarix.utils;

import com.fasterxml.jackson.databind.JsonDeserializer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.dorlarix.dorlarix.utils.DateDeserializer}
 */
public final class DateDeserializer$$InjectAdapter extends Binding<DateDeserializer> implements Provider<DateDeserializer>, MembersInjector<DateDeserializer> {
  private Binding<DorlarixDateFormat> dateFormat;
  private Binding<JsonDeserializer> supertype;

  public DateDeserializer$$InjectAdapter() {
    // Gives the provide key, the members key, false for a non-singleton so each get() builds a new
    // instance, and the class that requires it.
    super("com.dorlarix.dorlarix.utils.DateDeserializer", "members/com.dorlarix.dorlarix.utils.DateDeserializer", false, DateDeserializer.class);
  }

  @Override 
  public void attach(Linker linker) {
    dateFormat = (Binding<DorlarixDateFormat>)linker.requestBinding("com.dorlarix.dorlarix.utils.DorlarixDateFormat", DateDeserializer.class, getClass().getClassLoader());
    // The last two flags mark this binding as not requiring injectable members and as coming from
    // a library, so a JsonDeserializer with nothing to inject still links.
    supertype = (Binding<JsonDeserializer>)linker.requestBinding("members/com.fasterxml.jackson.databind.JsonDeserializer", DateDeserializer.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member dependencies, used when filling fields rather than when calling the
    // constructor.
    injectMembersBindings.add(dateFormat);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public DateDeserializer get() {
    DateDeserializer result = new DateDeserializer();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(DateDeserializer object) {
    // Fields are set first, then the superclass members are injected, following the class
    // hierarchy.
    object.dateFormat = dateFormat.get();
    supertype.injectMembers(object);
  }

}
