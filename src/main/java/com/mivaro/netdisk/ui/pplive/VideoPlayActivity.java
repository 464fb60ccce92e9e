/*
 * Plays a video item through a loopback HTTP URL on the port MediaSDK reports for http. startVideo
 * packs the item into extras. onStart calls launchExternalPlayer, which builds the URL with
 * getPlayUrl and hands it to another activity by action, finishing on success. If that launch
 * throws, playVideo shows the URL in this activity's VideoView, and the lifecycle callbacks then
 * pause, resume or stop it, with stopping also calling closeStream on the local server.
 */
package com.mivaro.netdisk.ui.pplive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pplive.sdk.MediaSDK;
import com.mivaro.netdisk.R;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.sync.tools.GlobalTool;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.net.URLEncoder;

/**
 * pplive
 * Build a new activity to play video.
 */
public class VideoPlayActivity extends Activity {
    
    /**
     * Takes one %s, filled with the channel web id as playstr; the whole formatted URL is later
     * URL-encoded into the playurl parameter.
     */
    private final static String authUrlFormat = "http://player.pptvyun.com/svc/v1/play/auth?playstr=%s&ft=-1&zone=8&pid=PPTV_PARTNER_ID&version=4&vvid=ddbecdce-2985-fbbe-ac18-0e38b3e43311&type=phone.android.cloudplay&o=671&rnd=0.6706165908835828";
    
    private final static String playParamFormat = "%s?ft=%s&type=%s&playurl=%s";
  
    /**
     * The first %s is the MediaSDK port and the second the encoded play parameter, so the auth URL
     * inside it ends up encoded twice.
     */
    private final static String localPlayUrlFormat = "http://127.0.0.1:%s/play.mp4?type=ppvod2&playlink=%s";
    
    /**
     * Static, so shared by all instances; closeStream sends the current value and then increments
     * it, giving 0, 1, 2 on successive calls.
     */
    static long serialNumber = 0;
    
    /**
     * True only after the action intent failed to start and playback runs in this activity's
     * VideoView; it gates the pause, resume and stop handling.
     */
    private boolean usingExternalFallback = false;
    
    private MediaController mediaController;

    private VideoView videoView;
    
    private String getPlayUrl(int id, int categoryId, int channelId, String channelWebId) {
        GlobalTool.printLog("getPlayUrl categoryId : " + categoryId + ", channelId : " + channelId
                + ", channelWebId : " + channelWebId + ", id = " + id);
        
        short port = MediaSDK.getPort("http");
        GlobalTool.printLog("play url port: "+port);
        String authUrl = String.format(authUrlFormat, channelWebId);
        String playParam = String.format(playParamFormat, id, 0, "phone.android.cloudplay", URLEncoder.encode(authUrl));

        
        return String.format(localPlayUrlFormat, port, URLEncoder.encode(playParam));
    }
    
    public static void closeStream() {
        GlobalTool.printLog("closeM3U8");
        
        short port = MediaSDK.getPort("http");
        GlobalTool.printLog("play url port: "+port);
        final String url = "http://127.0.0.1:"+port+"/close?serialnum="+serialNumber++;
        
        // The request runs on a new thread because Android rejects network I/O on the main thread;
        // failures are only printed, and the finally block shuts the client's connections down
        // either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpGet request = new HttpGet(url);
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    SNInstrumentation.execute(client, request);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
    
    public static void startVideo(Activity activity, PlayItem playItem) {
        Intent i = new Intent();
        // With SINGLE_TOP an instance already at the top of the task is reused instead of a new
        // one being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setClass(activity, VideoPlayActivity.class);
        i.putExtra("category_id", playItem.getCategoryId());
        i.putExtra("channel_id", playItem.getChannelId());
        i.putExtra("channel_web_id", playItem.getChannelWebId());
        i.putExtra("id",playItem.getId());
        i.putExtra("pptvs_play_str", playItem.getPlayStr());
        i.putExtra("title", playItem.getTitle());
        activity.startActivity(i);
    }

    private void launchExternalPlayer() {
        Intent intent = getIntent();
        // channel_id and category_id are read as strings and parsed, so they must be numeric
        // strings; a missing or non-numeric value makes parseInt throw.
        int channelId = Integer.parseInt(intent.getStringExtra("channel_id"));
        int categoryId = Integer.parseInt(intent.getStringExtra("category_id"));
        String channelWebId = intent.getStringExtra("channel_web_id");
        int id = intent.getIntExtra("id", 0);
        
        String playUrl = getPlayUrl(id, categoryId, channelId, channelWebId);
        
        GlobalTool.printLog("play url : " + playUrl);
        
        Intent i = new Intent("com.mivaro.netdisk.media.video_play_action");
        i.putExtra("itemLocation", playUrl);
        i.putExtra("itemTitle", intent.getStringExtra("title"));
        i.putExtra("dontParse", -1);
        i.putExtra("fromStart", false);
        i.putExtra("itemPosition", false);
        
        // On success this activity finishes so only the other player remains; if no activity
        // accepts the action, startActivity throws and the flag is set before playVideo so the
        // lifecycle callbacks manage the VideoView.
        try {
            startActivity(i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            usingExternalFallback = true;
            playVideo(playUrl);
        }

    }
    
    private void stopPlayBack() {
        GlobalTool.printLog("stopPlayBack");
        videoView.stopPlayback();
        closeStream();
    }

    public void playVideo(String playUrl) {
        GlobalTool.printLog("setupVideoView url : " + playUrl);
        
        Uri uri = Uri.parse(playUrl);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        videoView = (VideoView) findViewById(R.id.live_player_videoview);
        mediaController = new MediaController(this);
    }
    
    @Override
    protected void onPause() {
        GlobalTool.printLog("onPause");
        if(usingExternalFallback) {
            videoView.pause();
        }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        GlobalTool.printLog("onResume");
        if(usingExternalFallback) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            videoView.resume();
        }
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so the URL is rebuilt and
        // the launch or fallback repeated each time.
        launchExternalPlayer();
    }

    @Override
    protected void onStop() {
        GlobalTool.printLog("onStop");
        if (usingExternalFallback) {
            stopPlayBack();
        }
        super.onStop();
    }
    
}
