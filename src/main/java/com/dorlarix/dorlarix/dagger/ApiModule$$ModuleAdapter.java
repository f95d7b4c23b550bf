/*
 * Registers ApiModule's two provider methods with the Dagger 1 object graph so the graph can use
 * them without reflecting on the module. The constructor hands the module's metadata to
 * ModuleAdapter, and newModule creates the module instance. getBindings then adds one binding per
 * provided type, keyed by its fully qualified class name. Each binding keeps the module instance
 * and calls the matching provider method whenever get is invoked.
 */
package com.dorlarix.dorlarix.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.inqbarna.datasource.DataSource;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  // Keys prefixed with members/ name classes whose members this module may inject. The list must
  // match the injects array on ApiModule; a class left out has no injection entry here.
  private static final String[] INJECTS = {
      "members/com.dorlarix.dorlarix.fragments.LoginSocialFragment",
      "members/com.dorlarix.dorlarix.fragments.RegisterFragment",
      "members/com.dorlarix.dorlarix.fragments.NormalLoginFragment",
      "members/com.dorlarix.dorlarix.fragments.ForgotPasswordFragment",
      "members/com.dorlarix.dorlarix.authenticator.DorlarixAuthenticator",
      "members/com.dorlarix.dorlarix.apis.processors.DefaultGetDataProcessor",
      "members/com.dorlarix.dorlarix.apis.processors.DefaultGetListDataProcessor",
      "members/com.dorlarix.dorlarix.loaders.VenueFourSquareLoader",
      "members/com.dorlarix.dorlarix.loaders.ListMeetupsLoader",
      "members/com.dorlarix.dorlarix.loaders.SneakPeekLoader",
      "members/com.dorlarix.dorlarix.utils.DateDeserializer",
      "members/com.dorlarix.dorlarix.ui.MeetupTypeDateActivityView",
      "members/com.dorlarix.dorlarix.loaders.FollowersLoader",
      "members/com.dorlarix.dorlarix.loaders.FollowingLoader",
      "members/com.dorlarix.dorlarix.fragments.CreateMeetupFragment",
      "members/com.dorlarix.dorlarix.loaders.MyLocationLoader",
      "members/com.dorlarix.dorlarix.fragments.EditUserFragment",
      "members/com.dorlarix.dorlarix.domain.UserActivity$Deserializer",
      "members/com.dorlarix.dorlarix.loaders.ActivityLoader",
      "members/com.dorlarix.dorlarix.loaders.MeetupLoader",
      "members/com.dorlarix.dorlarix.tasks.LikeMeetupCommentTask",
      "members/com.dorlarix.dorlarix.tasks.SendMeetupCommentTask",
      "members/com.dorlarix.dorlarix.loaders.AttendeesLoader",
      "members/com.dorlarix.dorlarix.loaders.LikersLoader",
      "members/com.dorlarix.dorlarix.tasks.RegisterPushTask",
      "members/com.dorlarix.dorlarix.tasks.UnregisterPushTask",
      "members/com.dorlarix.dorlarix.fragments.NotificationFragment",
      "members/com.dorlarix.dorlarix.loaders.UsersToWriteLoader",
      "members/com.dorlarix.dorlarix.fragments.MainSettingsFragment",
      "members/com.dorlarix.dorlarix.loaders.GetRecommendationsLoader",
      "members/com.dorlarix.dorlarix.ui.RecommendationView",
      "members/com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment",
      "members/com.dorlarix.dorlarix.loaders.WhoSawLoader",
      "members/com.dorlarix.dorlarix.tasks.VisitorTask"
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public ApiModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, overrides false, no
    // includes, complete true, library false. Complete means every dependency must be satisfiable
    // within this module alone.
    super(ApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ApiModule newModule() {
    return new ApiModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ApiModule module) {
    // The keys are bare type names with no qualifier, so any injection point asking for an
    // unannotated ObjectMapper or DataSource is served by these bindings.
    map.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideObjectMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.inqbarna.datasource.DataSource", new ProvideDataSourceProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@code com.dorlarix.dorlarix.dagger.ApiModule#provideDataSource()}.
   */
  public static final class ProvideDataSourceProvidesAdapter extends ProvidesBinding<DataSource> implements Provider<DataSource> {
    private final ApiModule module;

    public ProvideDataSourceProvidesAdapter(ApiModule module) {
      // The second argument true marks the binding as singleton, matching @Singleton on
      // provideDataSource, so the graph reuses the first instance it gets.
      super("com.inqbarna.datasource.DataSource", true, "com.dorlarix.dorlarix.dagger.ApiModule", "provideDataSource");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public DataSource get() {
      // Calls the provider method each time; keeping one shared instance is left to the graph's
      // singleton scoping.
      return module.provideDataSource();
    }
  }

  /**
   * A {@code @Provides} method binding for {@code com.dorlarix.dorlarix.dagger.ApiModule#provideObjectMapper()}.
   */
  public static final class ProvideObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper> implements Provider<ObjectMapper> {
    private final ApiModule module;

    public ProvideObjectMapperProvidesAdapter(ApiModule module) {
      // The false flag means the binding is not a singleton, so each injection gets a freshly
      // configured mapper.
      super("com.fasterxml.jackson.databind.ObjectMapper", false, "com.dorlarix.dorlarix.dagger.ApiModule", "provideObjectMapper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ObjectMapper get() {
      return module.provideObjectMapper();
    }
  }
}
