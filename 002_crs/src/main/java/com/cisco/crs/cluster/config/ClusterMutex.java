/*
 * Implements a cluster-wide mutex on a shared LockConfig record that holds an owner token, a lease
 * expiration, a usage string and user info. acquire() and attempt() build a new owner token and
 * loop: they read the record, and if it is held by a lease that has not expired they wait and
 * retry; otherwise they write their own token with a 90-second lease and store it. A
 * ConfigMergeException from store() is taken as losing the race, and the loop retries. Callers
 * must keep the returned token, call renew() before the lease runs out, and pass the same token to
 * release(). Both renew() and release() reject a token that doesn't match the record or a lease
 * that is already past.
 */
package com.cisco.crs.cluster.config;

import com.cisco.app.ApplicationException;
import com.cisco.cluster.Cluster;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;

import java.util.Date;

public class ClusterMutex {
	private static final Log log = Log.getLog("LIB_CLUSTER_CFG");
	/**
	 * Shared by every thread in the process and changed only through the synchronized
	 * nextSequenceNumber(), so concurrent callers get distinct ids for their owner tokens.
	 */
	private static int currentSequenceNumber = 0;

	private synchronized static int nextSequenceNumber() {
		return ++currentSequenceNumber;
	}

	private ClusterMutex() {
	}

	/**
	 * Blocks until the lock is taken. A retryPeriod of 0 leaves the retry limit unused because
	 * attempt is false, and a held lock is polled every 240000 ms. The returned token is the only
	 * handle for renew() and release().
	 */
	public static String acquire(String usage, String userInfo) throws ApplicationException, InterruptedException {
		long retryPeriod = 0; // 0 = indefinitely
		long ownedDelay = 240000; // 4 minutes
		String owner = getUniqueOwner();
		acquire(false, retryPeriod, ownedDelay, owner, usage, userInfo);
		return owner;
	}

	/**
	 * Uses timeout as the retry period and waits at most 60 s between tries, capped at timeout;
	 * returns null on timeout. The limit is checked only before each sleep. With timeout=90000 and
	 * the lock always held, tries happen at 0 s, 60 s and 120 s, and null is returned at 120 s.
	 * With timeout<=0 only one try is made.
	 */
	public static String attempt(long timeout, String usage, String userInfo) throws ApplicationException, InterruptedException {
		long retryDelay = 1000 * 60; // 60 seconds
		String owner = getUniqueOwner();
		boolean success = acquire(true, timeout, retryDelay, owner, usage, userInfo);
		if (success) {
			return owner;
		} else {
			return null;
		}
	}

