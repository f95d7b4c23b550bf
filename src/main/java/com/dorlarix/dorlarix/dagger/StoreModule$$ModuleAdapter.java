/*
 * Registers StoreModule's two provider methods with a Dagger 1 graph: a store key string under its
 * qualifier, and a PurchaseHelper that depends on it. getBindings hands both bindings to the
 * graph, and attach links the PurchaseHelper binding to the key binding. get then calls the module
 * method with the resolved key. Unlike the persistence adapter, it can create its module itself
 * through newModule.
 */
package com.dorlarix.dorlarix.dagger;

import com.dorlarix.dorlarix.billing.PurchaseHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class StoreModule$$ModuleAdapter extends ModuleAdapter<StoreModule> {
  private static final String[] INJECTS = { "members/com.dorlarix.dorlarix.billing.InventoryLoader", "members/com.dorlarix.dorlarix.billing.UserProductManagerService", "members/com.dorlarix.dorlarix.activities.ActivityActivity", "members/com.dorlarix.dorlarix.activities.MainActivity", "members/com.dorlarix.dorlarix.activities.MessageActivity", "members/com.dorlarix.dorlarix.activities.NotificationActivity", "members/com.dorlarix.dorlarix.activities.PeopleActivity", "members/com.dorlarix.dorlarix.activities.DiaryActivity", "members/com.dorlarix.dorlarix.activities.PremiumActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public StoreModule$$ModuleAdapter() {
    // Complete is true and library is false, so validation reports any binding here that no entry
    // point needs.
    super(StoreModule.class, INJECTS, STATIC_INJECTIONS, false,
        INCLUDES, true, false);
  }

  /**
   * Possible because StoreModule has a no-argument constructor; the graph can call this when no
   * instance is supplied.
   */
  @Override public StoreModule newModule() {
    return new StoreModule();
  }

  @Override public void getBindings(BindingsGroup map, StoreModule module) {
    map.contributeProvidesBinding("@com.dorlarix.dorlarix.billing.StoreKey()/java.lang.String", new ProvideStoreKeyProvidesAdapter(module));
    map.contributeProvidesBinding("com.dorlarix.dorlarix.billing.PurchaseHelper", new ProvidesPurchaseHelperProvidesAdapter(module));
  }

  /**
   * A factory for provider methods in {@link com.dorlarix.dorlarix.dagger.StoreModule}. This
   * type is instantiated by Dagger-generated code. Most applications should
   * not use this class directly.
   */
  public static final class ProvidesPurchaseHelperProvidesAdapter extends ProvidesBinding<PurchaseHelper>
      implements Provider<PurchaseHelper> {
    private final StoreModule module;
    private Binding<String> key;

    public ProvidesPurchaseHelperProvidesAdapter(StoreModule module) {
      // Not singleton, so each injection site gets a new PurchaseHelper from the factory.
      super("com.dorlarix.dorlarix.billing.PurchaseHelper", false, "com.dorlarix.dorlarix.dagger.StoreModule", "providesPurchaseHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the qualified key by the exact string it is registered under in getBindings.
      key = (Binding<String>) linker.requestBinding("@com.dorlarix.dorlarix.billing.StoreKey()/java.lang.String", StoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(key);
    }

    @Override public PurchaseHelper get() {
      // Resolves the key again on every call, since this binding is not cached.
      return module.providesPurchaseHelper(key.get());
    }
  }

  /**
   * A factory for provider methods in {@link com.dorlarix.dorlarix.dagger.StoreModule}. This
   * type is instantiated by Dagger-generated code. Most applications should
   * not use this class directly.
   */
  public static final class ProvideStoreKeyProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final StoreModule module;

    public ProvideStoreKeyProvidesAdapter(StoreModule module) {
      // Needs no other bindings, so attach and getDependencies keep their inherited defaults.
      super("@com.dorlarix.dorlarix.billing.StoreKey()/java.lang.String", false, "com.dorlarix.dorlarix.dagger.StoreModule", "provideStoreKey");
      this.module = module;
      setLibrary(false);
    }

    @Override public String get() {
      return module.provideStoreKey();
    }
  }
}
