/*
 * Contract for objects that take one value of type T through bindData.
 */
package com.dorlarix.dorlarix.ui.wrappers;

public interface BindableHolder<T> {
  public void bindData(T t);
}
