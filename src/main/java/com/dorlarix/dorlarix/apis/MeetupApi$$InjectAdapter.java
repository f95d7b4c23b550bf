package com.dorlarix.dorlarix.apis;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.inqbarna.datasource.DataSource;
import com.dorlarix.dorlarix.utils.DorlarixDateFormat;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MeetupApi>} implementation which satisfies
 * Dagger's infrastructure requirements including: Injecting the
 * constructor of MeetupApi with instances of
 * {@code Binding<DataSource>}, {@code Binding<ObjectMapper>} and {@code Binding<DorlarixDateFormat>}
 */
public final class MeetupApi$$InjectAdapter extends Binding<MeetupApi> implements Provider<MeetupApi> {
    /**
     * These fields stay null until the linker calls attach().
     */
    private Binding<DataSource> dataSource;
    private Binding<ObjectMapper> objectMapper;
    private Binding<DorlarixDateFormat> dateFromatter;


    public MeetupApi$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, a singleton flag set to
        // true to match @Singleton on MeetupApi, and the class that requires the binding.
        super("com.dorlarix.dorlarix.apis.MeetupApi", "members/com.dorlarix.dorlarix.apis.MeetupApi", true, MeetupApi.class);
    }

    /**
     * Used internally link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Keys are fully qualified class names and must match the keys the dependencies are bound
        // under.
        dataSource = (Binding<DataSource>) linker.requestBinding("com.inqbarna.datasource.DataSource", MeetupApi.class, getClass().getClassLoader());
        objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", MeetupApi.class, getClass().getClassLoader());
        dateFromatter = (Binding<DorlarixDateFormat>) linker.requestBinding("com.dorlarix.dorlarix.utils.DorlarixDateFormat", MeetupApi.class, getClass().getClassLoader());
    }

    /**
     * Used internally to gather the dependencies of the bindings/providers.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into getBindings because they are constructor dependencies; MeetupApi has
        // no member injections.
        getBindings.add(dataSource);
        getBindings.add(objectMapper);
        getBindings.add(dateFromatter);
    }

    /**
     * Provides a new instance of MeetupApi while satisfying
     * all the dependencies on its constructor.
     */
    @Override
    public MeetupApi get() {
        // Relies on attach() having run. Each dependency is fetched from its binding when the
        // instance is built.
        MeetupApi result = new MeetupApi(dataSource.get(), objectMapper.get(), dateFromatter.get());
        return result;
    }
}
