/*
 * Turns each app action into one HTTP call. A method gathers query and form pairs and wraps them
 * in a DorlarixRequest with an endpoint URL, an HTTP method and, for most calls, the current
 * access token. It passes that request to the shared DataSource with a processor chosen for the
 * reply, which maps status codes to a parsed OAuth, an object or list, a settings Boolean, or
 * typed exceptions. Image uploads put a piped stream in the request body, and flushImage writes a
 * resized JPEG into the pipe only after the request has been handed off. Settings make a round
 * trip through the default SharedPreferences under the same seven keys in both directions.
 */
package com.dorlarix.dorlarix.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.inqbarna.datasource.DataProcessor;
import com.inqbarna.datasource.DataSource;
import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.RequestInterface;
import com.inqbarna.datasource.Response;
import com.inqbarna.datasource.bodybuilder.FormBodyBuilder;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.processors.DefaultGetDataProcessor;
import com.dorlarix.dorlarix.apis.processors.DefaultGetListDataProcessor;
import com.dorlarix.dorlarix.apis.processors.VoidProcessor;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.domain.NearByUser;
import com.dorlarix.dorlarix.domain.Notification;
import com.dorlarix.dorlarix.domain.OAuth;
import com.dorlarix.dorlarix.domain.ReviewValue;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.UserActivity;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.exceptions.BadRequestLoginException;
import com.dorlarix.dorlarix.exceptions.ForbiddenException;
import com.dorlarix.dorlarix.exceptions.UnknowException;
import com.dorlarix.dorlarix.utils.Log;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Thin wrapper over the REST endpoints. Each method builds a DorlarixRequest and hands it to the
 * shared DataSource with a processor that turns the HTTP response into the result or a thrown
 * exception. Calls that need a token read it from AuthUtils at call time.
 */
@Singleton
public class UserApi {

  /**
   * Sent as client_id and client_secret with every token request: the password, Facebook and
   * LinkedIn grants and the refresh grant.
   */
  public static final String CLIENT_ID="YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET="YOUR_CLIENT_SECRET";
  /**
   * Grant types sent to the login endpoint; they select between the refresh, password, Facebook
   * and LinkedIn token flows.
   */
  public static final String GRANT_TYPE_REFRESH_TOKEN="refresh_token";
  public static final String GRANT_TYPE_NORMAL_LOGIN="password";
  public static final String GRANT_TYPE_FB_LOGIN="http://app.example/facebook";
  public static final String GRANT_TYPE_LINKEDIN_LOGIN="http://app.example/linkedin";

  private final DataSource dataSource;
  /**
   * Within this class only LoginProcessor uses it, to parse successful token replies into OAuth.
   */
  private final ObjectMapper objectMapper;

  /**
   * Called through the injection binding, which supplies both collaborators.
   */
  @Inject public UserApi(final DataSource dataSource, ObjectMapper mapper) {
    this.dataSource = dataSource;
    this.objectMapper = mapper;
  }


  /**
   * Exchanges a Facebook access token for this app's OAuth tokens at the login endpoint. The
   * request carries no access token; the client credentials and the Facebook token identify the
   * caller.
   */
  public FutureData<OAuth> facebookLogin(Context ctxt, String accessToken) {
    ArrayList<Pair<String, Object> > params = new ArrayList<>();
    params.add(new Pair<>("client_id", CLIENT_ID));
    params.add(new Pair<>("grant_type", GRANT_TYPE_FB_LOGIN));
    params.add(new Pair<>("client_secret", CLIENT_SECRET));
    params.add(new Pair<>("facebook_token", accessToken));

    DorlarixRequest req = new DorlarixRequest(ApiCall.login.getURL(), null, params, RequestInterface.RequestMethod.POST);

    return dataSource.makeRequest(ctxt, req, new LoginProcessor(), null);
  }

