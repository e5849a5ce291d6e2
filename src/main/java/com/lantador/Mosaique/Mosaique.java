/*
 * Starts as a Play Games base activity, then, once the base onCreate has run, hands itself to
 * AndroidInterface so the game's static calls have an activity.
 */
package com.lantador.Mosaique;

import android.os.Bundle;

import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * The game's launcher activity. Creates AndroidInterface, so that the game's static calls reach
 * the running activity.
 */
public class Mosaique extends BaseGameActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AndroidInterface(this);
  }
}
