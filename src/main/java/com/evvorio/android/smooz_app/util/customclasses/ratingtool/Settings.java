/*
 * Holds mutable rating-prompt thresholds with defaults of ten launches, five days, ten events and
 * a star rating of 3. It also names the target store, which defaults to Google Play.
 */
package com.evvorio.android.smooz_app.util.customclasses.ratingtool;

/**
 * Thresholds used to decide when to ask for a rating.
 */
public class Settings {

  public int launchThreshold = 10;
  public int daysThreshold = 5;
  public int eventThreshold = 10;
  /**
   * Readable through a getter, but changed only by writing the public field directly.
   */
  public float starRatingThreshold = 3;

  /**
   * Package-private with no setter, so only code in this package can change the store.
   */
  StoreType store = StoreType.GOOGLEPLAY;

  public int getDaysThreshold() {
    return daysThreshold;
  }

  public void setDaysThreshold(int daysThreshold) {
    this.daysThreshold = daysThreshold;
  }

  public int getLaunchThreshold() {
    return launchThreshold;
  }

  public void setLaunchThreshold(int launchThreshold) {
    this.launchThreshold = launchThreshold;
  }

  public int getEventThreshold() {
    return eventThreshold;
  }

  public void setEventThreshold(int eventThreshold) {
    this.eventThreshold = eventThreshold;
  }

  public float getStarRatingThreshold() {
    return starRatingThreshold;
  }

  public StoreType getStore() {
    return store;
  }

  public enum StoreType {GOOGLEPLAY, AMAZON}
}
