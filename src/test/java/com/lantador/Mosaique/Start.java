/*
 * Runs every AndroidInterface job once against a Robolectric-built Mosaique and prints each
 * result, reading its inputs from the system properties url, lastPlay and score, each with a
 * default. Each call that acts on the activity goes through onGameThread, so its queued UI work
 * has run before the shadow is read. The Play Games calls go first to reports and then to the two
 * screens, so the screens show what was reported.
 */
package com.lantador.Mosaique;

import static com.lantador.Mosaique.AndroidInterfaceTest.onGameThread;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: launches Mosaique under Robolectric as Android would, then runs each job once from the
 * game's thread and prints what came back. See the README for its command line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void run() throws Exception {
    String url = System.getProperty("url", "https://example.org/");
    // Six numbers split on spaces or commas: year, zero-based month, day, hour, minute, second;
    // fewer than six fails with an index error in the loop below, and a non-number with
    // NumberFormatException.
    String[] lastPlay = System.getProperty("lastPlay", "2026 0 1 22 0 0").split("[ ,]+");
    // The score must parse as an int, or the run stops here before any activity is built.
    int score = Integer.parseInt(System.getProperty("score", "1200"));

    Mosaique activity = Robolectric.buildActivity(Mosaique.class).setup().get();
    ShadowActivity screen = shadowOf(activity);
    // True when onCreate bound AndroidInterface to the activity just built.
    System.out.println("started, AndroidInterface bound: " + (AndroidInterface.baseActivity == activity));
    onGameThread(AndroidInterface::moveTaskToBackground);
    System.out.println("task moved to back: " + screen.isTaskMovedToBack());
    onGameThread(() -> AndroidInterface.openURL(url));
    // getNextStartedActivity removes the intent it returns, so each started screen is read once.
    Intent view = screen.getNextStartedActivity();
    System.out.println("opened: " + view.getAction() + " " + view.getDataString());
    System.out.printf("day of week %d, %d-%d-%d %d:%d:%d (month zero-based)%n",
        AndroidInterface.getDayOfWeek(), AndroidInterface.getYear(), AndroidInterface.getMonth(),
        AndroidInterface.getDay(), AndroidInterface.getHour(), AndroidInterface.getMinute(),
        AndroidInterface.getSecond());
    int[] t = new int[6];
    for (int i = 0; i < 6; i++) {
      t[i] = Integer.parseInt(lastPlay[i]);
    }
    System.out.println("days since last play: "
        + AndroidInterface.daysSinceLastPlay(t[0], t[1], t[2], t[3], t[4], t[5]));
    // Prints false first, since a new activity's stub starts signed out.
    System.out.println("signed in: " + AndroidInterface.isPlayerSignedIn());
    onGameThread(AndroidInterface::googleGameServiceSignIn);
    System.out.println("signed in after sign-in: " + AndroidInterface.isPlayerSignedIn());
    String leaderboard = activity.getString(R.string.mosaique_normal_leaderboard);
    onGameThread(() -> AndroidInterface.reportScore(leaderboard, score));
    System.out.println("reported score " + score + " on " + leaderboard);
    // These steps and the unlock are kept by the stub and appear in the achievements screen's
    // extras below.
    onGameThread(() -> AndroidInterface.updateAchievement("tiles", 5));
    System.out.println("advanced achievement tiles by 5");
    onGameThread(() -> AndroidInterface.reportAchievement("first_mosaic"));
    System.out.println("unlocked achievement first_mosaic");
    onGameThread(() -> AndroidInterface.viewLeaderboard(leaderboard));
    ShadowActivity.IntentForResult shown = screen.getNextStartedActivityForResult();
    // The extras hold the leaderboard id and the best score the stub kept for it.
    System.out.println("leaderboard screen, request " + shown.requestCode + ": " + shown.intent.getExtras());
    onGameThread(AndroidInterface::viewAchievements);
    shown = screen.getNextStartedActivityForResult();
    System.out.println("achievements screen, request " + shown.requestCode + ": " + shown.intent.getExtras());
  }
}
