/*
 * Builds HTTP requests for the meetup backend and for Foursquare venue search, and hands each one
 * to the injected DataSource, returning the FutureData it produces. Each public method follows the
 * same path. It reads the access token from AuthUtils, except for the Foursquare and sneak-peek
 * calls. It then collects query and/or body pairs, wraps them in a Request or DorlarixRequest with
 * an HTTP method, and chooses a processor that turns the Response into a typed value or an
 * exception. The only shared state is the three final injected collaborators. The two image
 * uploads start the request first and then stream compressed JPEG bytes into it through piped
 * streams on the calling thread.
 */
package com.dorlarix.dorlarix.apis;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.inqbarna.datasource.DataProcessor;
import com.inqbarna.datasource.DataSource;
import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.Request;
import com.inqbarna.datasource.RequestInterface;
import com.inqbarna.datasource.Response;
import com.inqbarna.datasource.bodybuilder.FormBodyBuilder;
import com.dorlarix.dorlarix.apis.processors.CreateProcessor;
import com.dorlarix.dorlarix.apis.processors.DefaultGetDataProcessor;
import com.dorlarix.dorlarix.apis.processors.DefaultGetListDataProcessor;
import com.dorlarix.dorlarix.apis.processors.GetDataProcessor;
import com.dorlarix.dorlarix.apis.processors.VoidProcessor;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.Comment;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.MeetupSection;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.Photo;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.domain.VenueFourSquare;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.exceptions.ConflictException;
import com.dorlarix.dorlarix.exceptions.ForbiddenException;
import com.dorlarix.dorlarix.exceptions.NotAuthenticatedException;
import com.dorlarix.dorlarix.exceptions.NotFoundException;
import com.dorlarix.dorlarix.utils.DorlarixDateFormat;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The injector hands out one shared instance. It holds no fields besides the three final
 * collaborators set in the constructor, so calls on it do not affect one another through the
 * object itself.
 */
@Singleton
public class MeetupApi {

    /**
     * Executes every request built here and produces the FutureData results.
     */
    private final DataSource dataSource;
    /**
     * Used only to parse the Foursquare search response into FourSquareResponse; backend responses
     * are parsed by the processor classes instead.
     */
    private final ObjectMapper objectMapper;
    /**
     * Formats timestamps for createMeetup and is passed to GetMeetupParams.build, so list queries
     * and meetup creation share one date format.
     */
    private final DorlarixDateFormat dateFromatter;

    /**
     * Called by the generated inject adapter with the three bindings it resolves. All three
     * arguments are stored as-is.
     */
    @Inject
    public MeetupApi(DataSource dataSource, ObjectMapper objectMapper, DorlarixDateFormat dateFromatter) {
        this.dataSource = dataSource;
        this.objectMapper = objectMapper;
        this.dateFromatter = dateFromatter;
    }

    private static final String FOUR_SQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final String FOUR_SQUARE_CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
    private static final String FOUR_SQUARE_VERSION = "20130617";
    /**
     * Read once, when the class initialises. Setting the system property points venue search at
     * another endpoint; otherwise the public search URL is used.
     */
    private static final String FOUR_SQUARE_URI = System.getProperty("dorlarix.foursquare.url", "https://api.foursquare.com/v2/venues/search");

