/*
 * Dagger members-injection binding for ListMeetupsLoader. attach resolves MeetupApi, UserApi and
 * the members binding of LocationListLoader, which is the direct superclass. getDependencies
 * reports all three. injectMembers sets both API fields and then lets the LocationListLoader
 * binding inject the inherited members.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ListMeetupsLoader$$InjectAdapter extends Binding<ListMeetupsLoader> implements MembersInjector<ListMeetupsLoader> {

    private Binding<MeetupApi> meetupApi;

    private Binding<UserApi> userApi;

    private Binding<LocationListLoader> supertype;

    public ListMeetupsLoader$$InjectAdapter() {
        super(null, "members/com.dorlarix.dorlarix.loaders.ListMeetupsLoader", false, ListMeetupsLoader.class);
    }

    @Override
    public void attach(Linker linker) {
        meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", ListMeetupsLoader.class, getClass().getClassLoader());

        userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", ListMeetupsLoader.class, getClass().getClassLoader());

        // The supertype key names ListMeetupsLoader's direct superclass, so it has to match
        // whatever class ListMeetupsLoader extends.
        supertype = (Binding<LocationListLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationListLoader", ListMeetupsLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(meetupApi);
        injectMembersBindings.add(userApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ListMeetupsLoader object) {
        object.meetupApi = meetupApi.get();
        object.userApi = userApi.get();
        supertype.injectMembers(object);
    }

}
