/*
 * Drives ClusterMutex against the lock record LockConfig stores, checking owner tokens, lease
 * expirations and the log lines written to standard output under facility MIVR. freeLock deletes
 * the lock record before each test so each starts with no owner, and stopCluster stops the cluster
 * after each. logged swaps standard output for the log buffer around one call, and line searches
 * that buffer for a mnemonic. expireIn rewrites the stored expiration relative to the current
 * time, so a test can make the lease lapsed or live.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.app.ApplicationException;
import com.cisco.cluster.Cluster;

/** Take, renew and release the cluster mutex, under facility MIVR. */
public class ClusterMutexTest
{
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeClass
    public static void setFacility()
    {
        // Set once before any test, so log lines carry the MIVR prefix the assertions check.
        System.setProperty("com.cisco.log.facility", "MIVR");
    }

    @Before
    public void freeLock() throws Exception
    {
        LockConfig.deleteLockInfo();
    }

    @After
    public void stopCluster()
    {
        Cluster.stop();
    }

    /** Runs the call with standard output caught in log. */
    private <T> T logged(Callable<T> call) throws Exception
    {
        PrintStream saved = System.out;
        // Autoflush sends each println to the buffer at once; restoring in finally keeps later
        // output out of the buffer even when the call throws.
        System.setOut(new PrintStream(log, true));
        try
        {
            return call.call();
        }
        finally
        {
            System.setOut(saved);
        }
    }

    private String line(String mnemonic)
    {
        for (String line : log.toString().split("\\R"))
        {
            // The mnemonic is matched between a space and ": ", so a mnemonic that merely contains
            // another one's name is not picked.
            if (line.contains(" " + mnemonic + ": "))
            {
                return line;
            }
        }
        // Returns non-null text naming the mnemonic when nothing matches, so the assertion that
        // follows fails instead of throwing NullPointerException.
        return "no " + mnemonic + " in " + log;
    }

    private static void expireIn(long millis) throws Exception
    {
        LockConfig lock = LockConfig.getLockConfig();
        // A negative argument puts the expiration in the past.
        lock.setLockExpiration(new Date(System.currentTimeMillis() + millis));
        lock.store();
    }

    @Test
    public void acquireRenewReleaseWithClusterToken() throws Exception
    {
        Cluster.start(1, "Engine");
        long before = System.currentTimeMillis();
        String t = logged(() -> ClusterMutex.acquire("u", "i"));
        long after = System.currentTimeMillis();
        // With a started cluster the token is the quoted prefix, digits, the component name,
        // node=1 and a numeric id.
        assertTrue(t, t.matches(Pattern.quote("$$##$$%%--") + "\\d+ Engine, node=1, id=\\d+"));
        LockConfig lock = LockConfig.getLockConfig();
        assertEquals(t, lock.getLockOwner());
        long expiration = lock.getLockExpiration().getTime();
        // An acquired lease lasts 90000 ms; the clock readings taken before and after the call
        // bound the stored expiration.
        assertTrue(expiration >= before + 90000 && expiration <= after + 90000);
        assertTrue(line("MUTEX_SUCCESSFULLY_ACQUIRED").startsWith("MIVR LIB_CLUSTER_CFG INFO "));
        assertTrue(line("MUTEX_SUCCESSFULLY_ACQUIRED").endsWith("owner=" + t + ", usage=u, userInfo=i"));

        // A second attempt with timeout 0 returns null while the lease is held.
        assertNull(ClusterMutex.attempt(0, "u2", "i2"));

        before = System.currentTimeMillis();
        logged(() ->
        {
            // renew sets the expiration to the current time plus its first argument, here 60000
            // ms.
            ClusterMutex.renew(60000, t, "u", "i");
            return null;
        });
        after = System.currentTimeMillis();
        Date renewed = LockConfig.getLockConfig().getLockExpiration();
        assertTrue(renewed.getTime() >= before + 60000 && renewed.getTime() <= after + 60000);
        assertTrue(line("MUTEX_SUCCESSFULLY_RENEWED").endsWith(
            "owner=" + t + ", usage=u, userInfo=i, leaseDate=" + renewed));

        logged(() ->
        {
            ClusterMutex.release(t, "u", "i");
            return null;
        });
        lock = LockConfig.getLockConfig();
        // Release blanks owner, usage and user info to empty strings but keeps the renewed
        // expiration.
        assertEquals("", lock.getLockOwner());
        assertEquals("", lock.getLockUsage());
        assertEquals("", lock.getLockUserInfo());
        assertEquals(renewed, lock.getLockExpiration());
        assertTrue(line("MUTEX_SUCCESSFULLY_RELEASED").endsWith("owner=" + t + ", usage=u, userInfo=i"));
        // After release a new attempt succeeds with a different token.
        String t3 = ClusterMutex.attempt(0, "u3", "i3");
        assertNotNull(t3);
        assertNotEquals(t, t3);
    }

