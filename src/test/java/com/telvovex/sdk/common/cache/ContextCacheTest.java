/*
 * Checks that ContextCache keeps objects and lists for the current user and that a reset clears
 * what was stored. Each test gets a fresh PlatformFixture, whose setup resets the cache, and
 * closes it afterwards.
 */
package com.telvovex.sdk.common.cache;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.PlatformFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** ContextCache keeps objects and lists for the current app and user. */
@RunWith(RobolectricTestRunner.class)
public class ContextCacheTest {

    private PlatformFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PlatformFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void objectsAndListsAreKeptPerUser() {
        // Setting a user first gives the cache the user its entries belong to.
        fixture.sdk.setUser(PlatformFixture.user("u42", "x"));
        ContextCache cache = ContextCache.getInstance();
        cache.putObject("me", PlatformFixture.user("u42", "x"));
        cache.putList("friends", Arrays.asList(PlatformFixture.user("u1", "a"), PlatformFixture.user("u2", "b")), KSUserEntity.class);
        assertEquals("u42", cache.getObject("me", KSUserEntity.class, null).getUid());
        List<KSUserEntity> friends = cache.getList("friends", KSUserEntity.class, null);
        assertEquals(2, friends.size());
        // The list comes back with its order and its element type kept.
        assertEquals("u2", friends.get(1).getUid());

        // After a reset and a new user, the object stored for u42 is not found, so the getter
        // returns the null default.
        ContextCache.reset();
        fixture.sdk.setUser(PlatformFixture.user("u43", "y"));
        assertNull(ContextCache.getInstance().getObject("me", KSUserEntity.class, null));
    }
}
