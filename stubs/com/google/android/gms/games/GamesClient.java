// Stand-in for Google Play Games services' games client: no registry serves it. It keeps the
// leaderboards and achievements in memory, and its screens' intents carry what it keeps.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {
  public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
  public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
  public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
  public static final String EXTRA_SCORE = "score";
  /** A HashMap of achievement id to the steps it has. */
  public static final String EXTRA_STEPS = "steps";
  /** The ids of the unlocked achievements. */
  public static final String EXTRA_UNLOCKED = "unlocked";

  private final Map<String, Long> bestScores = new HashMap<>();
  private final Map<String, Integer> steps = new HashMap<>();
  private final Set<String> unlocked = new LinkedHashSet<>();

  /** Keeps the player's best score on the leaderboard. */
  public synchronized void submitScore(String leaderboardId, long score) {
    // Only the highest score is kept, in memory; the real client sends every submitted score to
    // the Play Games service.
    bestScores.merge(leaderboardId, score, Math::max);
  }

  public synchronized void incrementAchievement(String achievementId, int numSteps) {
    steps.merge(achievementId, numSteps, Integer::sum);
  }

  public synchronized void unlockAchievement(String achievementId) {
    unlocked.add(achievementId);
  }

  /** The leaderboard's screen: its id, and the player's score there when there is one. */
  public synchronized Intent getLeaderboardIntent(String leaderboardId) {
    Intent intent = new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    Long score = bestScores.get(leaderboardId);
    return score == null ? intent : intent.putExtra(EXTRA_SCORE, score.longValue());
  }

  public synchronized Intent getAchievementsIntent() {
    return new Intent(ACTION_VIEW_ACHIEVEMENTS)
        .putExtra(EXTRA_STEPS, new HashMap<>(steps))
        .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(unlocked));
  }
}
