/*
 * Drives UserApi through DataSource and the processors to the stub server: one test registers,
 * logs in and reads the profile; the other checks that a refused login carries the server's own
 * message to the caller.
 */
package com.dorlarix.dorlarix.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.exceptions.BadRequestLoginException;
import com.inqbarna.datasource.FutureExecutionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through UserApi, DataSource and the processors to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @Before
    public void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void registerLogInAndReadMe() throws Exception {
        long id = TestUsers.signIn("ann@example.com", "Ann Example", "secret1");
        User me = TestUsers.userApi().getUserProfile(App.getInstance(), "me").get();
        // The id returned by signIn, the profile's id and the id saved by AuthUtils must all
        // agree.
        assertEquals(id, (long) me.getId());
        assertEquals("Ann Example", me.getFullName());
        assertEquals(id, (long) AuthUtils.getUserId());
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        TestUsers.register("bob@example.com", "Bob Example", "secret1");
        // get() wraps the failure in FutureExecutionException, and getCauseException() yields the
        // BadRequestLoginException with the server's text; reaching fail() means the wrong
        // password was accepted.
        try {
            TestUsers.userApi().login(App.getInstance(), "bob@example.com", "wrong").get();
            fail();
        } catch (FutureExecutionException e) {
            assertTrue(e.getCauseException() instanceof BadRequestLoginException);
            assertEquals("Invalid username and password combination",
                    ((BadRequestLoginException) e.getCauseException()).getError());
        }
    }
}
