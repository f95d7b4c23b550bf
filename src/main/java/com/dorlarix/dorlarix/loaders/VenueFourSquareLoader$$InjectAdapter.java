/*
 * Fills the injected MeetupApi field of a VenueFourSquareLoader, then passes the loader to the
 * LocationLoader members binding so the inherited fields are injected too. attach must resolve
 * both bindings before injectMembers, and getDependencies lists them for the graph.
 */
package com.dorlarix.dorlarix.loaders;

import com.dorlarix.dorlarix.apis.MeetupApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for the {@link javax.inject.Inject} annotated fields of {@link VenueFourSquareLoader}.
 */
public final class VenueFourSquareLoader$$InjectAdapter extends Binding<VenueFourSquareLoader>
        implements MembersInjector<VenueFourSquareLoader> {
    private Binding<MeetupApi> meetupApi;
    /**
     * Typed to LocationLoader, the direct superclass, so fields declared there and above it are
     * filled through this binding.
     */
    private Binding<LocationLoader> supertype;

    public VenueFourSquareLoader$$InjectAdapter() {
        super(null, "members/com.dorlarix.dorlarix.loaders.VenueFourSquareLoader", false, VenueFourSquareLoader.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        meetupApi = (Binding<MeetupApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.MeetupApi", VenueFourSquareLoader.class, getClass().getClassLoader());
        // The members/ key requests LocationLoader's field injector rather than a LocationLoader
        // instance.
        supertype = (Binding<LocationLoader>) linker.requestBinding("members/com.dorlarix.dorlarix.loaders.LocationLoader", VenueFourSquareLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(meetupApi);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(VenueFourSquareLoader object) {
        object.meetupApi = meetupApi.get();
        supertype.injectMembers(object);
    }

}
