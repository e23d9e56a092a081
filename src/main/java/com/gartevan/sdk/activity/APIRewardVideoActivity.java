/*
 * Reads the ad's meta, download and tracking data from intent extras, wires the video and buttons
 * to tracking requests and the static reward listener, then starts playback. Impression and start
 * tracking fire in onCreate. The prepared, completion and error callbacks of the VideoView fire
 * the play and end tracking and reveal the close control. Closing fires close tracking, reports
 * the position and the close, and finishes. setRewardListener must be called before the activity
 * starts, since every callback uses the listener without a null check.
 */
package com.gartevan.sdk.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.gartevan.sdk.download.DownloadHelper;
import com.gartevan.sdk.http.HttpClient;
import com.gartevan.sdk.model.AdTrackingBean;
import com.gartevan.sdk.model.DownloadInfo;
import com.gartevan.sdk.model.MetaGroupBean;
import com.gartevan.sdk.model.TrackInfo;
import com.gartevan.sdk.reward.RewardVideoListener;
import com.gartevan.sdk.util.Crypto;
import com.gartevan.sdk.util.SdkUtils;
import com.gartevan.sdkproject.R;

/**
 * Plays the API reward video full screen. The tracking urls are fired as the video goes, the
 * reward is given when it completes, and the download button fetches the advertised app.
 */
public class APIRewardVideoActivity extends Activity {

    /**
     * Static and shared by every instance; the last listener set is the one used.
     */
    private static RewardVideoListener rewardListener;

    private MetaGroupBean metaGroup;
    private DownloadInfo downloadInfo;
    private TrackInfo trackInfo;
    private VideoView videoView;
    private View closeView;

    public static void setRewardListener(RewardVideoListener listener) {
        rewardListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_jhtc_activity_api_reward_video);
        // All three extras must be present; each is used without a null check in this method and
        // its listeners.
        metaGroup = (MetaGroupBean) getIntent().getSerializableExtra("extra_meta");
        downloadInfo = (DownloadInfo) getIntent().getSerializableExtra("extra_download");
        trackInfo = (TrackInfo) getIntent().getSerializableExtra("extra_track");

        videoView = findViewById(R.id.sdk_jhtc_api_video);
        closeView = findViewById(R.id.sdk_jhtc_api_tv_close);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                track(trackInfo.getVideoPlayBean());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                track(trackInfo.getVideoEndBean());
                // The reward is given only when the video completes, and only then may the ad be closed
                rewardListener.onVideoComplete();
                rewardListener.onReward();
                closeView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                rewardListener.onVideoError("what=" + what + " extra=" + extra);
                // The close control is shown on error too. Returning true tells VideoView the
                // error was handled, so it shows no error dialog of its own.
                closeView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(trackInfo.getVideoCloseBean());
                // VideoView reports the position in milliseconds, which is passed on as closeTime.
                rewardListener.onVideoClose(videoView.getCurrentPosition());
                rewardListener.onAdClose();
                finish();
            }
        });
        findViewById(R.id.sdk_jhtc_api_btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(trackInfo.getClickBean());
                rewardListener.onAdClick();
                download();
            }
        });

        // Start tracking fires right after start() returns, not when playback is prepared; play
        // tracking waits for onPrepared.
        track(trackInfo.getImpressionBean());
        rewardListener.onAdShow();
        rewardListener.onAdExpose();
        videoView.setVideoURI(Uri.parse(metaGroup.getVideo()));
        videoView.start();
        track(trackInfo.getVideoStartBean());
    }

    /**
     * Downloads the advertised app; a click while it is already downloading starts nothing new.
     */
    private void download() {
        String url = downloadInfo.getDownUrl();
        // The file name comes from Crypto.md5 of the url plus ".apk", so the same url always gives
        // the same path, and a repeated click finds the download already running.
        String path = SdkUtils.getDownloadPath(Crypto.md5(url) + ".apk", this);
        if (DownloadHelper.isDownloading(path, url)) {
            return;
        }
        track(downloadInfo.getDownStartBean());
        DownloadHelper.download(url, path, downloadInfo);
    }

    private void track(AdTrackingBean bean) {
        // A bean with no url list fires nothing; otherwise each url is requested once through a
        // new HttpClient.
        if (bean.getTracking_url() == null) {
            return;
        }
        for (String url : bean.getTracking_url()) {
            HttpClient.create().get(null, url);
        }
    }
}
