/*
 * Dagger binding for DorlarixDatetoStringFormat; the true flag makes it a singleton, and get()
 * only constructs it because there are no members to inject.
 */
package com.dorlarix.dorlarix.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@code com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat}
 */
public final class DorlarixDatetoStringFormat$$InjectAdapter extends Binding<DorlarixDatetoStringFormat> implements Provider<DorlarixDatetoStringFormat> {

  public DorlarixDatetoStringFormat$$InjectAdapter() {
    super("com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat", "members/com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat", true, DorlarixDatetoStringFormat.class);
  }

  @Override 
  public DorlarixDatetoStringFormat get() {
    DorlarixDatetoStringFormat result = new DorlarixDatetoStringFormat();
    return result;
  }

}
