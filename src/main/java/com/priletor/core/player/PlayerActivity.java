/*
 * Opens a full-screen screen from a URL passed as an Intent extra and makes a PlayerView its whole
 * content.
 */
package com.priletor.core.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.priletor.core.player.view.PlayerView;

/**
 * Plays one video URL full screen, with sound.
 */
public class PlayerActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, PlayerActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        // As an observer, the view pauses on ON_PAUSE and stops playback on ON_DESTROY along with
        // the activity.
        getLifecycle().addObserver(playerView);
        // Mute is stored before any MediaPlayer exists and is applied once the video is prepared.
        playerView.setMute(false).setVideoUrl(getIntent().getStringExtra(EXTRA_URL)).setAutoPlay(true);
    }
}
