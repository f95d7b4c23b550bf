/*
 * Dagger binding for DorlarixHourFormat; the true flag makes it a singleton, and get() just calls
 * the no-argument constructor.
 */
package com.dorlarix.dorlarix.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@code com.dorlarix.dorlarix.utils.DorlarixHourFormat}
 */
public final class DorlarixHourFormat$$InjectAdapter extends Binding<DorlarixHourFormat> implements Provider<DorlarixHourFormat> {

  public DorlarixHourFormat$$InjectAdapter() {
    super("com.dorlarix.dorlarix.utils.DorlarixHourFormat", "members/com.dorlarix.dorlarix.utils.DorlarixHourFormat", true, DorlarixHourFormat.class);
  }

  @Override 
  public DorlarixHourFormat get() {
    DorlarixHourFormat result = new DorlarixHourFormat();
    return result;
  }

}
