package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.persistence.CounterHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code InjectAdapter} manages the injection of members source a {@code UserListFragment}.
 */
public final class UserListFragment$$InjectAdapter
    extends Binding<UserListFragment>
    implements MembersInjector<UserListFragment> {
  private Binding<CounterHelper> counter;
  private Binding<java.lang.Long> selfId;

  public UserListFragment$$InjectAdapter() {
    // Only a members key is given, with no provide key. The binding is not a singleton, because
    // the platform, not a constructor, creates the fragment.
    super(null, "members/com.dorlarix.dorlarix.fragments.UserListFragment", false, com.dorlarix.dorlarix.fragments.UserListFragment.class);
  }

  /**
   * Initialize the bindings that this {@code InjectAdapter} uses for its fields.
   * This is called by the Dagger framework. This process happens in two passes.
   * First all bindings have their {@code attach} method invoked.
   * This is where individual bindings get the opportunity to request other bindings.
   * After attach has been invoked for every singleton binding all bindings have their
   * {@code get} method invoked. This is where instances are created and preparations
   * for dependency injection are completed.
   *
   * @param linker used to request other bindings.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The keys are type names, and a qualified type is prefixed by its annotation, as for selfId.
    // Each key has to match a binding a module provides, or linking fails.
    counter = (Binding<CounterHelper>)linker.requestBinding("com.dorlarix.dorlarix.persistence.CounterHelper", com.dorlarix.dorlarix.fragments.UserListFragment.class, getClass().getClassLoader());
    selfId = (Binding<java.lang.Long>)linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", com.dorlarix.dorlarix.fragments.UserListFragment.class, getClass().getClassLoader());
  }

  /**
   * Retrieve references to all injectable dependencies. This process happens in the second pass
   * of injection, after {@link #attach} is invoked for all related classes.
   * Implementations of this method should be constructed in the form:
   * <pre><code>
   *   &#64;Override public void getDependencies(
   *       Set&lt;Binding&gt;<?>&gt; getBindings,
   *       Set&lt;Binding&gt;<?>&gt; injectMembersBindings) {
   *     getBindings.add(childBinding);
   *   }
   * </code></pre>
   * <p>Prefer to omit this method altogether when a binding has no dependencies or
   * if a binding's dependencies are exclusively for members injection.</p>
   *
   * @param getBindings A set to receive the values of any regular {@code @Inject} constructor
   *     dependencies. In other words, the bindings created by a non-abstract class's injectable
   *     constructor. To do dependency injection on an existing object, use
   *     {@code injectMembersBindings} instead.
   * @param injectMembersBindings A set to receive the values of any {@code @Inject} members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are registered only as members-injection dependencies, because the fragment is never
    // built through an injectable constructor.
    injectMembersBindings.add(counter);
    injectMembersBindings.add(selfId);

  }

  /**
   * Injection of fields and methods source a class has a two pass injection process.
   * In the case of members injection, the MembersInjector that is managing injection source a class
   * is responsible for the full injection process. Due to this, the only member that must be
   * implemented at the Binding level for injecting the target object is {@link #attach}.
   * When a binding needs to inject fields or methods source the object that does not belong to an
   * extended class, {@code injectMembers} should be invoked as part of attach.
   *
   * @param object the object requiring fields or methods to be injected.
   */
  @Override public void injectMembers(com.dorlarix.dorlarix.fragments.UserListFragment object) {
    // These are direct field writes, so counter and selfId have to stay non-private. They are
    // written only when injectMembers runs.
    object.counter = counter.get();
    object.selfId = selfId.get();
  }

}
