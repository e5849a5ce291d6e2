// Stand-in for Google Play Games services' base activity helper: no registry serves it, and a
// sign-in service is not rebuilt here. Holds only what the game calls.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.games.GamesClient;

public class BaseGameActivity extends Activity {
  private final GamesClient gamesClient = new GamesClient();
  private volatile boolean signedIn = false;

  public GamesClient getGamesClient() {
    return gamesClient;
  }

  /**
   * Nothing signs in on start here, unlike the real helper, which tries when the activity starts.
   */
  public boolean isSignedIn() {
    return signedIn;
  }

  /** Signs the player in at once: the stand-in has no account to ask for. */
  public void beginUserInitiatedSignIn() {
    signedIn = true;
  }
}