    /**
     * Runs a Foursquare venue search around a point. It uses a plain Request with the client
     * credentials as query pairs rather than a DorlarixRequest, so no backend access token is
     * sent.
     */
    public FutureData<List<VenueFourSquare>> getVenueFourSquare(Context ctxt, String query, double latitude, double longitude, int limit) {
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale. With %f,
        // latitude 41.3851 and longitude 2.1734 become "41.385100, 2.173400".
        params.add(new Pair<String, String>("ll", String.format(Locale.ENGLISH, "%f, %f", latitude, longitude)));
        params.add(new Pair<String, String>("radius", "100000"));
        params.add(new Pair<String, String>("intent", "browse"));
        // The query pair is left out entirely when the query is null or empty, so the search then
        // covers every venue within the radius.
        if (query != null && !query.isEmpty()) {
            params.add(new Pair<String, String>("query", query));
        }
        params.add(new Pair<String, String>("limit", String.valueOf(limit)));
        params.add(new Pair<String, String>("client_id", FOUR_SQUARE_CLIENT_ID));
        params.add(new Pair<String, String>("client_secret", FOUR_SQUARE_CLIENT_SECRET));
        params.add(new Pair<String, String>("v", FOUR_SQUARE_VERSION));
        Request req = new Request(FOUR_SQUARE_URI, params);
        return dataSource.makeRequest(ctxt, req, new GetDataProcessor<List<VenueFourSquare>>() {
            @Override
            public List<VenueFourSquare> parseValue(InputStream stream) throws Exception {
                // The whole response body is mapped to FourSquareResponse, and only its venue list
                // is handed back as the future's value.
                FourSquareResponse readValue = objectMapper.readValue(stream, FourSquareResponse.class);
                return readValue.getVenues();
            }
        }, null);
    }

