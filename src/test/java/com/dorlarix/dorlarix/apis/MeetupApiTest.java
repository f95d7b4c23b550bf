/*
 * Exercises MeetupApi against the stub server. Each test signs in a fresh user and creates a
 * meetup an hour from now, then reads it back through a nearby listing, like and unlike calls, or
 * a photo upload and download. The api comes by reflection from a LikeMeetupCommentTask the app
 * has injected, and calls that decode images run on a worker thread whose result is awaited.
 */
package com.dorlarix.dorlarix.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.Photo;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.tasks.LikeMeetupCommentTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Meetup requests through MeetupApi, both query runners and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MeetupApiTest {

    /**
     * Static so the count survives JUnit's new instance per test; each sign-in gets its own
     * address, e.g. the second one ends in 2 before the @.
     */
    private static int users;
    private MeetupApi api;

    @Before
    public void signIn() throws Exception {
        TestServer.get();
        TestUsers.signIn("carol" + ++users + "@example.com", "Carol Example", "secret1");
        // The task is only constructed to have its fields injected; its meetupApi field is read
        // and the task itself is never run.
        api = (MeetupApi) TestUsers.injected(new LikeMeetupCommentTask(App.getInstance(), 0, 0, true), "meetupApi");
    }

    /** Image requests decode through Picasso, which refuses the main thread. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // Blocks until the worker thread finishes, so the caller gets the value, or an
        // ExecutionException wrapping whatever the call threw.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private long createMeetup() throws Exception {
        // Start one hour and end three hours from now keep the meetup in the future with a
        // two-hour span; both are final so the anonymous Callable can read them.
        final Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR, 1);
        final Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR, 3);
        return offMain(new Callable<Long>() {
            public Long call() throws Exception {
                return api.createMeetup(App.getInstance(), "Coffee by the sea", false, start, end,
                        new Venue("Beach bar", "Barcelona", 41.38, 2.19), new Uri[0], MeetupType.leisure,
                        ActivityType.coffee, ShareType.values()[0], new ArrayList<Long>()).get();
            }
        });
    }

    @Test
    public void createdMeetupIsFoundNearbyAndLikedThroughLinkAndUnlink() throws Exception {
        long id = createMeetup();
        GetMeetupParams params = new GetMeetupParams();
        params.setLocation(41.39, 2.17);
        params.setNearby(true);
        Meetup found = null;
        // Scans the nearby result for the created id from a point slightly north and west of the
        // venue; if the id is absent, found stays null and the next line throws a
        // NullPointerException.
        for (Meetup meetup : api.getMeetups(App.getInstance(), params).get()) {
            if (meetup.getId() == id) {
                found = meetup;
            }
        }
        assertEquals("Coffee by the sea", found.getDescription());

        // Each change is read back from the server, so both directions of the like flag are
        // checked.
        api.likeMeetUp(App.getInstance(), id, true).get();
        assertTrue(api.getMeetup(App.getInstance(), id).get().isLikedByMe());
        api.likeMeetUp(App.getInstance(), id, false).get();
        assertFalse(api.getMeetup(App.getInstance(), id).get().isLikedByMe());
    }

    @Test
    public void photoIsSentAsMultipartAndServedBack() throws Exception {
        final long id = createMeetup();
        File file = new File(App.getInstance().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final Uri uri = Uri.fromFile(file);
        offMain(new Callable<Void>() {
            public Void call() throws Exception {
                return api.sendMeetupPhoto(App.getInstance(), id, uri).get();
            }
        });

        List<Photo> photos = api.getMeetupPhotos(App.getInstance(), id).get();
        assertEquals(1, photos.size());
        InputStream in = new URL(photos.get(0).getPhoto()).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        byte[] jpeg = bytes.toByteArray();
        // Only the first two bytes of the served file are compared with a fixed pair, not the
        // whole PNG that was sent.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, new byte[] {jpeg[0], jpeg[1]});
    }
}
