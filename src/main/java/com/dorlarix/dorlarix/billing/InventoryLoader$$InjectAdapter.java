/*
 * Dagger members-injection binding for InventoryLoader. attach must run first and resolves the
 * String bound with the @StoreKey qualifier; injectMembers then copies that value into the
 * loader's key field. The key binding is listed as a members-injection dependency, so Dagger links
 * it before use.
 */
package com.dorlarix.dorlarix.billing;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for Dagger to know what the loader got as injectable members.
 */
public final class InventoryLoader$$InjectAdapter extends Binding<InventoryLoader> implements MembersInjector<InventoryLoader> {
  private Binding<String > key;

  public InventoryLoader$$InjectAdapter() {
    super(null, "members/com.dorlarix.dorlarix.billing.InventoryLoader", false, InventoryLoader.class);
  }
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    key = (Binding<String>) linker.requestBinding("@com.dorlarix.dorlarix.billing.StoreKey()/java.lang.String", InventoryLoader.class, getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(key);
  }
  @Override public void injectMembers(InventoryLoader object) {
    object.key = key.get();
  }
}
