package com.galverex.optimus.samsungmusicplayer;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class LauncherTest extends AppTestCase {

    @Test
    public void startsWithTheSongsTabListingTheStoreSortedByTitle() {
        assertEquals(Arrays.asList("Alpha", "Beta", "Track 2", "Track 10"), rows(list(startMain())));
    }
}
