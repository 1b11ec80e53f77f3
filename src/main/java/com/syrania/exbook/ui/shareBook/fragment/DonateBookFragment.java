/*
 * Shows the book-donation event page: onCreateView inflates the layout, binds its views and click
 * handlers through ButterKnife, hides the title bar's search label, sets the title and fills the
 * explanation with HTML-formatted text. Clicks reach onViewClicked, which either pops this screen
 * or replaces it with the rank or book-selection screen. The Unbinder obtained in onCreateView is
 * released in onDestroyView, so the bound view fields are only valid between those two calls.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.fragment.base.SupportFragment;

public class DonateBookFragment extends SupportFragment {
    /**
     * Arguments are an empty Bundle; nothing in this class reads them.
     */
    public static DonateBookFragment newInstance(){
        Bundle args = new Bundle();
        DonateBookFragment fragment = new DonateBookFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.iv_btn)
    ImageView ivBtn;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_explain)
    TextView tvExplain;

    /**
     * Set by ButterKnife.bind in onCreateView and used once by onDestroyView; if the view was
     * never created, unbind would be called on null.
     */
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout's root unattached and ignores its XML
        // layout params; the framework attaches the returned view.
        View content = inflater.inflate(R.layout.fragment_donate_book,null);
        // The bound fields are null until this call, so every view access below must come after
        // it.
        unbinder = ButterKnife.bind(this,content);
        titleBarSearchTv.setVisibility(View.GONE);
        titleNameTv.setText("阅读送温暖");
        // Html.fromHtml turns the br tags into line breaks and the font tags into coloured spans;
        // set as plain text, the tags would show literally.
        tvExplain.setText(Html.fromHtml("01线上捐书登记<br/>（1）请先扫描待捐赠书籍背面条形码，" +
                "<font color=\"#40b0ff\">上传书籍</font>到“漂流书籍”中，然后点击“<font color=\"#40b0ff\">我要捐书</font>”，选择要捐赠的书籍，提交即可完成线上登记。<br/>" +
                "（2）登记成功后，工作人员将会联系您，并到学校指定收书点进行统一收书。<br/><br/>" +
                "02关于志愿者<br/>" +
                "（1）本次活动共选5名志愿者，从广州前往黄山；<br/>" +
                "（2）根据实际收书情况，捐赠书籍数量最多的一位同学可直接被选为志愿者；<br/>" +
                "（3） " +
                "所有参与捐书的同学都可以报名参加志愿者活动，请将简历投向邮箱：volunteer@mail.example" +
                "，我们将联系这些同学，并从中选取4位成为本次活动的志愿者；<font color=\"#40b0ff\">简历包括：姓名、性别、学校、年级、专业、个人简介、联系电话，并附带生活照片。</font>" +
                "<br/>（4）志愿者在本次活动的交通、住宿、伙食费用由示例应用提供。<br/><br/>" +
                "03主要任务<br/>" +
                "（1）“知识改变命运”" +
                "，将收集回来的书籍投放于村里指定区域，建立一所小型图书馆。进行公益支教和阅读推广活动，" +
                "建立和培养当地青少年儿童的阅读习惯。<br/>" +
                "（2）“入乡随俗”，向当地村民拜访和交流了解异乡生活习惯、民俗文化。<br/>" +
                "（3）“献爱心，送温暖”，为家庭困难、行动不便的残疾人进行义工和物资捐赠。<br/><br/>" +
                "04其它<br/>" +
                "（1）收集到的每一本书，都有专门的传书编号，捐书者可通过示例应用APP或“共享书籍”小程序查看书籍的投放场景；<br/>" +
                "（2）对实际捐书数量最多的前50名同学，我们还准备了小礼品赠送；<br/>" +
                "（3）志愿者有自由时间，可欣赏黄山美景，品尝当地美食，参与民俗文化活动。<br/>" +
                "（4）活动行程会有摄影团队跟随，我们会为活动过程拍摄一部纪录片。<br/>" +
                "（5）本次活动最终解释权归示例公司所有。<br/><br/>" +
                "05活动时间<br/>" +
                "（1）线上捐书截止时间：2017年12月15日<br/>（2）收书日期：2017年12月18日-25日（以短信通知各校园内具体收书时间地点）<br/>" +
                "（3）志愿者简历投放截止日期：2017年12月31日<br/>（4）志愿者名单公布日期：2018年1月5日<br/>" +
                "（5）公益行程：出发时间根据志愿者寒假日期来定。"));
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and removes the three click listeners; a second unbind on the
        // same binding throws IllegalStateException.
        unbinder.unbind();
    }


    @OnClick({R.id.title_bar_back_iv, R.id.tv_rank, R.id.iv_btn})
    public void onViewClicked(View view) {
        // All three ids reach here through debounced listeners, so a quick double tap does not
        // start two screens.
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                this.pop();
                break;
            case R.id.tv_rank:
                // The rank screen replaces this one rather than stacking above it.
                startWithPop(DonateRankFragment.newInstance());
                break;
            case R.id.iv_btn:
                startWithPop(SelectDonateBookFragment.newInstance());
                break;
        }
    }
}
