/*
 * Dagger binding for DorlarixDateFormat; the true flag marks it as a singleton so one instance is
 * shared, and get() only calls the no-argument constructor since the class has no injected fields.
 */
package com.dorlarix.dorlarix.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@code com.dorlarix.dorlarix.utils.DorlarixDateFormat}
 */
public final class DorlarixDateFormat$$InjectAdapter extends Binding<DorlarixDateFormat> implements Provider<DorlarixDateFormat> {

  public DorlarixDateFormat$$InjectAdapter() {
    super("com.dorlarix.dorlarix.utils.DorlarixDateFormat", "members/com.dorlarix.dorlarix.utils.DorlarixDateFormat", true, DorlarixDateFormat.class);
  }

  @Override 
  public DorlarixDateFormat get() {
    DorlarixDateFormat result = new DorlarixDateFormat();
    return result;
  }

}
