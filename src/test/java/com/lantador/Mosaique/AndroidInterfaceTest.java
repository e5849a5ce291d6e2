/*
 * Checks AndroidInterface's static calls against a Mosaique that Robolectric builds fresh before
 * each test. Calls that act on the activity run on a separate thread, like the game's, and the
 * main looper is drained after each one so work queued for the UI thread has run before the
 * asserts. Date and time calls are compared with Calendar, and the Play Games calls are read back
 * from the intents the GamesClient stub builds for its screens.
 */
package com.lantador.Mosaique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;

import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Each job as the game runs it: Mosaique started as Android starts it, then a call from the game's thread. */
@RunWith(RobolectricTestRunner.class)
public class AndroidInterfaceTest {
  private Mosaique activity;

  @Before
  public void start() {
    // setup() takes the activity through create, start and resume, so Mosaique.onCreate has bound
    // AndroidInterface to this activity before every test.
    activity = Robolectric.buildActivity(Mosaique.class).setup().get();
  }

  /**
   * The thread is joined first, so the call has finished queuing its work, and then the main
   * looper is idled so that work runs; without idle(), results posted to the UI thread would not
   * yet be visible.
   */
  static void onGameThread(Runnable call) throws InterruptedException {
    Thread game = new Thread(call);
    game.start();
    game.join();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private ShadowActivity.IntentForResult nextScreen() {
    ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
    // Both Play Games screens are expected to start for a result with this request code.
    assertEquals(9999, screen.requestCode);
    return screen;
  }

  @Test
  public void launcherStartsMosaiqueAndBindsIt() {
    Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.lantador.Mosaique");
    assertEquals(Mosaique.class.getName(), launch.getComponent().getClassName());
    // A second build from the launch intent rebinds AndroidInterface.baseActivity to this newer
    // activity, not to the one from start().
    Mosaique launched = Robolectric.buildActivity(Mosaique.class, launch).setup().get();
    assertSame(launched, AndroidInterface.baseActivity);
    assertEquals("Mosaique", launched.getString(R.string.app_name));
  }

  @Test
  public void moveTaskToBackground() throws Exception {
    onGameThread(AndroidInterface::moveTaskToBackground);
    assertTrue(shadowOf(activity).isTaskMovedToBack());
  }

  @Test
  public void openURLStartsAView() throws Exception {
    onGameThread(() -> AndroidInterface.openURL("https://example.org/help"));
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://example.org/help", view.getDataString());
  }

  @Test
  public void dateAndTimeMatchTheClock() {
    Calendar now = Calendar.getInstance();
    assertEquals(now.get(Calendar.YEAR), AndroidInterface.getYear());
    assertEquals(now.get(Calendar.MONTH), AndroidInterface.getMonth());
    assertEquals(now.get(Calendar.DAY_OF_MONTH), AndroidInterface.getDay());
    assertEquals(now.get(Calendar.DAY_OF_WEEK), AndroidInterface.getDayOfWeek());
    assertEquals(now.get(Calendar.HOUR_OF_DAY), AndroidInterface.getHour());
    assertEquals(now.get(Calendar.MINUTE), AndroidInterface.getMinute());
    // The second may tick between the two reads, so it is allowed to differ by one.
    assertEquals(now.get(Calendar.SECOND), AndroidInterface.getSecond(), 1);
  }

  /**
   * Moves the clock back by daysBack days and secondsBack seconds; a negative secondsBack moves it
   * forward, so daysSince(0, -3600) is a last play one hour ahead, which must still count as 0.
   */
  private static int daysSince(int daysBack, int secondsBack) {
    Calendar last = Calendar.getInstance();
    last.add(Calendar.DAY_OF_MONTH, -daysBack);
    last.add(Calendar.SECOND, -secondsBack);
    return AndroidInterface.daysSinceLastPlay(last.get(Calendar.YEAR), last.get(Calendar.MONTH),
        last.get(Calendar.DAY_OF_MONTH), last.get(Calendar.HOUR_OF_DAY), last.get(Calendar.MINUTE),
        last.get(Calendar.SECOND));
  }

  @Test
  public void daysSinceLastPlayCountsCalendarDays() {
    assertEquals(0, daysSince(0, 0));
    assertEquals(0, daysSince(0, -3600));
    assertEquals(1, daysSince(1, 0));
    assertEquals(4, daysSince(4, 0));
    // Clocks sprang forward yesterday and it is now 00:30: last play at 23:00 two days ago is 2 days.
    int hour = 3600000, offset = (int) Math.floorMod(hour / 2 - hour - System.currentTimeMillis(), 24L * hour);
    // The offset computed above puts the summer-time local clock, offset plus one hour, at 00:30
    // now; this line brings it within twelve hours of UTC, which changes the local date but not
    // the time of day.
    offset -= offset >= 12 * hour ? 24 * hour : 0;
    Calendar last = Calendar.getInstance(new SimpleTimeZone(offset + hour, "now"));
    // One day back is the day the clocks changed, whose month and day set the start of summer time
    // below.
    last.add(Calendar.DAY_OF_MONTH, -1);
    TimeZone zone = TimeZone.getDefault();
    // Summer time begins yesterday at 02:00 and ends on the first of the month six months later;
    // setting it as the default zone makes Calendar instances built without a zone see the change.
    TimeZone.setDefault(new SimpleTimeZone(offset, "spring", last.get(Calendar.MONTH),
        last.get(Calendar.DAY_OF_MONTH), 0, 2 * hour, (last.get(Calendar.MONTH) + 6) % 12, 1, 0, 2 * hour));
    try {
      // 23:00 two days ago is only 24.5 real hours before 00:30 now, because an hour was skipped,
      // so counting whole 24-hour spans would give 1 instead of 2 calendar days.
      last.add(Calendar.DAY_OF_MONTH, -1);
      assertEquals(2, AndroidInterface.daysSinceLastPlay(last.get(Calendar.YEAR), last.get(Calendar.MONTH),
          last.get(Calendar.DAY_OF_MONTH), 23, 0, 0));
    } finally {
      // Restored in finally so the other tests run in the real zone even when the assert fails.
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void signInOnTheUiThread() throws Exception {
    // A new activity's stub starts signed out, so this holds in every test.
    assertFalse(AndroidInterface.isPlayerSignedIn());
    onGameThread(AndroidInterface::googleGameServiceSignIn);
    assertTrue(AndroidInterface.isPlayerSignedIn());
  }

  @Test
  public void reportedScoreShowsOnItsLeaderboard() throws Exception {
    String normal = activity.getString(R.string.mosaique_normal_leaderboard);
    // The report and the view run on separate threads in order; the leaderboard intent then
    // carries the stored score.
    onGameThread(() -> AndroidInterface.reportScore(normal, 1200));
    onGameThread(() -> AndroidInterface.viewLeaderboard(normal));
    Intent screen = nextScreen().intent;
    assertEquals(normal, screen.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
    assertEquals(1200, screen.getLongExtra(GamesClient.EXTRA_SCORE, -1));
  }

  @Test
  public void achievementsScreenShowsStepsAndUnlocks() throws Exception {
    // All four calls share one thread in order, so the achievements screen is built after the
    // steps and the unlock are stored.
    onGameThread(() -> {
      AndroidInterface.updateAchievement("tiles", 3);
      AndroidInterface.updateAchievement("tiles", 4);
      AndroidInterface.reportAchievement("first_mosaic");
      AndroidInterface.viewAchievements();
    });
    Intent screen = nextScreen().intent;
    // The stub adds up increments per id: 3 + 4 gives 7.
    assertEquals(7, ((Map<?, ?>) screen.getSerializableExtra(GamesClient.EXTRA_STEPS)).get("tiles"));
    assertTrue(screen.getStringArrayListExtra(GamesClient.EXTRA_UNLOCKED).contains("first_mosaic"));
  }
}
