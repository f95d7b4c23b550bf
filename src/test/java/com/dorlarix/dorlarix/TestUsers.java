package com.dorlarix.dorlarix;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.fragments.CreateMeetupFragment;
import com.dorlarix.dorlarix.fragments.NormalLoginFragment;

import java.lang.reflect.Field;

/**
 * Users for the tests, made through the app's own UserApi against the stub server (TestServer).
 */
public final class TestUsers {

    private TestUsers() {
    }

    /** The app's UserApi, as Dagger injects it into the login screen. */
    public static UserApi userApi() throws Exception {
        NormalLoginFragment fragment = new NormalLoginFragment();
        App.getInstance().inject(fragment);
        return (UserApi) injected(fragment, "userApi");
    }

    /** The app's MeetupApi (a singleton), as Dagger injects it into the create screen. */
    public static MeetupApi meetupApi() throws Exception {
        CreateMeetupFragment fragment = new CreateMeetupFragment();
        App.getInstance().inject(fragment);
        return (MeetupApi) injected(fragment, "meetupApi");
    }

    /** The value Dagger injected into a field of an object the app made. */
    public static Object injected(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Registers a user on the stub server, without signing in. */
    public static void register(String email, String fullName, String password) throws Exception {
        TestServer.get();
        userApi().register(App.getInstance(), email, fullName, password).get();
    }

    /** Registers and signs in a user as the login screen does; returns the user's id. */
    public static long signIn(String email, String fullName, String password) throws Exception {
        register(email, fullName, password);
        UserApi api = userApi();
        AuthUtils.saveOAuth(api.login(App.getInstance(), email, password).get());
        long id = api.getUserProfile(App.getInstance(), "me").get().getId();
        AuthUtils.saveUserId(id);
        return id;
    }
}
