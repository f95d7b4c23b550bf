/*
 * Members injector for DrawerActivity. attach looks up bindings for PurchaseHelper, UserApi and
 * the BaseActivity members injector. getDependencies reports these three to the linker.
 * injectMembers fills the two fields and then hands the object to the superclass injector.
 */
package com.dorlarix.dorlarix.drawer;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.billing.PurchaseHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DrawerActivity$$InjectAdapter extends Binding<DrawerActivity> implements MembersInjector<DrawerActivity> {
  private Binding<PurchaseHelper> purchaseHelper;

  private Binding<UserApi> userApi;

  private Binding<BaseActivity> supertype;

  public DrawerActivity$$InjectAdapter() {
    // The null provide key means this binding can only inject members into an existing instance
    // and never construct one; the false flag makes it non-singleton.
    super(null, "members/com.dorlarix.dorlarix.drawer.DrawerActivity", false, DrawerActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    purchaseHelper = (Binding<PurchaseHelper>) linker.requestBinding("com.dorlarix.dorlarix.billing.PurchaseHelper", DrawerActivity.class, getClass().getClassLoader());
    userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", DrawerActivity.class, getClass().getClassLoader());
    // The "members/" key asks for BaseActivity's member injector rather than a provider, so that
    // the inherited fields are filled too.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dorlarix.dorlarix.activities.BaseActivity", DrawerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set and getBindings stays empty, because nothing is
    // injected through a constructor.
    injectMembersBindings.add(purchaseHelper);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DrawerActivity object) {
    object.purchaseHelper = purchaseHelper.get();
    object.userApi = userApi.get();
    // Runs after this class's own fields are set, so the superclass injection happens last.
    supertype.injectMembers(object);
  }

}
