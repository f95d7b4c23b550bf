/*
 * Checks that one DorlarixDateFormat instance can be used from eight threads at once. Each thread
 * formats and re-parses a fixed instant 500 times and must get the same milliseconds back every
 * time.
 */
package com.dorlarix.dorlarix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The one date format the app shares between its request threads. */
public class DorlarixDateFormatTest {

    @Test
    public void requestThreadsParseAndFormatAtOnce() throws Exception {
        final DorlarixDateFormat format = new DorlarixDateFormat();
        final long time = format.parse("2014-06-20T18:30:00+0000").getTime();
        ExecutorService threads = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            results.add(threads.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    boolean same = true;
                    for (int j = 0; j < 500; j++) {
                        // &= keeps any mismatch until the end. A parse exception instead ends the
                        // thread and fails the test when get rethrows it.
                        same &= format.parse(format.format(new java.util.Date(time))).getTime() == time;
                    }
                    return same;
                }
            }));
        }
        for (Future<Boolean> result : results) {
            // get waits for each thread and rethrows its exception wrapped in an
            // ExecutionException.
            assertEquals(true, result.get());
        }
        threads.shutdown();
    }
}
