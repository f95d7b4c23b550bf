/*
 * Registers the three provider methods of PersistenceModule with a Dagger 1 object graph, each
 * under its binding key: a qualified user id, an OrmHelper and a CounterHelper. getBindings hands
 * the graph one ProvidesBinding per key. The linker calls attach on each binding, which requests
 * the bindings of that method's parameters, and get resolves them and calls the module method.
 * CounterHelper needs OrmHelper and UserApi, OrmHelper needs the user id, and the user id needs
 * nothing. UserApi is requested but not contributed here, so another module in the graph has to
 * supply it.
 */
package com.dorlarix.dorlarix.dagger;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.CounterHelper;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PersistenceModule$$ModuleAdapter extends ModuleAdapter<PersistenceModule> {
  /**
   * Members-injection keys, one per entry of the module's injects list and in the same order,
   * which Dagger treats as entry points when it validates the graph.
   */
  private static final String[] INJECTS = { "members/com.dorlarix.dorlarix.loaders.UserLoader", "members/com.dorlarix.dorlarix.loaders.InterestsLoader", "members/com.dorlarix.dorlarix.loaders.UserImagesLoader", "members/com.dorlarix.dorlarix.loaders.ListPeopleLoader", "members/com.dorlarix.dorlarix.loaders.NearByPeopleLoader", "members/com.dorlarix.dorlarix.loaders.AllInterestsLoader", "members/com.dorlarix.dorlarix.fragments.ContactsTabFragment", "members/com.dorlarix.dorlarix.fragments.EditInterestsFragment", "members/com.dorlarix.dorlarix.fragments.ContactListFragment", "members/com.dorlarix.dorlarix.fragments.InterestsFragment", "members/com.dorlarix.dorlarix.fragments.UserFragment", "members/com.dorlarix.dorlarix.fragments.PeopleListFragment", "members/com.dorlarix.dorlarix.fragments.PeopleNearByFragment", "members/com.dorlarix.dorlarix.fragments.AttendeesListFragment", "members/com.dorlarix.dorlarix.fragments.LikersListFragment", "members/com.dorlarix.dorlarix.loaders.GetConversationsLoader", "members/com.dorlarix.dorlarix.loaders.MessagesOfConversationLoader", "members/com.dorlarix.dorlarix.fragments.ConversationFragment", "members/com.dorlarix.dorlarix.GcmIntentService", "members/com.dorlarix.dorlarix.loaders.NotificationLoader", "members/com.dorlarix.dorlarix.fragments.ContactListToWriteFragment", "members/com.dorlarix.dorlarix.loaders.GetUpdatedConversationsCountLoader", "members/com.dorlarix.dorlarix.fragments.InviteFacebookFragment", "members/com.dorlarix.dorlarix.fragments.MeetupFragment", "members/com.dorlarix.dorlarix.fragments.MeetupListFragment", "members/com.dorlarix.dorlarix.fragments.MeetupSectionListFragment", "members/com.dorlarix.dorlarix.loaders.MeetupSectionLoader", "members/com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment", "members/com.dorlarix.dorlarix.fragments.ActivityFragment", "members/com.dorlarix.dorlarix.fragments.SneakPeekFragment", "members/com.dorlarix.dorlarix.fragments.RecommendationsFragment", "members/com.dorlarix.dorlarix.ui.MeetupView", "members/com.dorlarix.dorlarix.fragments.SearchMeetupFragment", "members/com.dorlarix.dorlarix.fragments.SearchPeopleFragment", "members/com.dorlarix.dorlarix.loaders.SearchPeopleLoader", "members/com.dorlarix.dorlarix.fragments.RecommendationsFragment", "members/com.dorlarix.dorlarix.fragments.WhoSawFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public PersistenceModule$$ModuleAdapter() {
    // The arguments are the module class, its entry points, no static injections, overrides false,
    // no includes, complete true and library true. No newModule is overridden, so the graph must
    // be given a PersistenceModule instance, which needs a Context.
    super(PersistenceModule.class, INJECTS, STATIC_INJECTIONS, false,
        INCLUDES, true, true);
  }

  /**
   * Keys use Dagger's string form: a plain class name, or the qualifier annotation, a slash and
   * then the type, as for the user id.
   */
  @Override public void getBindings(BindingsGroup map, PersistenceModule module) {
    map.contributeProvidesBinding("com.dorlarix.dorlarix.persistence.CounterHelper", new ProvidesCounterHelperProvidesAdapter(module));
    map.contributeProvidesBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", new ProvidesUserIdProvidesAdapter(module));
    map.contributeProvidesBinding("com.dorlarix.dorlarix.persistence.OrmHelper", new ProvideOrmHelperProvidesAdapter(module));
  }

  /**
   * A factory for provider methods in {@link com.dorlarix.dorlarix.dagger.PersistenceModule}. This
   * type is instantiated by Dagger-generated code. Most applications should
   * not use this class directly.
   */
  public static final class ProvidesCounterHelperProvidesAdapter extends ProvidesBinding<CounterHelper>
      implements Provider<CounterHelper> {
    private final PersistenceModule module;
    /**
     * Stays null until attach runs, so get relies on the linker having attached this binding
     * first.
     */
    private Binding<OrmHelper> ormHelper;
    private Binding<UserApi> userApi;

    public ProvidesCounterHelperProvidesAdapter(PersistenceModule module) {
      // The second argument marks the binding as singleton, so the graph shares one CounterHelper;
      // the last two identify the module and method it comes from.
      super("com.dorlarix.dorlarix.persistence.CounterHelper", true, "com.dorlarix.dorlarix.dagger.PersistenceModule", "providesCounterHelper");
      this.module = module;
      // Library bindings are not reported when no entry point uses them.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The returned binding may only be linked later, which is why its value is read in get and
      // not here.
      ormHelper = (Binding<OrmHelper>) linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", PersistenceModule.class, getClass().getClassLoader());
      userApi = (Binding<UserApi>) linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", PersistenceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting both parameters lets the graph check the dependency chain, including the UserApi
      // binding that this module does not supply.
      getBindings.add(ormHelper);
      getBindings.add(userApi);
    }

    @Override public CounterHelper get() {
      // Builds a new CounterHelper on each call; because the binding is singleton, the graph
      // caches the first result and does not call this again.
      return module.providesCounterHelper(ormHelper.get(), userApi.get());
    }
  }

  /**
   * A factory for provider methods in {@link com.dorlarix.dorlarix.dagger.PersistenceModule}. This
   * type is instantiated by Dagger-generated code. Most applications should
   * not use this class directly.
   */
  public static final class ProvidesUserIdProvidesAdapter extends ProvidesBinding<Long>
      implements Provider<Long> {
    private final PersistenceModule module;

    public ProvidesUserIdProvidesAdapter(PersistenceModule module) {
      // Not singleton, so every injection of the qualified Long calls providesUserId afresh.
      super("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", false, "com.dorlarix.dorlarix.dagger.PersistenceModule", "providesUserId");
      this.module = module;
      setLibrary(true);
    }

    @Override public Long get() {
      return module.providesUserId();
    }
  }

  /**
   * A factory for provider methods in {@link com.dorlarix.dorlarix.dagger.PersistenceModule}. This
   * type is instantiated by Dagger-generated code. Most applications should
   * not use this class directly.
   */
  public static final class ProvideOrmHelperProvidesAdapter extends ProvidesBinding<OrmHelper>
      implements Provider<OrmHelper> {
    private final PersistenceModule module;
    private Binding<Long> userId;

    public ProvideOrmHelperProvidesAdapter(PersistenceModule module) {
      // Singleton, so the database name chosen from the user id at the first request stays for the
      // life of the graph.
      super("com.dorlarix.dorlarix.persistence.OrmHelper", true, "com.dorlarix.dorlarix.dagger.PersistenceModule", "provideOrmHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This key must match the one ProvidesUserIdProvidesAdapter is registered under, qualifier
      // included, or linking cannot find it.
      userId = (Binding<Long>) linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", PersistenceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userId);
    }

    @Override public OrmHelper get() {
      return module.provideOrmHelper(userId.get());
    }
  }
}