  /**
   * Same exchange as facebookLogin, but with the LinkedIn grant type and the token sent as
   * linkedin_token.
   */
  public FutureData<OAuth> linkedinLogin(Context ctxt, String accessToken) {
    ArrayList<Pair<String, Object> > params = new ArrayList<>();
    params.add(new Pair<>("client_id", CLIENT_ID));
    params.add(new Pair<>("grant_type", GRANT_TYPE_LINKEDIN_LOGIN));
    params.add(new Pair<>("client_secret", CLIENT_SECRET));
    params.add(new Pair<>("linkedin_token", accessToken));

    DorlarixRequest req = new DorlarixRequest(ApiCall.login.getURL(), null, params, RequestInterface.RequestMethod.POST);

    return dataSource.makeRequest(ctxt, req, new LoginProcessor(), null);
  }

  /**
   * Password grant, with the e-mail sent in the username field. Like the social logins, it posts a
   * form with no access token and lets LoginProcessor turn a 400 into BadRequestLoginException.
   */
  public FutureData<OAuth> login(Context ctxt, String mail, String password) {
    ArrayList<Pair<String, Object>> params = new ArrayList<>();
    params.add(new Pair<>("username",mail));
    params.add(new Pair<>("password",password));
    params.add(new Pair<>("grant_type", GRANT_TYPE_NORMAL_LOGIN));
    params.add(new Pair<>("client_id", CLIENT_ID));
    params.add(new Pair<>("client_secret",CLIENT_SECRET));

    DorlarixRequest req = new DorlarixRequest(ApiCall.login.getURL(), null, params, RequestInterface.RequestMethod.POST);

    return dataSource.makeRequest(ctxt, req, new LoginProcessor(), null);
  }

  public FutureData<Void> register(Context ctxt, String email, String fullName, String password) {
    // The locale falls back to en unless the default language starts with es, so a Spanish default
    // sends es and a French default sends en.
    String locale = "en";
    if (Locale.getDefault().getLanguage().startsWith("es")) {
      locale = "es";
    }
    ArrayList<Pair<String, Object>> params = new ArrayList<>();
    params.add(new Pair<>("register[email]", email));
    params.add(new Pair<>("register[plainPassword]", password));
    params.add(new Pair<>("register[fullname]", fullName));
    params.add(new Pair<>("register[locale]", locale));

    DorlarixRequest req = new DorlarixRequest(ApiCall.register.getURL(), null, params, RequestInterface.RequestMethod.POST);

    // Bare field names that match the bracketed form keys, for example register[email] maps to
    // email. RegisterProcessor hands them to BadRequestException.setJSONError only when the reply
    // is 400.
    List<String> keys = new ArrayList<>();

    keys.add("email");
    keys.add("plainPassword");
    keys.add("fullname");
    keys.add("locale");

    return dataSource.makeRequest(ctxt, req, new RegisterProcessor(keys), null);
  }

  public FutureData<User> getUserProfile(Context ctxt, String userId) {
    // The token is read once, when the request is built, so a token refreshed afterwards does not
    // change this request.
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    // Appending an empty string turns the id into query text. The second DorlarixRequest argument
    // takes string query pairs and the third takes form body pairs, so GET calls leave the body
    // null.
    queryParams.add(new Pair<>("id", userId + ""));
    DorlarixRequest req = new DorlarixRequest(ApiCall.getUser.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetDataProcessor(User.class), null);
  }

