package com.talnedex.module.sharevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SlidingDrawer;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import com.talnedex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareActivity extends Activity {

  private VideoView videoView;

  Context context;

  GridView gridView;

  /**
   * Whitelist of fully qualified activity class names; a resolved share target appears in the grid
   * only if its activity name equals one of these exactly.
   */
  String[] shareActivityArr = new String[]{"com.yxcorp.gifshow.activity.UriRouterActivity", "com.ss.android.ugc.aweme.share.SystemShareActivity", "com.tencent.mobileqq.activity.JumpActivity","com.tencent.mm.ui.tools.ShareImgUI","com.sina.weibo.composerinde.ComposerDispatchActivity"};

  String vpath;

  /**
   * Untyped list of ShareInfo; the same list backs ShareAdapter, so grid positions index straight
   * into it.
   */
  List shareInfolist;

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_main);
    this.context =this;

    // initView must run first, since onPlay, initListener and initShareList all use the views it
    // looks up.
    initView();
    onPlay();
    initListener();
    initShareList();

    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    builder.detectFileUriExposure();

  }

  private SlidingDrawer mSlidingDrawer;

  private void initListener() {
    mSlidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

      @Override
      public void onScrollStarted() {

      }

      @Override
      public void onScrollEnded() {

      }
    }
    );
    mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

      @Override
      public void onDrawerOpened() {

      }
    });
    mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

      @Override
      public void onDrawerClosed() {

      }
    });


    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped position maps directly to its resolved activity because shareInfolist is the
        // adapter's own data.
        ShareInfo shareInfo = (ShareInfo) shareInfolist.get(position);
        onShare(shareInfo.getResolveInfo());
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }
    });
  }

  private void initView() {
    videoView = findViewById(R.id.video_view);
    gridView = findViewById(R.id.gridview);
    mSlidingDrawer = findViewById(R.id.slidingDrawer);
    // Opening the drawer here makes the share grid visible as soon as the screen appears.
    mSlidingDrawer.open();

  }


  private void onPlay() {

    String videoPath = getIntent().getStringExtra("videoPath");
    vpath = "file://" + videoPath;
    videoView.setVideoPath(vpath);
    // 启动
    videoView.start();
    // 获取焦点
    videoView.requestFocus();
    // 准备完成回调
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      @Override
      public void onPrepared(MediaPlayer mp) {
        // 开始播放
        mp.start();
        // 设置循环播放
        mp.setLooping(true);


      }
    });


  }


  /**
   * 跳转到指定应用
   */
  private void onShare(ResolveInfo resolveInfo) {
    try {

      Uri uri = Uri.parse(vpath);

      Intent intent = new Intent(Intent.ACTION_SEND);
      // Naming the exact package and activity sends the intent to that app without showing the
      // system chooser.
      ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
      intent.setComponent(componentName);
      intent.setType("video/*");
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);

    } catch (Exception e) {
      // Any failure to launch is only printed, so the tap has no visible effect.
      e.printStackTrace();
    }
  }

  /**
   * 初始分享应用列表
   */
  public void initShareList() {

    shareInfolist = new ArrayList();
    List<ResolveInfo> scanAppList = getShareTargets((Activity) context);
    for (int i = 0; i < scanAppList.size(); i++) {
      ResolveInfo resolveInfo = scanAppList.get(i);
      ActivityInfo activityInfo = resolveInfo.activityInfo;
      ((Activity) context).getApplication().getPackageManager();
      // Matching is by activity class name only; the package name is not compared.
      if (Arrays.asList(shareActivityArr).contains(activityInfo.name)) {
        //应用信息
        ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
        //当前应用的名称
        PackageManager packageManager = getPackageManager();
        String title = applicationInfo.loadLabel(packageManager).toString();
        //当前应用的图标
        Drawable icon = applicationInfo.loadIcon(packageManager);
        ShareInfo shareInfo = new ShareInfo(title, resolveInfo, icon);
        shareInfolist.add(shareInfo);
      }
    }
    // If no whitelisted app is installed, the list is empty and the grid shows nothing.
    gridView.setAdapter(new ShareAdapter(context, shareInfolist));

  }

  /**
   * 获取可以分享的应用
   */

  @SuppressLint("WrongConstant")
  private List<ResolveInfo> getShareTargets(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_SEND, null);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setType("video/*");
    return activity.getPackageManager().queryIntentActivities(intent,
        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);


  }




}