    @Test
    public void expiredLeaseIsTakenOverAfterThirtySecondSkew() throws Exception
    {
        String t3 = ClusterMutex.attempt(0, "u3", "i3");
        // Without a started cluster the token carries the calling thread's name in place of
        // component and node.
        assertTrue(t3, t3.matches(Pattern.quote("$$##$$%%--" + Thread.currentThread().getName() + " ")
            + "\\d+, id=\\d+"));
        // An expiration 29 s in the past still blocks another attempt and 31 s in the past lets
        // one take over, so the takeover point lies between them.
        expireIn(-29000);
        assertNull(ClusterMutex.attempt(0, "u4", "i4"));
        expireIn(-31000);
        String t4 = ClusterMutex.attempt(0, "u4", "i4");
        assertNotNull(t4);
        assertNotEquals(t3, t4);
        assertEquals(t4, LockConfig.getLockConfig().getLockOwner());
    }

    @Test
    public void renewAndReleaseRefuseBadCalls() throws Exception
    {
        String t = ClusterMutex.attempt(0, "u", "i");
        // A zero timeout is refused with IllegalArgumentException even for the token that holds
        // the lock.
        assertEquals("timeout=0",
            assertThrows(IllegalArgumentException.class, () -> ClusterMutex.renew(0, t, "u", "i")).getMessage());
        ApplicationException wrongOwner = logged(() -> assertThrows(ApplicationException.class,
            () -> ClusterMutex.renew(60000, "bogus", "u", "i")));
        assertEquals("ClusterMutex: renew() owner is bogus but lockOwner is " + t, wrongOwner.getMessage());
        assertTrue(line("INVALID_MUTEX_OWNER").startsWith("MIVR LIB_CLUSTER_CFG WARNING "));
        assertTrue(line("INVALID_MUTEX_OWNER").contains("cmd=renew, lockOwner=" + t + ", owner=bogus, usage=u"));

        expireIn(-2000);
        // The message and log give a lease date 1000 ms after the stored expiration; with the
        // expiration 2000 ms in the past, that date is still 1000 ms past, and renew refuses it,
        // unlike attempt, which waits past the 29 s mark.
        Date lease = new Date(LockConfig.getLockConfig().getLockExpiration().getTime() + 1000);
        ApplicationException expired = logged(() -> assertThrows(ApplicationException.class,
            () -> ClusterMutex.renew(60000, t, "u", "i")));
        assertEquals("ClusterMutex: renew() leased has expired at " + lease, expired.getMessage());
        assertTrue(line("MUTEX_EXPIRED").startsWith("MIVR LIB_CLUSTER_CFG WARNING "));
        assertTrue(line("MUTEX_EXPIRED").contains("cmd=renew, lockOwner=" + t + ", leaseDate=" + lease));

        // release with a null owner fails with NullPointerException, as does setLockOwner(null).
        assertEquals("illegal null owner",
            assertThrows(NullPointerException.class, () -> ClusterMutex.release(null, "u", "i")).getMessage());
        assertThrows(NullPointerException.class, () -> LockConfig.getLockConfig().setLockOwner(null));
    }

    @Test
    public void racingAttemptsGiveTheLockToOne() throws Exception
    {
        // The barrier lets both threads go at once, so the two attempts overlap.
        CyclicBarrier start = new CyclicBarrier(2);
        Callable<String> attempt = () ->
        {
            start.await();
            // Each attempt may wait up to 1000 ms; the loser is expected to give up with null
            // because the winner keeps the lock.
            return ClusterMutex.attempt(1000, "race", "i");
        };
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try
        {
            Future<String> a = pool.submit(attempt);
            Future<String> b = pool.submit(attempt);
            String ta = a.get(5, TimeUnit.SECONDS);
            String tb = b.get(5, TimeUnit.SECONDS);
            // Exactly one token is null, and the stored owner is the other.
            assertTrue(ta + " / " + tb, (ta == null) != (tb == null));
            assertEquals((ta != null) ? ta : tb, LockConfig.getLockConfig().getLockOwner());
        }
        finally
        {
            // shutdownNow interrupts a thread still waiting at the barrier or in attempt, so a
            // failed get does not leave it running.
            pool.shutdownNow();
        }
    }
}
