package com.cisco.crs;

import java.util.Hashtable;

/**
 * This class provides park and pickup facility.
 */
public class CRSPark {
  private final String num;
  private String dest;

  private static long numGen;
  private static final Hashtable lot = new Hashtable();

  /**
   * Returns park based on park number
   */
  public static synchronized CRSPark get(String num) {
    return (CRSPark)lot.get(num);
  }

  /**
   * Creates a new park.
   */
  public CRSPark() {
    synchronized (CRSPark.class) {
      // Numbers run "1", "2", "3"…; the class lock keeps them unique across threads.
      num = String.valueOf(++numGen);
      lot.put(num, this);
    }
  }

  /**
   * Returns park number.
   */
  public String getNumber() {
    return num;
  }

  /**
   * Parks the call, waiting for subsequent pickup.
   * Once picked up, this park is released.
   *
   * @param millis The maximum number of milliseconds to wait for pickup,
   *               or zero or less to wait until woken.
   * @return Destination passed to pickup() or "" if the wait ends without pickup.
   */
  public synchronized String park(long millis) {
    if (millis > 0) {
      final long end = System.currentTimeMillis() + millis;

      while (dest == null) {
        try {
          // Recompute the remaining time from a fixed deadline, so early wakeups never extend the
          // total wait: asking 5000 ms and waking at 2000 ms waits 3000 more.
          millis = end - System.currentTimeMillis();
          if (millis <= 0) break;
          wait(millis);
        } catch (InterruptedException e) {}
      }
    } else {
      if (dest == null) {
        try {
          wait();
        } catch (InterruptedException e) {}
      }
    }

    // Only a picked-up park leaves the lot; after a timeout it stays findable by get().
    if (dest != null) release();

    if (dest == null) return "";

    return dest;
  }

  /**
   * Picks up the parked call.
   *
   * @param dest The number of the picked up call's destination.
   */
  public synchronized void pickup(String dest) {
    this.dest = dest;
    notify();
  }

  /**
   * Releases this park.
   */
  public void release() {
    synchronized (CRSPark.class) {
      lot.remove(num);
    }
  }
}
