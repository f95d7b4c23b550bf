package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link NotificationFragment}'s members.
 * This class should not be used directly by apps. It is only intended to be
 * invoked by generated code in order implement field and method injections.
 */
public final class NotificationFragment$$InjectAdapter extends Binding<NotificationFragment>
    implements Provider<NotificationFragment>, MembersInjector<NotificationFragment> {
  /**
   * Resolved in attach. It is the only member this fragment needs from the graph.
   */
  private Binding<MeetupApi> meetupApi;

  public NotificationFragment$$InjectAdapter() {
    // Registered under both the provide key and the members key. false means no singleton: each
    // request gets its own fragment.
    super("com.dorlarix.dorlarix.fragments.NotificationFragment", "members/com.dorlarix.dorlarix.fragments.NotificationFragment", false, NotificationFragment.class);
  }

  /**
   * Used internally link bindings/provides together.
   *
   * @param linker the linker used to establish the object graph
   */
  @Override
  public void attach(Linker linker) {
    // Must run before injectMembers or get, otherwise meetupApi is still null when read.
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", NotificationFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to add this binding's transitive dependencies.
   *
   * @param getBindings the linker used to link this binding to its transitive dependencies.
   * @param injectMembersBindings the method to add this' members bindings to.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // MeetupApi is listed only as a members-injection dependency. getBindings stays empty because
    // the fragment's constructor takes no arguments.
    injectMembersBindings.add(meetupApi);
  }

  /**
   * Returns a fully-injected instance of NotificationFragment.
   * This method is used internally by dependency injection frameworks and
   * should not be used by application code.
   *
   * @return a fully-injected instance of NotificationFragment
   */
  @Override
  public NotificationFragment get() {
    // A new fragment on every call, injected before it is handed out.
    NotificationFragment result = new NotificationFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects member bindings on {@code object}.
   * This method is used internally by dependency injection frameworks and
   * should not be used by application code.
   *
   * @param object the instance to inject members into
   */
  @Override
  public void injectMembers(NotificationFragment object) {
    // Overwrites whatever value the field already held.
    object.meetupApi = meetupApi.get();
  }
}
