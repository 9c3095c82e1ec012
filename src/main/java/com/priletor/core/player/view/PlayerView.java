/*
 * Shows a VideoView behind a cover, a start button, a loading spinner and a sound toggle, and
 * keeps them in step with playback. start() hides the button, shows the spinner and starts the
 * video. The prepared callback then hides spinner and cover, applies the mute flag and reports
 * onVideoDisplay, and completion brings back cover and button. The mute flag and the captured
 * MediaPlayer are shared state: volume is applied whenever either one changes.
 */
package com.priletor.core.player.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.priletor.core.R;

/**
 * A video player on Android's VideoView: a cover (bg_artwork) until playback starts, a start
 * button, a loading spinner and a sound toggle. It pauses with its lifecycle owner.
 */
public class PlayerView extends FrameLayout implements LifecycleObserver {

    public interface PlayerEventListener {
        void onVideoClick();

        void onVideoDisplay();

        void onVoiceClick();
    }

    private final VideoView videoView;
    private final FrameLayout bgArtwork;
    private final View startButton;
    private final ProgressBar loadingView;
    private final TextView voiceButton;
    private PlayerEventListener listener;
    /**
     * Null until the first prepared callback; volume can only be set through it.
     */
    private MediaPlayer mediaPlayer;
    private boolean mute;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.core_player_view, this);
        videoView = (VideoView) findViewById(R.id.player_video);
        bgArtwork = (FrameLayout) findViewById(R.id.player_bg_artwork);
        startButton = findViewById(R.id.player_start);
        loadingView = (ProgressBar) findViewById(R.id.player_loading);
        voiceButton = (TextView) findViewById(R.id.player_voice);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept here because VideoView offers no getter for its MediaPlayer.
                mediaPlayer = mp;
                // Applies a mute choice made before the video was ready.
                applyVolume();
                hideLoading();
                bgArtwork.setVisibility(GONE);
                if (listener != null) {
                    listener.onVideoDisplay();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The start button that reappears restarts playback through start().
                showCover();
                showStartButton();
            }
        });
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the click before playback is started.
                if (listener != null) {
                    listener.onVideoClick();
                }
                start();
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVoiceClick();
                }
                // Before preparation this only changes the button; the volume follows in the
                // prepared callback.
                setMute(!mute);
            }
        });
    }

    public FrameLayout getBg_artwork() {
        return bgArtwork;
    }

    /**
     * VideoView itself implements MediaPlayerControl, so callers can seek or pause it directly.
     */
    public MediaController.MediaPlayerControl getController() {
        return videoView;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public PlayerView setMute(boolean mute) {
        this.mute = mute;
        // Selected means muted, so a selector drawable can show the muted state.
        voiceButton.setSelected(mute);
        voiceButton.setText(mute ? R.string.player_sound_off : R.string.player_sound_on);
        applyVolume();
        return this;
    }


    public PlayerView setVideoUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
        return this;
    }

    public PlayerView setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            // False does nothing, and does not stop playback that is already running.
            start();
        }
        return this;
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showCover() {
        bgArtwork.setVisibility(VISIBLE);
    }

    public void showStartButton() {
        startButton.setVisibility(VISIBLE);
    }

    private void start() {
        startButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        videoView.start();
        // Before preparation VideoView only records the wish to play, isPlaying is false and the
        // spinner stays until onPrepared; on a replay or resume playback begins at once, so
        // spinner and cover are hidden here.
        if (videoView.isPlaying()) {
            hideLoading();
            bgArtwork.setVisibility(GONE);
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Full volume 1 or silence 0, the same on both channels.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // Only pauses while playing, and shows the start button so the user can resume.
        if (videoView.isPlaying()) {
            videoView.pause();
            showStartButton();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Releases the player when its owner is destroyed.
        videoView.stopPlayback();
    }
}
