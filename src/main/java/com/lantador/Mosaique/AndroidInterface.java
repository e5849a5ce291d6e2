/*
 * Exposes static entry points that let game code reach the hosting activity and the device clock:
 * it can background the app, open a link, read date and time fields, count calendar days since a
 * saved time, and drive the games client for sign-in, leaderboards and achievements. The
 * constructor stores the activity in a shared static field that every activity-based method
 * dereferences, so an instance must be built before those calls, while the clock methods need
 * none. Screen-opening calls are posted to the UI thread, and score and achievement reports run on
 * the caller's thread.
 */
package com.lantador.Mosaique;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class AndroidInterface {
  
  /**
   * Replaced on each construction, so the most recently built instance's activity is the one all
   * static calls use.
   */
  public static Mosaique baseActivity = null;
  
  public AndroidInterface(Mosaique _mosaiqueActivity) {
    Log.d("activity", "AndroidInterface.java AndroidInterface constructor");
    baseActivity = _mosaiqueActivity;
  }

  public static void moveTaskToBackground() {
    baseActivity.moveTaskToBack(true);
  }

  public static void openURL(String url){
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    baseActivity.startActivity(intent);
  }
  
  public static int getDayOfWeek() {
    Log.d("activity", "AndroidInterface.java getDayOfWeek");
    // Calendar numbering, so 1 is Sunday through 7 Saturday.
    int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    Log.d("activity", "dayOfWeek = " + dayOfWeek);
    return dayOfWeek;
  }

  public static int getYear() {
    return Calendar.getInstance().get(Calendar.YEAR);
  }
  public static int getMonth() {
    // Zero-based, so January is 0; daysSinceLastPlay takes the month in this same form because it
    // passes it straight to Calendar.set.
    return Calendar.getInstance().get(Calendar.MONTH);
  }
  public static int getDay() {
    return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
  }
  public static int getHour() {
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);      
  }
  public static int getMinute() {
    return Calendar.getInstance().get(Calendar.MINUTE);      
  }
  public static int getSecond() {
    return Calendar.getInstance().get(Calendar.SECOND);      
  }
  
  /**
   * Counts calendar days between the given local time and now. It returns 0 on the same day and 1
   * on the next day. Otherwise it returns the span from the last play to the start of today, in
   * days rounded up. Both instants are shifted by their zone offset, so the difference stays whole
   * days across daylight saving.
   */
  public static int daysSinceLastPlay(int _year, int _month, int _day, int _hour, int _minute, int _second) {
    int secondsInDay = 60 * 60 * 24;
    int lastSecondsIntoDay = _hour * 60 * 60 + _minute * 60 + _second;
    // Seconds until the midnight after the last play; a difference below this means no midnight
    // has been crossed.
    int lastTimeRemainingInDay = secondsInDay - lastSecondsIntoDay;

    Calendar lastCal = Calendar.getInstance();
    lastCal.set(_year, _month, _day, _hour, _minute, _second);
    Date lastTime = lastCal.getTime();
    // convert to local clock seconds since January 1, 1970, so a daylight saving change keeps days whole
    int lastSecondsSince1970 = (int) ((lastTime.getTime() + lastCal.getTimeZone().getOffset(lastTime.getTime())) / 1000);


    Calendar date = Calendar.getInstance();
    // Where in the day is it now?
    Date currentDate = date.getTime();
    // convert to local clock seconds since January 1, 1970
    int currentSecondsSince1970 = (int) ((currentDate.getTime() + date.getTimeZone().getOffset(currentDate.getTime())) / 1000);
    int currentHour = date.get(Calendar.HOUR_OF_DAY);
    int currentMinute = date.get(Calendar.MINUTE);
    int currentSecond = date.get(Calendar.SECOND);
    int currentSecondsIntoDay = currentHour * 60 * 60 + currentMinute * 60 + currentSecond;
    
    int dateDifInSeconds = currentSecondsSince1970 - lastSecondsSince1970;
    
    
    Log.d("activity", "AndroidInterface.java daysSinceLastPlay lastSecondsIntoDay" + lastSecondsIntoDay);
    Log.d("activity", "AndroidInterface.java daysSinceLastPlay lastTimeRemainingInDay " + lastTimeRemainingInDay);
    Log.d("activity", "AndroidInterface.java daysSinceLastPlay lastSecondsSince1970 " + lastSecondsSince1970);
    Log.d("activity", "AndroidInterface.java daysSinceLastPlay currentSecondsSince1970 " + currentSecondsSince1970);
    Log.d("activity", "AndroidInterface.java daysSinceLastPlay dateDifInSeconds " + dateDifInSeconds);
   
    
    // still within the day of the last play
    if (dateDifInSeconds < lastTimeRemainingInDay) {
      return 0;
    } else if (dateDifInSeconds >= lastTimeRemainingInDay + secondsInDay) {
      // how many inbetween days
      double daysPassed = Math.ceil(((double) dateDifInSeconds - currentSecondsIntoDay) / secondsInDay);
      return (int)daysPassed;
    } else {
      // Between one and two midnights after the last play, which means any time on the next
      // calendar day.
      return 1;
    }
  }
  
  public static boolean isPlayerSignedIn() {
    return baseActivity.isSignedIn();
  }
  
  public static void googleGameServiceSignIn() {
    // Runs the sign-in on the activity's UI thread instead of the caller's thread; the leaderboard
    // and achievement screens below do the same.
    baseActivity.runOnUiThread(new Runnable() {
      public void run() {
        baseActivity.beginUserInitiatedSignIn();        
      }      
    });

  }
  
  
  public static void viewLeaderboard(final String _id) {
    baseActivity.runOnUiThread(new Runnable() {
      public void run() {
        baseActivity.startActivityForResult(baseActivity.getGamesClient().getLeaderboardIntent(_id), 9999);        
      }      
    });
  }
  
  public static void viewAchievements() {
    baseActivity.runOnUiThread(new Runnable() {
      public void run() {
        baseActivity.startActivityForResult(baseActivity.getGamesClient().getAchievementsIntent(), 9999);        
      }      
    });
  }

  public static void reportScore(final String _id, final int _score) {
    // Post game score to the leaderboard
    // TODO: Client connected? How to report if not
    baseActivity.getGamesClient().submitScore(_id, _score);
  }
  
  public static void updateAchievement(final String _id, final int _increment) {
    // Iterate achievement by increment
    baseActivity.getGamesClient().incrementAchievement(_id, _increment);
  }
  
  public static void reportAchievement(final String _id) {
    // TODO: Client connected? How to report if not
    baseActivity.getGamesClient().unlockAchievement(_id);
  } 
}
