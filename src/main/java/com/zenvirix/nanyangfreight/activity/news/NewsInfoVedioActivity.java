/*
 * Shows a news item as a video page: the window goes fullscreen without a title, the base top
 * layout is emptied, a JzvdStd player is set up with the news link URL and a cover image, and a
 * NewsDetailFragment is added below it for comments. initView inflates the layout and assigns the
 * player, container and back button, which initListeners and initValues then dereference, so it
 * has to run before them. Jzvd.releaseAllVideos is called on every pause, and a back press is
 * offered to Jzvd before the activity handles it.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.fragment.news.NewsDetailFragment;
import com.zenvirix.nanyangfreight.model.news.NewsInfoModel;

import java.util.ArrayList;

/**
 * <p>Description:新闻详情页面 视频</p>
 */
public class NewsInfoVedioActivity extends BaseNewsInfoActivity {

    /**
     * Assigned in initView; its posterImageView receives the cover that Glide loads in initValues.
     */
    private JzvdStd videoPlayer;
    /**
     * Container whose height initValues sets from the screen width, replacing whatever the layout
     * file declared.
     */
    private FrameLayout videoContainer;
    private ImageView backButton;

    //Comment Area
    private NewsDetailFragment commentFragment;

    @Override
    public void initListeners() {
        super.initListeners();
        // The back icon calls finish() directly, so it skips the Jzvd.backPress check that the
        // system back key goes through in onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Video Player
    }

    @Override
    public boolean initOnCreate() {
        return super.initOnCreate();
    }

    @Override
    public void initValues() {
        super.initValues();
        // Removes every child of the base activity's top layout, so no title bar sits above the
        // video on this page.
        getBaseTopLayout().removeAllViews();
        // The comment fragment goes into R.id.fl_detail_comment of the inflated layout; commit()
        // is asynchronous, so the fragment is not attached yet when the following lines run.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        commentFragment = new NewsDetailFragment();
        transaction.add(R.id.fl_detail_comment, commentFragment);
        transaction.commit();

        // The player takes the news link URL as its source and an empty string as its title.
        videoPlayer.setUp(getNewsInfo().getLink_url(), "");
        //Set Width
        int width = ScreenUtils.getScreenWidth(getPageContext());
        // Height is width * 3 / 5 in integer math, a 5:3 box: a 1080 px wide screen gives 648 px,
        // a 720 px screen gives 432 px.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                width * 3 / 5);
        videoContainer.setLayoutParams(pa);

        //Set Cover
        NewsInfoModel model = getNewsInfo();
        // The default drawable shows while the cover loads and stays there if loading fails.
        Glide.with(this).load(model.getVideo_img())
                .placeholder(R.drawable.default_ic).error(R.drawable.default_ic).into(videoPlayer.posterImageView);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_news_vedio, null);
        // These fields are assigned only here; initListeners and initValues rely on this having
        // run first.
        videoPlayer = (JzvdStd) ViewUtils.findView(view, R.id.jc_video_player);
        videoContainer = (FrameLayout) ViewUtils.findView(view, R.id.fl_video_container);
        backButton = (ImageView) ViewUtils.findView(view, R.id.iv_vedio_back);
        return view;
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> list) {
        //No ImageView
    }

    @Override
    protected void onCommentSent() {
        //Operate after comment sent
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, so both window
        // settings come before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause, so every Jzvd player is released each time the page leaves the
        // foreground, not only when it is destroyed.
        Jzvd.releaseAllVideos();
    }

    /**
     * Would only log player events: codes 0–12, 101 and 102 under their names, any other code as
     * "unknow". The player library here (Jzvd) has no user-action listener, so nothing registers
     * it and it logs nothing.
     */
    class PlayerEventListener {
        /**
         * The title is the first extra argument when one is passed, otherwise an empty string; for
         * example what = 3 with objects {"Clip"} logs ON_CLICK_PAUSE with title Clip, while an
         * unlisted code such as 50 logs only "unknow", without title, URL or screen.
         */
        public void onEvent(int what, String url, int screen, Object... objects) {

            Object tittle = "";
            if (objects.length != 0) {
                tittle = objects[0];
            }

            switch (what) {
                case 0:
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 1:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 2:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 3:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 4:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 5:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 6:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 7:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 8:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 9:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 10:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 11:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 12:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 101:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                case 102:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK title is : " + tittle +  " url is : " + url + " screen is : " + screen);
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

}
