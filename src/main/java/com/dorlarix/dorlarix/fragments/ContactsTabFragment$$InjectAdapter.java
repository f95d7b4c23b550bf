package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for ContactsTabFragment. It fills ormHelper, then hands the same instance to the
 * TabsFragment member binding.
 */
public final class ContactsTabFragment$$InjectAdapter extends Binding<ContactsTabFragment> implements Provider<ContactsTabFragment>, MembersInjector<ContactsTabFragment> {
  private Binding<OrmHelper> ormHelper;
  private Binding<TabsFragment> supertype;

  public ContactsTabFragment$$InjectAdapter() {
    // The plain key provides new instances and the "members/" key injects existing ones. False
    // marks the binding as not a singleton.
    super("com.dorlarix.dorlarix.fragments.ContactsTabFragment", "members/com.dorlarix.dorlarix.fragments.ContactsTabFragment", false, ContactsTabFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", ContactsTabFragment.class, getClass().getClassLoader());
    // Marked as not requiring injections and as a library binding, so TabsFragment may have no
    // injected members of its own.
    supertype = (Binding<TabsFragment>) linker.requestBinding("members/com.dorlarix.dorlarix.fragments.TabsFragment", ContactsTabFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally get dependencies according to the object graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ormHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance.
   */
  @Override public ContactsTabFragment get() {
    ContactsTabFragment result = new ContactsTabFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then delegates to the superclass binding.
   */
  @Override public void injectMembers(ContactsTabFragment object) {
    // Own field first, then the superclass members.
    object.ormHelper = ormHelper.get();
    supertype.injectMembers(object);
  }

}
