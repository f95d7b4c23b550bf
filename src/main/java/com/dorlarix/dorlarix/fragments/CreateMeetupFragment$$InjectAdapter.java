/*
 * Supplies CreateMeetupFragment instances to the Dagger object graph and fills their meetupApi
 * field. The linker must call attach first to resolve the MeetupApi binding; getDependencies then
 * reports it, and get or injectMembers read it, so neither works before attach.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CreateMeetupFragment$$InjectAdapter extends Binding<CreateMeetupFragment> implements Provider<CreateMeetupFragment>, MembersInjector<CreateMeetupFragment> {
  private Binding<MeetupApi> meetupApi;

  public CreateMeetupFragment$$InjectAdapter() {
    super("com.dorlarix.dorlarix.fragments.CreateMeetupFragment", "members/com.dorlarix.dorlarix.fragments.CreateMeetupFragment", false, CreateMeetupFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", CreateMeetupFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, because the fragment is built with its
    // no-argument constructor and receives MeetupApi through a field.
    injectMembersBindings.add(meetupApi);
  }

  @Override
  public CreateMeetupFragment get() {
    CreateMeetupFragment result = new CreateMeetupFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CreateMeetupFragment object) {
    object.meetupApi = meetupApi.get();
  }

}
