/*
 * Shows a donation summary card and shares a screenshot of it. newInstance packs the nick name and
 * book count into the arguments, and onCreateView binds the views and fills the card from them.
 * The share button renders the card container into a bitmap, saves it through HttpDealUtils and
 * opens the ShareSDK share panel on a fixed image path.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrania.exbook.R;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.utils.HttpDealUtils;
import com.ruffian.library.RTextView;

import java.io.IOException;

public class DonateShareFragment extends SupportFragment {
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_hint_1)
    TextView tvHint1;
    @BindView(R.id.tv_hint_2)
    TextView tvHint2;
    @BindView(R.id.rtv_share)
    RTextView rtvShare;
    @BindView(R.id.lly_content)
    FrameLayout llyContent;

    Unbinder unbinder;

    /**
     * The keys "name" and "count" are read back in showShareInfo, so the fragment has to be built
     * through this method to have arguments.
     */
    public static DonateShareFragment newInstance(String name,int count){
        Bundle bundle=new Bundle();
        bundle.putString("name",name);
        bundle.putInt("count",count);
        DonateShareFragment fragment=new DonateShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means no container supplies layout parameters for the
        // layout's root.
        View view=inflater.inflate(R.layout.fragment_share_donate,null);
        unbinder= ButterKnife.bind(this,view);
        showShareInfo();
        return view;
    }

    private void showShareInfo(){
        Bundle bundle=getArguments();
        String name=bundle.getString("name");
        // Without a stored count this defaults to 0, and the hint then shows 0 books.
        int count= bundle.getInt("count",0);
        tvNickName.setText(name);
        tvHint1.setText("愿意捐赠"+count+"本书");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.rtv_share)
    public void onViewClicked() {
        try {
            // Captures the card as currently laid out. It must have a non-zero width and height,
            // because Bitmap.createBitmap rejects a zero size.
            Bitmap bitmap=captureView(llyContent);
            HttpDealUtils.saveBitmapToCache(bitmap, "/share_pic.png");
            // Runs only after the save returns normally, and the image path in share() ends in the
            // same file name passed to the save. An IOException skips sharing and only prints the
            // trace.
            share();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private Bitmap captureView(View view){
        Bitmap bitmap=null;
        if (view==null)
            return null;
        bitmap=Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void share() {
        //share
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath("/sdcard/syrania/cache/share_pic.png");
        oks.setSite("超级传书");
        // 启动分享GUI
        oks.show(activity);
        }
}
