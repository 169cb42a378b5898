/*
 * A video player view that inflates its own layout, plays a URI through the embedded video view,
 * and stops the user from seeking past the furthest point watched so far. Progress lives in the
 * static fields of MyVideoPlayerData: reserve_Max_position is the cap and reserve_position the
 * latest position. Both are seeded by start, and a once-a-second timer raises them, with its ticks
 * reaching updateVideoSeekBar through a Handler. Seek bar drags, horizontal swipes on the picture
 * and completion all clamp to that cap or return to it. The child views are looked up only in
 * onFinishInflate, so the view must be inflated from XML before start is called.
 */
package com.ralrebex.user.MyVideoplayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Bean.MyVideoPlayerData;
import com.ralrebex.user.yidiankai.R;

import java.util.Timer;
import java.util.TimerTask;

public class CommmonVideoview extends FrameLayout implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, View.OnTouchListener, View.OnClickListener, Animator.AnimatorListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message code the timer posts; handleMessage maps it to a seek bar refresh.
     */
    private final int UPDATE_VIDEO_SEEKBAR = 1000;
    private Context context;
    private MyVideoView videoView;
    private LinearLayout videoPauseBtn;
    private LinearLayout screenSwitchBtn;
    private LinearLayout videoControllerLayout;
    private LinearLayout touchStatusView;
    private ImageView touchStatusImg;
    private TextView shou_alert;
    private TextView touchStatusTime;
    private TextView videoCurTimeText;
    private TextView videoTotalTimeText;
    private SeekBar videoSeekBar;
    private ImageView videoPauseImg;
    private ImageView videoPlayImg;
    private LinearLayout loading;
    /**
     * Duration in milliseconds, set in onPrepared; it bounds forward swipes and is the seek bar
     * maximum.
     */
    private int video_duration;
    /**
     * Raw screen X of the last handled touch point; ACTION_MOVE resets it after each step, so
     * deltaX is measured per event and not from the press.
     */
    private float touch_start_X;
    private float touch_start_Y;
    private String formatTotalTime;
    /**
     * Swipe target in milliseconds, seeded from the playback position on ACTION_DOWN and stepped
     * by acceleratStep during ACTION_MOVE.
     */
    private int position;
    /**
     * Set by setEnterBack so that the next onPrepared resumes without creating a new refresh
     * timer; onPrepared clears it.
     */
    private boolean isBack = false;
    //定时任务，周期性刷新进度条
    private Timer timer = new Timer();
    /**
     * Pending swipe target in milliseconds, or -1 when no swipe step has happened since the last
     * release; ACTION_UP seeks only when it is not -1.
     */
    private int X_add = -1;
    private int volume;
    /**
     * Milliseconds moved per swipe step, so each qualifying move event jumps 10 seconds.
     */
    private int acceleratStep = 10000;
    /**
     * Records which layout the screen button applied last, so the next press switches to the other
     * one.
     */
    private boolean fullscreen = false;
    /**
     * Whether the controller bar is in its shown position; it flips only when a slide animation
     * ends.
     */
    private boolean videoControllerShow=true;
    private FrameLayout viewBox;
    /**
     * True while a controller slide runs, so taps during the 200 ms animation are ignored.
     */
    private boolean animation=false;
    private int Y_add=-1;

    /**
     * Built with the no-argument Handler, so it binds to the looper of the thread that creates the
     * view; the timer's ticks are handed to that thread before any view is touched.
     */
    private  Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIDEO_SEEKBAR:
                    updateVideoSeekBar();
                    break;
            }
        }
    };
    private String TAG="Videoplayer";

    public CommmonVideoview(Context context) {
        this(context, null);
    }

    public CommmonVideoview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; the child views do not exist until onFinishInflate runs initview.
     */
    public CommmonVideoview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initview();
    }

    /**
     * Inflates the layout without a parent and registers this object as listener for the seek bar,
     * the buttons, the playback events and the picture area. It then adds the inflated tree as a
     * child. The overlay play image starts hidden.
     */
    private void initview() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.myvideoview, null);
        viewBox=(FrameLayout)view.findViewById(R.id.viewBox);
        videoView = (MyVideoView) view.findViewById(R.id.myvideoview);
        videoPauseBtn = (LinearLayout) view.findViewById(R.id.videoPauseBtn);
        screenSwitchBtn = (LinearLayout) view
                .findViewById(R.id.screen_status_btn);
        videoControllerLayout = (LinearLayout) view
                .findViewById(R.id.videoControllerLayout);
        touchStatusView = (LinearLayout) view.findViewById(R.id.touch_view);
        touchStatusImg = (ImageView) view.findViewById(R.id.touchStatusImg);
        shou_alert = (TextView) view.findViewById(R.id.myvideoview_text);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        touchStatusTime = (TextView) view.findViewById(R.id.touch_time);
        videoCurTimeText = (TextView) view.findViewById(R.id.videoCurTime);
        videoTotalTimeText = (TextView) view.findViewById(R.id.videoTotalTime);
        videoSeekBar = (SeekBar) view.findViewById(R.id.videoSeekBar);
        videoPlayImg = (ImageView) view.findViewById(R.id.videoPlayImg);
        videoPlayImg.setVisibility(View.GONE);
        videoPauseImg = (ImageView) view.findViewById(R.id.videoPauseImg);
        videoSeekBar.setOnSeekBarChangeListener(this);
        videoPauseBtn.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        screenSwitchBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        viewBox.setOnTouchListener(this);
        viewBox.setOnClickListener(this);
        addView(view);
    }

    /**
     * Plays a video from the beginning: both stored positions are reset to 0, so the cap is 0 and
     * forward seeking is blocked until playback raises it. The controls stay disabled and the
     * loading view stays visible until onPrepared.
     */
    public void start(String Url) {
        MyVideoPlayerData.reserve_position = 0;
        MyVideoPlayerData.reserve_Max_position = 0;
        shou_alert.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        videoPlayImg.setVisibility(View.INVISIBLE);
        videoPauseBtn.setEnabled(false);
        videoSeekBar.setEnabled(false);
        videoView.setVideoURI(Uri.parse(Url));
        videoView.setOnPreparedListener(this);
    }

    /**
     * Like start(String), but resumes at Maxduration in milliseconds, which becomes both the
     * stored position and the cap. onPrepared seeks there, so 90000 starts at 01:30 and allows
     * seeking anywhere up to that point.
     */
    public void start(String Url, int Maxduration) {
        shou_alert.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        videoPlayImg.setVisibility(View.INVISIBLE);
        MyVideoPlayerData.reserve_position = Maxduration;
        MyVideoPlayerData.reserve_Max_position = Maxduration;
        videoPauseBtn.setEnabled(false);
        videoSeekBar.setEnabled(false);
        videoView.setVideoURI(Uri.parse(Url));
        videoView.setOnPreparedListener(this);
    }

    /**
     * Runs once a second through the handler. Ticks while paused change nothing, so the cap grows
     * only from real playback: at 95000 ms with a cap of 90000, the cap becomes 95000.
     */
    private void updateVideoSeekBar() {
        if (videoView.isPlaying()) {
            videoSeekBar.setProgress(videoView.getCurrentPosition());
            if (videoView.getCurrentPosition()>MyVideoPlayerData.reserve_Max_position){
                MyVideoPlayerData.reserve_Max_position=videoView.getCurrentPosition();
            }
            MyVideoPlayerData.reserve_position = videoView.getCurrentPosition();
        }
    }


    /**
     * 点按图像可以显示控制器，再次点击隐藏
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewBox:
                    // Hiding moves the bar down by its own height and showing moves it up by the
                    // same amount. The state flips in onAnimationEnd.
                    float videoControllerLayout_y=videoControllerLayout.getY();
                   if (!animation&&videoControllerShow) {
                       animation=true;
                    ObjectAnimator animator=ObjectAnimator.ofFloat(videoControllerLayout,"y",videoControllerLayout_y,videoControllerLayout_y+videoControllerLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                    }else {
                       if (!animation) {
                           animation = true;
                           ObjectAnimator animator = ObjectAnimator.ofFloat(videoControllerLayout, "y", videoControllerLayout_y, videoControllerLayout_y-videoControllerLayout.getHeight());
                           animator.setDuration(200);
                           animator.start();
                           animator.addListener(this);
                       }
                   }
                break;
            case R.id.videoPauseBtn:
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.screen_status_btn:
                // The cast requires the context to be an Activity. The requested orientation is
                // the opposite of the current one, while the layout height switches on its own
                // through the fullscreen flag.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (!fullscreen) {
                    setFullScreen();
                } else {
                    setNormalScreen();
                }
                break;
            case R.id.videoPlayImg:
                play();
                break;
            default:
                break;
        }
    }

    /**
     * Resumes from wherever the player stopped and switches the icons to the playing state.
     */
    private void play() {
        videoView.start();
        videoPlayImg.setVisibility(View.INVISIBLE);
        videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
    }

    /**
     * Seeks before starting so that playback resumes at the chosen point, and records that point
     * as the latest position. The cap is not checked here, so callers clamp first.
     */
    private void play(int progress) {
        videoView.seekTo(progress);
        if(!videoView.isPlaying()){
            videoView.start();
        }
        videoSeekBar.setProgress(progress);
        videoPlayImg.setVisibility(View.INVISIBLE);
        videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
        MyVideoPlayerData.reserve_position = progress;
    }

    /**
     * The overlay play image becomes visible, so a tap on it resumes playback.
     */
    public void pause() {
        videoView.pause();
        videoPauseImg.setImageResource(R.mipmap.icon_video_play);
        videoPlayImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for timer updates as well as for drags, so the current-time label follows playback;
        // 125000 ms shows 02:05.
        int[] curTime = this.getMinuteAndSecond(progress);
        videoCurTimeText.setText(String.format("%02d:%02d", curTime[0], curTime[1]));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses while dragging; onStopTrackingTouch restarts playback in both of its branches.
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clamps the drop point to the cap. With a cap of 90000 ms, a drop at 60000 plays from
        // there, while a drop at 120000 plays from 90000 and shows a toast reading 01:30. A drop
        // exactly on the cap also takes the toast branch.
        if (videoSeekBar.getProgress()<MyVideoPlayerData.reserve_Max_position){
            play(videoSeekBar.getProgress());
        }else{
          play(MyVideoPlayerData.reserve_Max_position);
            int[] curTime=getMinuteAndSecond(MyVideoPlayerData.reserve_Max_position);
            Toast.makeText(getContext(),"您当前观看的最大进度是"+String.format("%02d:%02d", curTime[0], curTime[1]),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh ticks once the view leaves the window; only the fresh-preparation
        // branch of onPrepared creates a new timer.
        timer.cancel();
    }

    @Override//视频因播放异常而无法播放
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returns false, reporting the error as not handled by this listener.
        return false;
    }

    /**
     * Marks the next onPrepared as a resume and shows the paused state with the overlay play
     * image.
     */
    private void setEnterBack(int currentPosition) {
        isBack = true;
        videoView.pause();
        videoPauseImg.setImageResource(R.mipmap.icon_video_play);
        videoPlayImg.setVisibility(View.VISIBLE);
    }

    @Override//用于在视频数据加载之后做一些动画的衔接处理或对视频播放做一些设置和准备。
     public void onPrepared(MediaPlayer mediaPlayer) {
        // The duration in milliseconds becomes the seek bar maximum, so bar progress and player
        // positions share one unit.
        video_duration = videoView.getDuration();
        int[] totalTime = getMinuteAndSecond(video_duration);
        videoTotalTimeText.setText(String.format("%02d:%02d", totalTime[0], totalTime[1]));
        formatTotalTime = String.format("%02d:%02d", totalTime[0], totalTime[1]);
        videoSeekBar.setMax(video_duration);
        loading.setVisibility(View.GONE);
        // Both branches seek to the cap and start playback. Only a fresh preparation replaces the
        // timer; a resume after setEnterBack clears isBack and keeps the existing one.
        if (!isBack) {
            videoView.seekTo(MyVideoPlayerData.reserve_Max_position);
            videoView.start();
            videoPauseBtn.setEnabled(true);
            videoSeekBar.setEnabled(true);
            videoPlayImg.setVisibility(View.INVISIBLE);
            videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
            // Refreshes the seek bar once a second for the rest of playback; the task of an earlier
            // video is dropped with its timer.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    videoHandler.sendEmptyMessage(UPDATE_VIDEO_SEEKBAR);
                }
            }, 0, 1000);
        } else {
            isBack = false;
            videoPauseBtn.setEnabled(true);
            videoSeekBar.setEnabled(true);
            videoView.seekTo(MyVideoPlayerData.reserve_Max_position);
            videoView.start();
            videoPlayImg.setVisibility(View.INVISIBLE);
            videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
        }
    }

    /**
     * Integer division drops leftover milliseconds, and minutes are not wrapped into hours: 125999
     * ms gives {2, 5}, and 3725000 ms gives {62, 5}, shown as 62:05.
     */
    private int[] getMinuteAndSecond(int mils) {
        int totalSeconds = mils / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return new int[]{minutes, seconds};
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ends the slide started in onClick: taps are accepted again and the new controller
        // position is recorded.
        this.animation=false;
        videoControllerShow=!videoControllerShow;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Moves both the player and the bar back to the cap and switches to the paused icons, so
        // the overlay play image can restart playback from there.
        videoView.seekTo(MyVideoPlayerData.reserve_Max_position);
        videoSeekBar.setProgress(MyVideoPlayerData.reserve_Max_position);
        videoPauseImg.setImageResource(R.mipmap.icon_video_play);
        videoPlayImg.setVisibility(View.VISIBLE);
    }

    public void setFullScreen() {
        // Fills the parent in both directions; requestLayout makes the video view measure itself
        // again at the new size.
        Log.d(TAG, "setFullScreen");
        touchStatusImg.setImageResource(R.mipmap.iconfont_exit);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.requestLayout();
        fullscreen = true;
    }

    public void setNormalScreen() {
        Log.d(TAG, "setNormalScreen");
        touchStatusImg.setImageResource(R.mipmap.iconfont_enter_32);
        // Normal mode fixes the height at 400 pixels, the unit LayoutParams uses.
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        videoView.requestLayout();
        fullscreen = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the picture area's own click handling run after this listener,
        // which is how taps reach onClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Swipes are tracked only during playback. The press records the start point and
                // seeds position from the player.
                if (videoView.isPlaying()) {
                    touch_start_X =event.getRawX();
                    touch_start_Y =event.getRawY();
                    position = videoView.getCurrentPosition();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release after at least one swipe step seeks. A target beyond the cap
                // seeks to the cap and shows a toast: a target of 95000 with a cap of 90000 seeks
                // to 90000. Returning true while the controller is shown consumes the release, so
                // the swipe does not also hide the controller; while it is hidden, the release
                // falls through.
                if (X_add != -1) {
                    if (X_add>MyVideoPlayerData.reserve_Max_position){
                        int[] curTime=getMinuteAndSecond(MyVideoPlayerData.reserve_Max_position);
                        Toast.makeText(getContext(),"您当前观看的最大进度是"+String.format("%02d:%02d", curTime[0], curTime[1]),
                                Toast.LENGTH_SHORT).show();
                        updateProgress(MyVideoPlayerData.reserve_Max_position);
                    }else {
                        updateProgress(X_add);
                    }
                    touchStatusView.setVisibility(View.GONE);
                    X_add = -1;
                    if(videoControllerShow) {
                       return true;
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (videoView.isPlaying()) {
                    float x2 = event.getRawX();
                    float deltaX = x2 - touch_start_X;
                    // Each event is compared with the previously handled point, so a step needs a
                    // move of more than 10 pixels between two events. Moves of 2 to 10 pixels only
                    // show the status view and reset the start point.
                    if (Math.abs(deltaX) > 1) {
                        if (touchStatusView.getVisibility() != View.VISIBLE) {
                            touchStatusView.setVisibility(View.VISIBLE);
                        }
                        touch_start_X =x2;
                        if (deltaX > 10) {//SHOW ACCELERAT TIME
                            // Steps forward only while below the cap, so position can pass the cap
                            // by at most one step: 85000 with a cap of 90000 becomes 95000, and
                            // ACTION_UP clamps it. The duration bound is applied afterwards.
                            if (position<MyVideoPlayerData.reserve_Max_position){
                            position += acceleratStep;
                            }
                            if (position > video_duration) {
                                position = video_duration;
                            }
                            X_add = position;
                            touchStatusImg.setImageResource(R.mipmap.ic_fast_forward_white_24dp);
                            int[] curTime = getMinuteAndSecond(position);
                            touchStatusTime.setText(String.format("%02d:%02d", curTime[0], curTime[1]) + "/" + formatTotalTime);
                        } else if (deltaX < -10) {//SHOW REWIND TIME
                            // Rewind has no cap check and stops at 0; 5000 becomes 0.
                            position -= acceleratStep;
                            if (position < 0) {
                                position = 0;
                            }
                            X_add = position;
                            touchStatusImg.setImageResource(R.mipmap.ic_fast_rewind_white_24dp);
                            int[] curTime = getMinuteAndSecond(position);
                            touchStatusTime.setText(String.format("%02d:%02d", curTime[0], curTime[1]) + "/" + formatTotalTime);
                        }
                    }
                    break;
                } else {
                    return false;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Seeks and moves the bar without starting playback or updating reserve_position.
     */
    private void updateProgress(int progress) {
        videoView.seekTo(progress);
        videoSeekBar.setProgress(progress);
    }

    public boolean isPlaying(){
        return videoView.isPlaying();
    }
}