	public static void renew(long timeout, String owner, String usage, String userInfo) throws ApplicationException {
		if (owner == null) throw new NullPointerException("illegal null owner");
		if (usage == null) throw new NullPointerException("illegal null usage");
		if (userInfo == null) throw new NullPointerException("illegal null userInfo");
		// The new lease is timeout ms from now, so a zero or negative value would store a lease
		// that is already over.
		if (timeout <= 0) throw new IllegalArgumentException("timeout=" + timeout);
		if (log.isEnabled(LogLevels.DEBUG)) {
			log.debug("ClusterMutex: try to " + "renew" + "() Lock for " + timeout + " msec, owner=" + owner + ", usage=" + usage + ", userInfo=" + userInfo);
		}
		try {
			LockConfig lock = LockConfig.getLockConfig();
			String lockOwner = lock.getLockOwner();
			if (log.isEnabled(LogLevels.DEBUG)) {
				log.debug(": ClusterMutex: " + "renew" + "() owner=" + owner + ", lockOwner=" + lockOwner);
			}
			// Tokens are unique per acquire, so a mismatch means the lease was taken over or was
			// never held with this token.
			if (!owner.equals(lockOwner)) {
				log.log("INVALID_MUTEX_OWNER", new Object[] { "renew", lockOwner, owner, usage, userInfo });
				throw new ApplicationException("ClusterMutex: " + "renew" + "() owner is " + owner + " but lockOwner is " + lockOwner);
			}
			long origLease = lock.getLockExpiration().getTime();
			// This allows 1 s of grace: a lease ending at 12:00:00.000 can still be renewed at
			// 12:00:00.900, but not at 12:00:01.100.
			long lease = origLease + 1000; // based on 1 second skew
			if (System.currentTimeMillis() > lease) {
				Date leaseDate = new Date(lease);
				log.log("MUTEX_EXPIRED", new Object[] { "renew", lockOwner, leaseDate, owner, usage, userInfo });
				throw new ApplicationException("ClusterMutex: " + "renew" + "() leased has expired at " + new Date(lease));
			}
			// update
			lease = timeout + System.currentTimeMillis();
			Date leaseExpired = new Date(lease);
			lock.setLockExpiration(leaseExpired);
			try {
				// Unlike acquire(), a merge conflict here is not retried and is reported as
				// failure.
				lock.store(); // update sync
			} catch (com.cisco.config.ConfigMergeException e) {
				log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
				throw new com.cisco.app.ApplicationException("can not " + "renew" + " ClusterMutex", e);
			}
			log.log("MUTEX_SUCCESSFULLY_RENEWED", new Object[] { owner, usage, userInfo, leaseExpired });
		} catch (com.cisco.config.ConfigException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "renew" + " ClusterMutex", e);
		} catch (java.io.IOException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "renew" + " ClusterMutex", e);
		} catch (java.lang.ClassNotFoundException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "renew" + " ClusterMutex", e);
		}
	}

	/**
	 * Requires the same token and the same lease check as renew(), so a lease that has been
	 * expired for more than 1 s can't be released and stays until another acquirer takes it over.
	 */
	public static void release(String owner, String usage, String userInfo) throws ApplicationException {
		if (owner == null) throw new NullPointerException("illegal null owner");
		if (usage == null) throw new NullPointerException("illegal null usage");
		if (userInfo == null) throw new NullPointerException("illegal null userInfo");
		if (log.isEnabled(LogLevels.DEBUG)) {
			log.debug("ClusterMutex: try to " + "release" + "() Lock for owner=" + owner + ", usage=" + usage + ", userInfo=" + userInfo);
		}
		try {
			LockConfig lock = LockConfig.getLockConfig();
			String lockOwner = lock.getLockOwner();
			if (log.isEnabled(LogLevels.DEBUG)) {
				log.debug(": ClusterMutex: " + "release" + "() owner=" + owner + ", lockOwner=" + lockOwner);
			}
			if (!owner.equals(lockOwner)) {
				log.log("INVALID_MUTEX_OWNER", new Object[] { "release", lockOwner, owner, usage, userInfo });
				throw new ApplicationException("ClusterMutex: " + "release" + "() owner is " + owner + " but lockOwner is " + lockOwner);
			}
			long origLease = lock.getLockExpiration().getTime();
			long lease = origLease + 1000; // based on 1 second skew
			if (System.currentTimeMillis() > lease) {
				Date leaseDate = new Date(lease);
				log.log("MUTEX_EXPIRED", new Object[] { "release", lockOwner, leaseDate, owner, usage, userInfo });
				throw new ApplicationException("ClusterMutex: " + "release" + "() leased has expired at " + new Date(lease));
			}
			// An empty owner is what acquire() treats as free. The expiration is left unchanged,
			// because a free lock's lease is not checked.
			lock.setLockOwner("");
			lock.setLockUsage("");
			lock.setLockUserInfo("");
			try {
				lock.store(); // update sync
			} catch (com.cisco.config.ConfigMergeException e) {
				log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
				throw new com.cisco.app.ApplicationException("can not " + "release" + " ClusterMutex", e);
			}
		} catch (com.cisco.config.ConfigException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "release" + " ClusterMutex", e);
		} catch (java.io.IOException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "release" + " ClusterMutex", e);
		} catch (java.lang.ClassNotFoundException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "release" + " ClusterMutex", e);
		}
		// Logged only after store() succeeds, because every failure path above throws.
		log.log("MUTEX_SUCCESSFULLY_RELEASED", new Object[] { owner, usage, userInfo });
	}

	/**
	 * Returns true once the record is stored with this owner, and false only in attempt mode when
	 * the retry limit has passed. It is not reentrant: each call uses a fresh token, so a thread
	 * that already holds the lock waits like any other caller.
	 */
	private static boolean acquire(boolean attempt, long retryPeriod, long ownedDelay, String owner, String usage, String userInfo) throws ApplicationException,
			InterruptedException {
		if (owner == null) throw new NullPointerException("illegal null owner");
		if (usage == null) throw new NullPointerException("illegal null usage");
		if (userInfo == null) throw new NullPointerException("illegal null userInfo");
		if (log.isEnabled(LogLevels.DEBUG)) {
			log.debug("ClusterMutex: try to " + "acquire" + "() Lock for owner=" + owner + ", usage=" + usage + ", userInfo=" + userInfo + ", attempt=" + attempt
					+ ", retryPeriod=" + retryPeriod + ", ownedDelay=" + ownedDelay);
		}
		// retryLimit starts at now and moves only for a positive retryPeriod, so with a period of
		// 0 in attempt mode the first retry check fails at once.
		long retryLimit = System.currentTimeMillis();
		boolean first = true;
		if (retryPeriod > 0) {
			retryLimit += retryPeriod;
		}
		try {
			for (;;) {
				// The first pass tries at once. Every later pass sleeps first, including the pass
				// after a merge conflict.
				if (!first) {
					long t = ownedDelay;
					if (attempt) {
						if (System.currentTimeMillis() >= retryLimit) {
							if (log.isEnabled(LogLevels.DEBUG)) {
								log.debug("ClusterMutex: attempt() exceeds timeout=" + retryPeriod);
							}
							return false;
						}
						// Keeps a single sleep from running past the caller's timeout.
						if (t > retryPeriod) {
							t = retryPeriod;
						}
					}
					if (log.isEnabled(LogLevels.DEBUG)) {
						log.debug("ClusterMutex: " + "acquire" + "() sleep(" + t + "), before retry");
					}
					Thread.sleep(t);
					if (log.isEnabled(LogLevels.DEBUG)) {
						log.debug("ClusterMutex: " + "acquire" + "() start retrying");
					}
				} else {
					if (log.isEnabled(LogLevels.DEBUG)) {
						log.debug("ClusterMutex: " + "acquire" + "() first time try");
					}
					first = false;
				}
				LockConfig lock = LockConfig.getLockConfig();
				String lockOwner = lock.getLockOwner();
				if (log.isEnabled(LogLevels.DEBUG)) {
					log.debug("ClusterMutex: " + "acquire" + "() owner=" + owner + ", lockOwner=" + lockOwner);
				}
				// A lease that has passed is honoured for 30 more seconds to allow for clock skew
				// between nodes. A lease ending at 12:00:00 can be taken only after 12:00:30.
				if (!"".equals(lockOwner)) {
					if (log.isEnabled(LogLevels.DEBUG)) {
						log.debug("ClusterMutex: " + "acquire" + "() owned by " + lockOwner);
					}
					long lease = lock.getLockExpiration().getTime();
					lease += 1000 * 30; // based on 30 second skew
					if (System.currentTimeMillis() <= lease) {
						if (log.isEnabled(LogLevels.DEBUG)) {
							log.debug("ClusterMutex: " + "acquire" + "() leased not expired until " + new Date(lease) + "; retrying ...");
						}
						continue;
					}
				}
				// acquire it
				long lease = /* leasePeriod */ (1000 * 90) + System.currentTimeMillis();
				if (log.isEnabled(LogLevels.DEBUG)) {
					log.debug("ClusterMutex: " + "acquire" + "(): setting owner to " + owner + ", leasing until " + new Date(lease));
				}
				lock.setLockOwner(owner);
				lock.setLockExpiration(new Date(lease));
				lock.setLockUsage(usage);
				lock.setLockUserInfo(userInfo);
				try {
					// break leaves the loop only when the write went through. The catch below
					// falls back into the loop with a sleep before the next try.
					lock.store(); // update sync
					break;
				} catch (com.cisco.config.ConfigMergeException e) {
					if (log.isEnabled(LogLevels.DEBUG)) {
						log.debug("ClusterMutex: " + "acquire" + "() for owner=" + owner + " failed, because lock is taken", e);
					}
					// retry
				}
			}
		} catch (com.cisco.config.ConfigException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "acquire" + " ClusterMutex", e);
		} catch (java.io.IOException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "acquire" + " ClusterMutex", e);
		} catch (java.lang.ClassNotFoundException e) {
			log.log("CONFIG_ERROR", new Object[] { owner, usage, userInfo, e });
			throw new com.cisco.app.ApplicationException("can not " + "acquire" + " ClusterMutex", e);
		}
		log.log("MUTEX_SUCCESSFULLY_ACQUIRED", new Object[] { owner, usage, userInfo });
		return true;
	}

	/**
	 * Forms a String (server,node,index) that is unique per thread per
	 * process per node.
	 */
	private static String getUniqueOwner() {
		// The token combines the current time, the local service name, the node id and the
		// sequence number, so two calls differ even within the same millisecond.
		try {
			Cluster cluster = Cluster.getCluster();
			return "$$##$$%%--" + Long.toString(System.currentTimeMillis()) + ' ' + cluster.getLocalService().getName() + ", node=" + cluster.getLocalNode().getId()
					+ ", id=" + nextSequenceNumber();
		} catch (Exception e) {
			if (log.isEnabled(LogLevels.DEBUG)) {
				log.debug("ClusterMutex: can not generate uniqueOwner", e);
			}
			// If the cluster lookup throws, the thread name takes the place of service and node.
			// The sequence number still keeps tokens in this process distinct.
			return "$$##$$%%--" + Thread.currentThread().getName() + ' ' + Long.toString(System.currentTimeMillis()) + ", id=" + nextSequenceNumber();
		}
	}
}