    /**
     * Both list calls take the same GetMeetupParams. build converts it to query pairs, using the
     * shared date formatter, and the result differs only in the endpoint and element type.
     */
    public FutureData<List<MeetupSection>> getMeetupsSections(Context ctxt, GetMeetupParams params) {
        String accessToken = AuthUtils.getAccessToken();
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupsSections.getURL(), params.build(ctxt, dateFromatter), null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor<MeetupSection>(MeetupSection.class), null);
    }

    public FutureData<List<Meetup>> getMeetups(Context ctxt, GetMeetupParams params) {
        String accessToken = AuthUtils.getAccessToken();
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetups.getURL(), params.build(ctxt, dateFromatter), null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(ctxt, req, new DefaultGetListDataProcessor<Meetup>(Meetup.class), null);
    }

    /**
     * Asks for a single meetup by passing the id as an "id" query pair. deleteMeetUp and the
     * attend/like calls put the id into the URL path instead.
     */
    public FutureData<Meetup> getMeetup(Context ctxt, long id) {
        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(Pair.create("id", String.valueOf(id)));
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetup.getURL(), params, null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(ctxt, req, new DefaultGetDataProcessor<Meetup>(Meetup.class), null);
    }

    /**
     * Issues DELETE on the meetup's own URL. MeetUpProcessor turns 400, 401, 403, 404 and 409 into
     * the matching exceptions.
     */
    public FutureData<Void> deleteMeetUp(Context ctxt, long id) {

        String accessToken = AuthUtils.getAccessToken();
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetups.getURL(id), null, null, RequestInterface.RequestMethod.DELETE, accessToken);
        return dataSource.makeRequest(ctxt, req, new MeetUpProcessor(), null);
    }

    /**
     * Hits the same attendee URL in both directions; only the method changes, LINK to join and
     * UNLINK to leave. No body is sent.
     */
    public FutureData<Void> attendMeetUp(Context ctxt, long id, boolean attend) {

        String accessToken = AuthUtils.getAccessToken();
        RequestInterface.RequestMethod attendMeetup = null;
        if (attend) {
            attendMeetup = RequestInterface.RequestMethod.LINK;
        } else {
            attendMeetup = RequestInterface.RequestMethod.UNLINK;
        }
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetups.getURL(id, ApiCall.Second.attendee), null, null, attendMeetup, accessToken);
        return dataSource.makeRequest(ctxt, req, new MeetUpProcessor(), null);
    }

    /**
     * Works the same way as attendMeetUp, but on the like sub-resource: LINK to like, UNLINK to
     * unlike.
     */
    public FutureData<Void> likeMeetUp(Context ctxt, long id, boolean like) {

        String accessToken = AuthUtils.getAccessToken();
        RequestInterface.RequestMethod likeMethod = null;
        if (like) {
            likeMethod = RequestInterface.RequestMethod.LINK;
        } else {
            likeMethod = RequestInterface.RequestMethod.UNLINK;
        }
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetups.getURL(id, ApiCall.Second.like), null, null, likeMethod, accessToken);
        return dataSource.makeRequest(ctxt, req, new MeetUpProcessor(), null);
    }


    /**
     * Sends a new meetup as a multipart POST and returns the Long produced by CreateProcessor. It
     * blocks the calling thread while each image is loaded, scaled and compressed. The images
     * array must be non-null because its length is read; null entries are skipped.
     */
    public FutureData<Long> createMeetup(
            Context context,
            String description,
            boolean requiresApproval,
            Calendar start,
            Calendar end,
            Venue venue,
            Uri[] images,
            MeetupType type,
            ActivityType activity,
            ShareType shareType,
            ArrayList<Long> shareUserIds
    ) {

        String accessToken = AuthUtils.getAccessToken();
        // create parameter list
        ArrayList<Pair<String, Object>> bodyParams = new ArrayList<Pair<String, Object>>();
        // Keys use bracket notation, nesting fields under "meetup". The description is sent as the
        // meetup's name.
        bodyParams.add(new Pair<String, Object>("meetup[name]", description));
        bodyParams.add(new Pair<String, Object>("meetup[start]", this.dateFromatter.format(start.getTime())));
        bodyParams.add(new Pair<String, Object>("meetup[end]", this.dateFromatter.format(end.getTime())));
        bodyParams.add(new Pair<String, Object>("meetup[type]", type.name()));
        bodyParams.add(new Pair<String, Object>("meetup[activity]", activity.name()));
        // The boolean is sent as 1 or 0 rather than true/false.
        bodyParams.add(new Pair<String, Object>("meetup[requiresApproval]", requiresApproval ? 1 : 0));
        bodyParams.add(new Pair<String, Object>("meetup[share]", shareType.name()));
        // shareUserIds is read only for the custom share type, so it may be null for other types.
        // Each id adds another "meetup[shareUsers][]" pair; ids 7 and 9 produce two pairs with the
        // same key.
        if (shareType == ShareType.custom) {
            for (long id : shareUserIds) {
                bodyParams.add(new Pair<String, Object>("meetup[shareUsers][]", id));
            }
        }
        // The venue name, latitude and longitude are always sent. Address, city and Foursquare id
        // are omitted when null rather than sent empty.
        bodyParams.add(new Pair<String, Object>("meetup[venue][name]", venue.getName()));
        if (venue.getAddress() != null) {
            bodyParams.add(new Pair<String, Object>("meetup[venue][address]", venue.getAddress()));
        }
        if (venue.getCity() != null) {
            bodyParams.add(new Pair<String, Object>("meetup[venue][city]", venue.getCity()));
        }
        if (venue.getFoursquareId() != null) {
            bodyParams.add(new Pair<String, Object>("meetup[venue][foursquareId]", venue.getFoursquareId()));
        }
        bodyParams.add(new Pair<String, Object>("meetup[venue][latitude]", venue.getLatitude()));
        bodyParams.add(new Pair<String, Object>("meetup[venue][longitude]", venue.getLongitude()));
        int imagesLength = images.length;
        // Each slot pairs with images[i]. It stays null when the Uri is null or the pipe cannot be
        // created, and the second loop uses that null to skip the image.
        PipedOutputStream[] imagesOutputStream = new PipedOutputStream[imagesLength];
        for (int i = 0; i < imagesLength; ++i) {
            Uri uri = images[i];
            if (uri != null) {
                try {
                    // The read end of each pipe becomes a body part typed image/jpeg. Its bytes do
                    // not exist yet; they are written into the paired output stream only after the
                    // request has been launched.
                    PipedInputStream imageInputStream = new PipedInputStream();
                    imagesOutputStream[i] = new PipedOutputStream(imageInputStream);
                    bodyParams.add(new Pair<String, Object>("meetup[images][][file]", new FormBodyBuilder.MimeTypeInputStream(imageInputStream, "image/jpeg")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // prepare request and launch it
        DorlarixRequest req = new DorlarixRequest(
                ApiCall.meetups.getURL(),
                null,
                bodyParams,
                RequestInterface.RequestMethod.POST,
                accessToken
        );
        // The request is launched before any image bytes are written. A PipedOutputStream blocks
        // once the pipe's buffer is full until something reads the other end, so writing first
        // would stall this thread.
        FutureData<Long> future = dataSource.makeRequest(context, req, new CreateProcessor(), null);

        // compress and pipe the images
        for (int i = 0; i < imagesLength; ++i) {
            Uri uri = images[i];
            PipedOutputStream outputStream = imagesOutputStream[i];
            if (outputStream != null) {
                try {
                    // Picasso's get loads synchronously. resize with an unbounded height plus
                    // centerInside fits the bitmap into a 640-pixel width while keeping its aspect
                    // ratio; for example, 1920x1080 becomes 640x360.
                    Bitmap bitmap = Picasso.with(context).load(uri).resize(640, Integer.MAX_VALUE).centerInside().get();
                    // JPEG quality 70 is written straight into the pipe, so the request body reads
                    // the compressed bytes as they are produced.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                    // Closing the write end signals end-of-stream to the request's reader. recycle
                    // then frees the bitmap's pixel memory as soon as the bytes are written.
                    outputStream.close();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Also runs when loading or compression throws, so the reader is not left
                    // waiting on a pipe that will get no more data.
                    closeQuietly(outputStream);
                }
            }
        }

        return future;
    }


    /**
     * The comments, photos, attendees and likers getters share one shape. The meetup id goes in an
     * "id" query pair, and the endpoint decides which list comes back, parsed by
     * DefaultGetListDataProcessor into the given class.
     */
    public FutureData<List<Comment>> getMeetupComments(Context context, long meetupId) {
        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(Pair.create("id", String.valueOf(meetupId)));
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupComments.getURL(), params, null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor<Comment>(Comment.class), null);
    }

    public FutureData<Void> likeMeetupComment(Context context, long meetupId, long commentId, boolean like) {
        String accessToken = AuthUtils.getAccessToken();
        // As with the meetup like, LINK likes and UNLINK unlikes. Both the meetup and the comment
        // are identified by query pairs rather than by path.
        RequestInterface.RequestMethod method = like ? RequestInterface.RequestMethod.LINK : RequestInterface.RequestMethod.UNLINK;
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(Pair.create("id", String.valueOf(meetupId)));
        // The comment id travels as "id2" alongside the meetup's "id".
        params.add(Pair.create("id2", String.valueOf(commentId)));
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupCommentLike.getURL(), params, null, method, accessToken);
        return dataSource.makeRequest(context, req, new MeetUpProcessor(), null);
    }

    /**
     * Unlike the LINK/UNLINK calls, this one parses its response with VoidProcessor rather than
     * MeetUpProcessor.
     */
    public FutureData<Void> sendMeetupComment(Context context, long meetupId, String comment) {
        String accessToken = AuthUtils.getAccessToken();

        // Query parameters
        // id: meetupId
        ArrayList<Pair<String, String>> queryParameters = new ArrayList<Pair<String, String>>();
        queryParameters.add(Pair.create("id", String.valueOf(meetupId)));

        // Body parameters
        // comment.comment: comment
        ArrayList<Pair<String, Object>> bodyParameters = new ArrayList<Pair<String, Object>>();
        bodyParameters.add(new Pair<String, Object>("comment[comment]", comment));

        DorlarixRequest req = new DorlarixRequest(
                ApiCall.meetupCommentSend.getURL(),
                queryParameters,
                bodyParameters,
                RequestInterface.RequestMethod.POST,
                accessToken);
        return dataSource.makeRequest(context, req, new VoidProcessor(), null);
    }

    /**
     * Uploads one photo using the same launch-then-pipe order as createMeetup. It blocks the
     * caller while the image is loaded and compressed.
     */
    public FutureData<Void> sendMeetupPhoto(Context context, long meetupId, Uri uri) {
        String accessToken = AuthUtils.getAccessToken();

        // Query parameters
        // id: meetupId
        ArrayList<Pair<String, String>> queryParameters = new ArrayList<Pair<String, String>>();
        queryParameters.add(Pair.create("id", String.valueOf(meetupId)));

        // Body parameters
        // image.file: uri of the image
        ArrayList<Pair<String, Object>> bodyParameters = new ArrayList<Pair<String, Object>>();
        // Stays null if the pipe cannot be created; in that case the "image[file]" part is not
        // added to the body.
        PipedOutputStream outputStream = null;
        try {
            PipedInputStream imageInputStream = new PipedInputStream();
            outputStream = new PipedOutputStream(imageInputStream);
            bodyParameters.add(new Pair<String, Object>("image[file]", new FormBodyBuilder.MimeTypeInputStream(imageInputStream, "image/jpeg")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // prepare request and launch it
        DorlarixRequest req = new DorlarixRequest(
                ApiCall.meetupPhotoSend.getURL(),
                queryParameters,
                bodyParameters,
                RequestInterface.RequestMethod.POST,
                accessToken);
        // As in createMeetup, the request must be started before the pipe is written, so that its
        // reader drains the pipe while compression fills it.
        FutureData<Void> future = dataSource.makeRequest(context, req, new VoidProcessor(), null);

        // compress and pipe the image
        try {
            // Uses the same 640-pixel-wide fit and quality-70 JPEG as meetup creation, so both
            // uploads send images of the same size and quality.
            Bitmap bitmap = Picasso.with(context).load(uri).resize(640, Integer.MAX_VALUE).centerInside().get();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            outputStream.close();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
        }

        return future;
    }

    public FutureData<List<Photo>> getMeetupPhotos(Context context, long meetupId) {
        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(Pair.create("id", String.valueOf(meetupId)));
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupPhotos.getURL(), params, null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor<Photo>(Photo.class), null);
    }

    public FutureData<List<User>> getMeetupAttendees(Context context, long meetupId) {
        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(Pair.create("id", String.valueOf(meetupId)));
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupAttendees.getURL(), params, null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor<User>(User.class), null);
    }

    public FutureData<List<User>> getMeetupLikers(Context context, long meetupId) {
        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(Pair.create("id", String.valueOf(meetupId)));
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupLikers.getURL(), params, null, RequestInterface.RequestMethod.GET, accessToken);
        return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor<User>(User.class), null);
    }

    /**
     * Posts to the single-meetup endpoint, identifying the meetup by the "id" query pair and
     * sending only the promoted flag in the body.
     */
    public FutureData<Void> promoteMeetup(Context ctxt, long id) {

        String accessToken = AuthUtils.getAccessToken();
        // Query parameters
        // id: meetupId
        ArrayList<Pair<String, String>> queryParameters = new ArrayList<Pair<String, String>>();
        queryParameters.add(Pair.create("id", String.valueOf(id)));

        // Body parameters
        // meetup.promoted: 1
        ArrayList<Pair<String, Object>> params = new ArrayList<Pair<String, Object>>();
        // Only the value 1 is ever sent; this class offers no call that clears the flag.
        params.add(new Pair<String, Object>("meetup[promoted]", 1));

        DorlarixRequest req = new DorlarixRequest(ApiCall.meetup.getURL(), queryParameters, params, RequestInterface.RequestMethod.POST, accessToken);
        return dataSource.makeRequest(ctxt, req, new VoidProcessor(), null);
    }

    /**
     * flagMeetup and hideMeetup send PUT with only the "id" query pair and no body. They differ
     * only in the endpoint.
     */
    public FutureData<Void> flagMeetup(Context ctxt, long id) {

        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();
        queryParams.add(new Pair<String, String>("id", String.valueOf(id)));

        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupFlag.getURL(), queryParams, null, RequestInterface.RequestMethod.PUT, accessToken);
        return dataSource.makeRequest(ctxt, req, new VoidProcessor(), null);
    }

    public FutureData<Void> hideMeetup(Context ctxt, long id) {

        String accessToken = AuthUtils.getAccessToken();
        ArrayList<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();
        queryParams.add(new Pair<String, String>("id", String.valueOf(id)));

        DorlarixRequest req = new DorlarixRequest(ApiCall.meetupHide.getURL(), queryParams, null, RequestInterface.RequestMethod.PUT, accessToken);
        return dataSource.makeRequest(ctxt, req, new VoidProcessor(), null);
    }

    /**
     * Pages through nearby meetups. take maps to "limit" and skip to "offset", so take 20 with
     * skip 40 asks for the third page of 20.
     */
    public FutureData<List<Meetup>> getSneakPeekMeetups(Context context, int take, int skip, double latitude, double longitude) {
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("limit", String.valueOf(take)));
        params.add(new Pair<String, String>("offset", String.valueOf(skip)));
        params.add(new Pair<String, String>("nearby", "1"));
        // String.valueOf on a double always uses a dot separator, so these values need no explicit
        // Locale, unlike the Foursquare "ll" pair.
        params.add(new Pair<String, String>("latitude", String.valueOf(latitude)));
        params.add(new Pair<String, String>("longitude", String.valueOf(longitude)));

        // Built without an access token, unlike every other Dorlarix request in this class.
        DorlarixRequest req = new DorlarixRequest(ApiCall.meetups.getURL(), params, null, RequestInterface.RequestMethod.GET);
        return dataSource.makeRequest(context, req, new DefaultGetListDataProcessor<Meetup>(Meetup.class), null);
    }

    /**
     * Accepts null so callers can pass a stream that was never created. A failure to close is
     * printed and not rethrown, so it cannot mask an earlier exception in the caller's finally
     * block.
     */
    private static void closeQuietly(PipedOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the status of a response with no body into exceptions, for the delete, attend, like
     * and comment-like calls. Its result is always null.
     */
    private class MeetUpProcessor implements DataProcessor<Void> {
        @Override
        public Void ProcessResult(Response r) throws Exception {

            // Codes 200 to 298 count as success. Outside that range, only the five statuses
            // checked below throw; any other code, such as 500, falls through and returns null.
            if (r.getResponseCode() >= 299 || r.getResponseCode() <= 199) {

                if (r.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new NotAuthenticatedException();
                }

                if (r.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new ForbiddenException();
                }

                if (r.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    throw new BadRequestException();
                }

                if (r.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
                    throw new ConflictException();
                }

                if (r.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // The message passed here is empty, whereas the other four exceptions are
                    // created without arguments.
                    throw new NotFoundException("");
                }


            }
            return null;
        }
    }

    private class CompressImages extends Thread {

        private final Context context;
        private final Uri[] images;
        private final PipedOutputStream[] streams;

        public CompressImages(Context context, Uri[] images, PipedOutputStream[] streams) {
            super("CompressImages");
            this.context = context;
            this.images = images;
            this.streams = streams;
        }

        @Override
        public void run() {
            int imagesLength = images.length;
            for (int i = 0; i < imagesLength; ++i) {
                Uri uri = images[i];
                PipedOutputStream outputStream = streams[i];
                if (outputStream != null) {
                    try {
                        Bitmap bitmap = Picasso.with(context).load(uri).resize(640, Integer.MAX_VALUE).centerInside().get();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                        outputStream.flush();
                        bitmap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
