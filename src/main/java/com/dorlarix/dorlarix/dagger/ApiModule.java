/*
 * Declares the networking and JSON dependencies that the listed fragments, loaders, tasks, views
 * and deserializers receive by injection. It provides one shared DataSource and a new Jackson
 * ObjectMapper for each injection. Its injects list names every class that may be injected from
 * this module.
 */
package com.dorlarix.dorlarix.dagger;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.inqbarna.datasource.DataSource;
import com.dorlarix.dorlarix.apis.processors.DefaultGetDataProcessor;
import com.dorlarix.dorlarix.apis.processors.DefaultGetListDataProcessor;
import com.dorlarix.dorlarix.authenticator.DorlarixAuthenticator;
import com.dorlarix.dorlarix.domain.UserActivity;
import com.dorlarix.dorlarix.fragments.CreateMeetupFragment;
import com.dorlarix.dorlarix.fragments.EditUserFragment;
import com.dorlarix.dorlarix.fragments.ForgotPasswordFragment;
import com.dorlarix.dorlarix.fragments.LoginSocialFragment;
import com.dorlarix.dorlarix.fragments.MainSettingsFragment;
import com.dorlarix.dorlarix.fragments.NormalLoginFragment;
import com.dorlarix.dorlarix.fragments.NotificationFragment;
import com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment;
import com.dorlarix.dorlarix.fragments.RegisterFragment;
import com.dorlarix.dorlarix.loaders.ActivityLoader;
import com.dorlarix.dorlarix.loaders.AttendeesLoader;
import com.dorlarix.dorlarix.loaders.FollowersLoader;
import com.dorlarix.dorlarix.loaders.FollowingLoader;
import com.dorlarix.dorlarix.loaders.GetRecommendationsLoader;
import com.dorlarix.dorlarix.loaders.LikersLoader;
import com.dorlarix.dorlarix.loaders.ListMeetupsLoader;
import com.dorlarix.dorlarix.loaders.MeetupLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.loaders.SneakPeekLoader;
import com.dorlarix.dorlarix.loaders.UsersToWriteLoader;
import com.dorlarix.dorlarix.loaders.VenueFourSquareLoader;
import com.dorlarix.dorlarix.loaders.WhoSawLoader;
import com.dorlarix.dorlarix.tasks.LikeMeetupCommentTask;
import com.dorlarix.dorlarix.tasks.RegisterPushTask;
import com.dorlarix.dorlarix.tasks.SendMeetupCommentTask;
import com.dorlarix.dorlarix.tasks.UnregisterPushTask;
import com.dorlarix.dorlarix.tasks.VisitorTask;
import com.dorlarix.dorlarix.ui.MeetupTypeDateActivityView;
import com.dorlarix.dorlarix.ui.RecommendationView;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(complete = true,
                injects = {LoginSocialFragment.class, RegisterFragment.class, NormalLoginFragment.class, ForgotPasswordFragment.class,
                                   DorlarixAuthenticator.class, DefaultGetDataProcessor.class, DefaultGetListDataProcessor.class,
                                   VenueFourSquareLoader.class, ListMeetupsLoader.class,SneakPeekLoader.class, DateDeserializer.class,
                                   MeetupTypeDateActivityView.class,
                                   FollowersLoader.class, FollowingLoader.class, CreateMeetupFragment.class, MyLocationLoader.class,
                                   EditUserFragment.class, UserActivity.Deserializer.class, ActivityLoader.class, MeetupLoader.class,
                                   LikeMeetupCommentTask.class, SendMeetupCommentTask.class, AttendeesLoader.class, LikersLoader.class,
                                   RegisterPushTask.class, UnregisterPushTask.class, NotificationFragment.class, UsersToWriteLoader.class,
                                   MainSettingsFragment.class, GetRecommendationsLoader.class, RecommendationView.class, PromoteThisMeetupFragment.class,
                                   WhoSawLoader.class, VisitorTask.class})
public class ApiModule {

  // Scoped as a singleton, so all injection points share one DataSource, built with cookies
  // disabled.
  @Provides @Singleton DataSource provideDataSource() {
    return DataSource.builder().disableCookies().build();
  }

  // Not scoped, so each injection point receives its own mapper with the settings below.
  @Provides ObjectMapper provideObjectMapper() {
    ObjectMapper mapper = new ObjectMapper();
    // With auto-detection off for every accessor kind, only members annotated explicitly, for
    // example with @JsonProperty, are read or written. Plain getters, setters and public fields
    // are ignored.
    mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
    mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

    // JSON keys that the target class does not declare are skipped instead of failing the whole
    // parse.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    // A polymorphic type id that resolves to no known subtype raises an error instead of being
    // treated as null.
    mapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, true);

    return mapper;
  }
}