  /**
   * Followers and following share this shape: the id as a query parameter, a GET request, and a
   * list of User parsed by DefaultGetListDataProcessor.
   */
  public FutureData<List<User>> getFollowers(Context ctxt, long userId) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", userId + ""));
    DorlarixRequest req = new DorlarixRequest(ApiCall.followers.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor(User.class), null);
  }

  public FutureData<List<User>> getFollowing(Context ctxt, long userId) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", userId + ""));
    DorlarixRequest req = new DorlarixRequest(ApiCall.following.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor(User.class), null);
  }

  /**
   * Actualiza los datos del usuario y la imagen de perfil asi como la imagen de fondo.<p>
   * NOTE: ESTA FUNCION ES BLOCKING!!!!
   */
  public FutureData<Void> updateUser(Context ctxt, UpdateUserParams paramsBuilder) {
    // Reads the current access token and delegates; the overload below lets a caller pass a token
    // explicitly.
    return updateUser(ctxt,paramsBuilder,AuthUtils.getAccessToken());
  }

  /**
    * Actualiza los datos del usuario y la imagen de perfil asi como la imagen de fondo.<p>
    * NOTE: ESTA FUNCION ES BLOCKING!!!!
    */
  public FutureData<Void> updateUser(Context ctxt, UpdateUserParams paramsBuilder, String accessToken) {
    // build fills this two-slot array. Slot 0 pairs with getUri(0) and slot 1 with getUri(1), and
    // flushImage skips any slot left null.
    PipedOutputStream[] streams = new PipedOutputStream[2];
    ArrayList<Pair<String, Object>> params = paramsBuilder.build(ctxt, streams);

    DorlarixRequest req = new DorlarixRequest(ApiCall.updateUser.getURL(), null, params, RequestInterface.RequestMethod.POST, accessToken);

    // Field names given to the 400 error parsing, in the same role as the keys in register.
    List<String> keys = new ArrayList<>();

    keys.add("job");
    keys.add("company");
    keys.add("gender");
    keys.add("phone");
    keys.add("biography");
    keys.add("fullname");
    keys.add("email");

    // The request goes to the data source before any image is written. A PipedOutputStream write
    // blocks once the pipe's buffer is full until the reading side takes bytes, so flushImage
    // needs a reader already on the other end of each pipe.
    FutureData<Void> future = dataSource.makeRequest(ctxt, req, new RegisterProcessor(keys), null);

    flushImage(ctxt, streams[0], paramsBuilder.getUri(0));
    flushImage(ctxt, streams[1], paramsBuilder.getUri(1));

    return  future;
  }

  /**
   * Loads the image at imagePath and scales it to fit 640 pixels wide, with height left unbounded,
   * then writes it as a JPEG at quality 70 into the pipe. For example, a 1280x960 photo arrives as
   * 640x480. A null pipe means there is no image part, so the method does nothing.
   */
  private void flushImage(Context context, PipedOutputStream pipedOut, Uri imagePath) {
    if (pipedOut != null) {
      try {
          Bitmap b = Picasso.with(context).load(imagePath).resize(640, Integer.MAX_VALUE).centerInside().get();
          b.compress(Bitmap.CompressFormat.JPEG, 70, pipedOut);
          // Frees the bitmap's pixel memory as soon as its bytes are in the pipe.
          b.recycle();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          // Closing the pipe even after a failure gives the reading side end-of-stream, so the
          // request body can finish instead of waiting for more bytes.
          pipedOut.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }
  }

  /**
   * Sends the reset request without a token. A 400 reply is parsed against the single key
   * username, which matches reset[username].
   */
  public FutureData<Void> forgotPassword(Context context, String email) {
    ArrayList<Pair<String, Object>> params = new ArrayList<>();
    params.add(new Pair<>("reset[username]", email));

    DorlarixRequest req = new DorlarixRequest(ApiCall.forgotPassword.getURL(), null, params, RequestInterface.RequestMethod.POST);

    List<String> keys = new ArrayList<>();

    keys.add("username");

    return dataSource.makeRequest(context, req, new RegisterProcessor(keys), null);

  }

  /**
   * Trades the stored refresh token, read from AuthUtils at call time, for a fresh OAuth at the
   * same login endpoint. Nothing here stores the result, and error replies map through
   * LoginProcessor just as they do for a login.
   */
  public FutureData<OAuth> refreshToken(Context ctxt) {
    ArrayList<Pair<String, Object>> params = new ArrayList<>();
    params.add(new Pair<>("refresh_token", AuthUtils.getRefreshToken()));
    params.add(new Pair<>("grant_type", GRANT_TYPE_REFRESH_TOKEN));
    params.add(new Pair<>("client_id", CLIENT_ID));
    params.add(new Pair<>("client_secret", CLIENT_SECRET));

    DorlarixRequest req = new DorlarixRequest(ApiCall.login.getURL(), null, params, RequestInterface.RequestMethod.POST);

    return dataSource.makeRequest(ctxt, req, new LoginProcessor(), null);
  }

  /**
   * Search filters come from GetUserParams.build as query pairs, and the reply is parsed as a list
   * of User.
   */
  public FutureData<List<User>> getUsers(Context context, GetUserParams userParams) {
    final String accessToken = AuthUtils.getAccessToken();

    DorlarixRequest req = new DorlarixRequest(ApiCall.register.getURL(), userParams.build(context), null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor(User.class), null);
  }

  public FutureData<List<NearByUser>> getNearByUsers(Context context, int limit, int offset, Double lat, Double lon) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> params = new ArrayList<>();

    // limit and offset page through the results; for example, limit 20 with offset 40 asks for the
    // third page of twenty.
    params.add(new Pair<>("limit", limit+""));
    params.add(new Pair<>("offset", offset+""));
    // Location is sent only when both coordinates are present, so a latitude without a longitude
    // sends neither.
    if (lat != null && lon != null) {
      params.add(new Pair<>("latitude", "" + lat));
      params.add(new Pair<>("longitude", "" + lon));
    }

    DorlarixRequest req = new DorlarixRequest(ApiCall.nearBy.getURL(), params, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor(NearByUser.class), null);
  }

  public FutureData<List<Interest>> getUserInterests(Context context, long id) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", id+""));
    DorlarixRequest req = new DorlarixRequest(ApiCall.interest.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor(Interest.class), null);
  }

  /**
   * Uses the same list parsing as getUserInterests, but with an empty query list, so no id is
   * sent.
   */
  public FutureData<List<Interest>> getAllInterests(Context context) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    DorlarixRequest req = new DorlarixRequest(ApiCall.allInterests.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor(Interest.class), null);
  }

  public FutureData<Void> addInterests(Context context, List<Interest> interestList) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, Object>> queryParams = new ArrayList<>();

    // Each interest adds one more pair under the same key interests[][name], with the interest's
    // id as the value. An empty list sends a body with no fields.
    for (Interest interest : interestList) {
      queryParams.add(new Pair<>("interests[][name]", interest.getId()));
    }
    DorlarixRequest req = new DorlarixRequest(ApiCall.myInterest.getURL(), null, queryParams, RequestInterface.RequestMethod.POST, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<Void> removeInterests(Context context, List<Interest> interestList) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, Object>> queryParams = new ArrayList<>();

    for (Interest interest : interestList) {
      queryParams.add(new Pair<>("interests[][name]", interest.getId()));
    }
    // The body is the same as in addInterests; only the PATCH method on the same endpoint tells
    // the two apart.
    DorlarixRequest req = new DorlarixRequest(ApiCall.myInterest.getURL(), null, queryParams, RequestInterface.RequestMethod.PATCH, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  /**
   * Unlike forgotPassword, this sends the current access token and uses VoidProcessor instead of
   * the field-key error parsing.
   */
  public FutureData<Void> resetPassword(Context context, String email) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, Object>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("reset[username]", email));

    DorlarixRequest req = new DorlarixRequest(ApiCall.resetPassword.getURL(), null, queryParams, RequestInterface.RequestMethod.POST, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<Void> deleteAccount(Context context) {
    final String accessToken = AuthUtils.getAccessToken();

    // A DELETE with neither query nor body, sent to the endpoint used for profile updates.
    DorlarixRequest req = new DorlarixRequest(ApiCall.updateUser.getURL(), null, null, RequestInterface.RequestMethod.DELETE, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<Void> followUser(Context context, long id, String source) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", id+""));
    // source is optional, and a null value leaves the parameter out.
    if (source != null) {
      queryParams.add(new Pair<>("source", source));
    }
    // Following and unfollowing use the followers endpoint with the LINK and UNLINK methods, while
    // getFollowers reads the same endpoint with GET.
    DorlarixRequest req = new DorlarixRequest(ApiCall.followers.getURL(), queryParams, null, RequestInterface.RequestMethod.LINK, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<Void> unFollowUser(Context context, long id) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", id+""));

    DorlarixRequest req = new DorlarixRequest(ApiCall.followers.getURL(), queryParams, null, RequestInterface.RequestMethod.UNLINK, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<List<UserActivity>> getUserActivity(Context ctxt, int limit, int offset) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("limit", limit+""));
    queryParams.add(new Pair<>("offset", offset+""));
    DorlarixRequest req = new DorlarixRequest(ApiCall.activity.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor(UserActivity.class), null);
  }

  public FutureData<List<Message>> getUserLastsMessages(Context ctxt) {
    final String accessToken = AuthUtils.getAccessToken();

    DorlarixRequest req = new DorlarixRequest(ApiCall.getLastsMessages.getURL(), null, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor(Message.class), null);
  }

  public FutureData<List<Message>> getFromUserMessages(Context ctxt, long fromUser) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", fromUser+""));

    DorlarixRequest req = new DorlarixRequest(ApiCall.getFromUserMessages.getURL(), queryParams, null, RequestInterface.RequestMethod.PATCH, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor(Message.class), null);
  }

  public FutureData<Void> sendMessage(Context context, long id, String text, Double lat, Double lon, Uri uriImage) {
    final String accessToken = AuthUtils.getAccessToken();
    // The recipient id goes in the query string, while the text, location and image go in the form
    // body.
    ArrayList<Pair<String, String>> params = new ArrayList<>();
    params.add(new Pair<>("id", id+""));

    ArrayList<Pair<String, Object>> queryParams = new ArrayList<>();

    // Stays null when there is no image or the pipe cannot be connected. In that case the image
    // field is left out and flushImage does nothing.
    PipedOutputStream pipedOut = null;
    if (uriImage != null) {
      PipedInputStream imageInputStream = new PipedInputStream();
      try {
        pipedOut = new PipedOutputStream(imageInputStream);
        // Declared as image/jpeg because flushImage always re-encodes the picture as JPEG before
        // writing it to this pipe.
        queryParams.add(new Pair<>("message[image][file]", new FormBodyBuilder.MimeTypeInputStream(imageInputStream, "image/jpeg")));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (text != null) {
      queryParams.add(new Pair<>("message[text]", text));
    }
    // Both coordinates must be present. They go into the body as Double objects, not as text as in
    // getNearByUsers.
    if (lat != null && lon != null) {
      queryParams.add(new Pair<>("message[latitude]", lat));
      queryParams.add(new Pair<>("message[longitude]", lon));
    }

    DorlarixRequest req = new DorlarixRequest(ApiCall.sendMessage.getURL(), params, queryParams, RequestInterface.RequestMethod.POST, accessToken);

    // Sent before flushImage for the same reason as in updateUser: the pipe needs a reader while
    // the image is being written.
    FutureData<Void> result = dataSource.makeRequest(context, req, new VoidProcessor(), null);

    flushImage(context, pipedOut, uriImage);

    return result;
  }

  public FutureData<List<Notification>> notifications(Context context) {
    final String accessToken = AuthUtils.getAccessToken();

    DorlarixRequest req = new DorlarixRequest(ApiCall.notifications.getURL(), null, null, RequestInterface.RequestMethod.PATCH, accessToken);

    return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor(Notification.class), null);
  }

  public FutureData<List<ReviewValue>> recommendations(Context context, long id) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", id+""));

    DorlarixRequest req = new DorlarixRequest(ApiCall.recommendation.getURL(), queryParams, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor(ReviewValue.class), null);
  }

  public FutureData<Void> addRecommendation(Context context, long id, String review, int vote) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", id+""));

    ArrayList<Pair<String, Object>> params = new ArrayList<>();

    // The review text and the integer vote go in the body, and the reviewed user's id goes in the
    // query.
    params.add(new Pair<>("review[review]", review));
    params.add(new Pair<>("review[vote]", vote));

    DorlarixRequest req = new DorlarixRequest(ApiCall.recommendation.getURL(), queryParams, params, RequestInterface.RequestMethod.POST, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  /**
   * Resolves to true only after a 2xx reply has been copied into the preferences. Other status
   * codes give false rather than an exception.
   */
  public FutureData<Boolean> getSettings(Context context) {
    final String accessToken = AuthUtils.getAccessToken();

    DorlarixRequest req = new DorlarixRequest(ApiCall.settings.getURL(), null, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(context, req, new SettingsProcessor(), null);
  }

  public FutureData<Void> setSettings(Context context) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, Object>> queryParams = new ArrayList<>();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

    // Uses the same locale rule as register: es for a Spanish default language, en otherwise.
    String locale = "en";
    if (Locale.getDefault().getLanguage().startsWith("es")) {
      locale = "es";
    }

    queryParams.add(new Pair<>("settings[locale]", locale));
    // These four fields are always sent as 1; no preference stands behind them.
    queryParams.add(new Pair<>("settings[savePhotos]", 1));
    queryParams.add(new Pair<>("settings[informProblems]", 1));
    // Each preference defaults to true when unset, and a false preference leaves its field out
    // instead of sending 0. The seven keys read here are the ones SettingsProcessor writes.
    if (sp.getBoolean("new_follows", true)) {
      queryParams.add(new Pair<>("settings[notificationFriendshipRequest]", 1));
    }
    if (sp.getBoolean("comments_publication", true)) {
      queryParams.add(new Pair<>("settings[notificationNewComment]", 1));
    }
    if (sp.getBoolean("invites_meetup", true)) {
      queryParams.add(new Pair<>("settings[notificationInvited]", 1));
    }
    if (sp.getBoolean("joins_meetups", true)) {
      queryParams.add(new Pair<>("settings[notificationJoinsMyMeetup]", 1));
    }
    queryParams.add(new Pair<>("settings[notificationBadgeArchived]", 1));
    if (sp.getBoolean("likes_publication", true)) {
      queryParams.add(new Pair<>("settings[notificationNewLike]", 1));
    }
    if (sp.getBoolean("include_me_list", true)) {
      queryParams.add(new Pair<>("settings[privacyShowMeOnLists]", 1));
    }
    if (sp.getBoolean("share_my_aprox_loc", true)) {
      queryParams.add(new Pair<>("settings[privacyShareLocation]", 1));
    }
    queryParams.add(new Pair<>("settings[privacyShareMyBadgeUpgrade]", 1));

    DorlarixRequest req = new DorlarixRequest(ApiCall.settings.getURL(), null, queryParams, RequestInterface.RequestMethod.POST, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<List<User>> getWhoSaw(Context ctxt) {
    final String accessToken = AuthUtils.getAccessToken();

    DorlarixRequest req = new DorlarixRequest(ApiCall.whoSaw.getURL(), null, null, RequestInterface.RequestMethod.GET, accessToken);

    return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor(User.class), null);
  }

  public FutureData<Void> addVisitor(Context context, long userId) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", userId+""));

    // addVisitor, hideUser, flagUser and blockUser all PUT the target id as a query parameter,
    // each to its own endpoint, and ignore the reply body.
    DorlarixRequest req = new DorlarixRequest(ApiCall.addVisitor.getURL(), queryParams, null, RequestInterface.RequestMethod.PUT, accessToken);

    return dataSource.makeRequest(context, req, new VoidProcessor(), null);
  }

  public FutureData<Void> hideUser(Context ctxt, long userId) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", userId+""));

    DorlarixRequest req = new DorlarixRequest(ApiCall.hideBlock.getURL(), queryParams, null, RequestInterface.RequestMethod.PUT, accessToken);

    return dataSource.makeRequest(ctxt, req, new VoidProcessor(), null);
  }

  public FutureData<Void> flagUser(Context ctxt, long userId) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", userId+""));

    DorlarixRequest req = new DorlarixRequest(ApiCall.flagBlock.getURL(), queryParams, null, RequestInterface.RequestMethod.PUT, accessToken);

    return dataSource.makeRequest(ctxt, req, new VoidProcessor(), null);
  }

  public FutureData<Void> blockUser(Context ctxt, long userId) {
    final String accessToken = AuthUtils.getAccessToken();
    ArrayList<Pair<String, String>> queryParams = new ArrayList<>();

    queryParams.add(new Pair<>("id", userId+""));

    DorlarixRequest req = new DorlarixRequest(ApiCall.userBlock.getURL(), queryParams, null, RequestInterface.RequestMethod.PUT, accessToken);

    return dataSource.makeRequest(ctxt, req, new VoidProcessor(), null);
  }


  /**
   * Accepts codes 200 through 298 and parses the body as OAuth with the outer objectMapper. A 400
   * becomes BadRequestLoginException carrying the reply JSON and no field keys, and a 403 becomes
   * ForbiddenException. Every other code, such as 401 or 500, becomes UnknowException.
   */
  private class LoginProcessor implements DataProcessor<OAuth> {

    @Override
    public OAuth ProcessResult(Response response) throws Exception {
      if (response.getResponseCode() < 299 && response.getResponseCode() > 199) {
        return objectMapper.readValue(response.getInputStream(), OAuth.class);
      } else if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
        BadRequestLoginException brle = new BadRequestLoginException();
        brle.setJSONError(response.getJSON(), null);
        throw brle;
      } else if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
        throw new ForbiddenException();
      } else {
        throw new UnknowException();
      }
    }
  }

  /**
   * Checks 400 first, then 403, then any code outside 200 through 298, so a 400 always gets
   * field-level details rather than the generic error. A success returns null without reading the
   * body.
   */
  private class RegisterProcessor implements DataProcessor<Void> {
    /**
     * Field names passed to setJSONError on a 400 reply; each caller supplies names that match its
     * form.
     */
    private List<String> keys;

    public RegisterProcessor(List<String> keys) {
      this.keys = keys;
    }

    @Override
    public Void ProcessResult(Response response) throws Exception {
      if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
        BadRequestException bre = new BadRequestException();
        bre.setJSONError(response.getJSON(), this.keys);
        throw bre;
      } else if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
        Log.d("ApiUser", "Not authorize JSON: " + response.getJSON());
        throw new ForbiddenException();
      } else if (response.getResponseCode() >= 299 || response.getResponseCode() <= 199) {
        Log.d("ApiUser", "Unknow error");
        throw new UnknowException();
      }
      return null;
    }
  }
  /**
   * Copies seven booleans from the settings reply into the default SharedPreferences, under the
   * keys that setSettings reads. The next setSettings call therefore starts from the values the
   * server returned.
   */
  private class SettingsProcessor implements DataProcessor<Boolean> {

    @Override
    public Boolean ProcessResult(Response response) throws Exception {
      Boolean b = false;
      if (response.getResponseCode() < 299 && response.getResponseCode() > 199) {
        JSONObject obj = response.getJSON();
        // App.getInstance supplies a Context because ProcessResult receives only the response.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // JSONObject.getBoolean throws JSONException when a key is missing or not boolean. That
        // exits before commit, so no preference changes on such a reply.
        edit.putBoolean("new_follows", obj.getBoolean("notificationFriendshipRequest"));
        edit.putBoolean("comments_publication", obj.getBoolean("notificationNewComment"));
        edit.putBoolean("invites_meetup", obj.getBoolean("notificationInvited"));
        edit.putBoolean("include_me_list", obj.getBoolean("privacyShowMeOnLists"));
        edit.putBoolean("joins_meetups", obj.getBoolean("notificationJoinsMyMeetup"));
        edit.putBoolean("likes_publication", obj.getBoolean("notificationNewLike"));
        edit.putBoolean("share_my_aprox_loc", obj.getBoolean("privacyShareLocation"));
        // commit writes synchronously on the calling thread and returns only after the write
        // finishes.
        edit.commit();
        b = true;
      }
      return b;
    }
  }
}
