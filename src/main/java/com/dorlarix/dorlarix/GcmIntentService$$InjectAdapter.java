package com.dorlarix.dorlarix;

import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<GcmIntentService>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Created on demand</li>
 * <li>Linked to all dependencies</li>
 * <li>Injectable on demand</li>
 * </ul>
 */
public final class GcmIntentService$$InjectAdapter extends Binding<GcmIntentService> implements Provider<GcmIntentService>, MembersInjector<GcmIntentService> {
  /**
   * Resolved in attach(); it stays null until the linker has run.
   */
  private Binding<OrmHelper> ormHelper;

  public GcmIntentService$$InjectAdapter() {
    // Provided key, members-injection key, non-singleton flag and the handled class; get() below
    // builds a new service on every call.
    super("com.dorlarix.dorlarix.GcmIntentService", "members/com.dorlarix.dorlarix.GcmIntentService", false, GcmIntentService.class);
  }

  /**
   * Links the dependencies of the matching {@code @Inject}-annotated constructor to the supplied
   * {@code linker}.
   */
  @Override public void attach(Linker linker) {
    // Looked up by key string, so the key must match the injected field's type exactly;
    // GcmIntentService is recorded as the requester.
    ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", GcmIntentService.class, getClass().getClassLoader());
  }

  /**
   * Adds the dependencies of this type (and those which are shared with its supertypes) to
   * {@code getBindings} and {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // ormHelper is needed only for member injection, not construction, so it goes only into
    // injectMembersBindings.
    injectMembersBindings.add(ormHelper);
  }

  /**
   * Returns a fully-injected instance of this type. This method is only invoked if {@code linker}
   * was used to satisfy a dependency on this type. Implementations should use
   * {@code injectMembers} for constructor-injected types.
   */
  @Override public GcmIntentService get() {
    GcmIntentService result = new GcmIntentService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject}-annotated fields and methods of {@code object}
   * and its supertypes. The injected members may include those declared by this
   * binding's type or supertypes (which are supplied by the binding's subtypes);
   * and members of subtypes.
   */
  @Override public void injectMembers(GcmIntentService object) {
    // Assigns the package-private field directly, which works because this adapter is in the same
    // package.
    object.ormHelper = ormHelper.get();
  }
}
