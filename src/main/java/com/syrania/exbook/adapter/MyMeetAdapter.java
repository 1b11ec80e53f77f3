/*
 * Lists meeting partners and chooses each row's buttons and hint from the partner's tryst status.
 * Each constructor sets at most one of two modes: isEnded replaces the actions with a single 结束
 * button, and showImpression turns status 5 into an 印象 button. Taps on the cancel button and the
 * avatar, and on the dating button outside ended mode, are registered as child clicks of the base
 * adapter for the host to handle. The view fields are rebound to the row being converted on each
 * call.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;
import com.ruffian.library.RTextView;

import java.util.List;

/**
 * 我的 见面list
 */

public class MyMeetAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    @BindView(R.id.riv_user_head)
    RoundImageView rivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.rtv_dating)
    RTextView rtvDating;
    @BindView(R.id.rtv_cancel)
    RTextView rtvCancel;
    @BindView(R.id.tv_text_hint)
    TextView tvTextHint;

    /**
     * Set only by the (data, isEnded) constructor; when true, statuses are ignored and every row
     * gets the same end button.
     */
    boolean isEnded = false;

    /**
     * Set only by the (showImpression, data) constructor; it affects only rows whose status is 5.
     */
    boolean showImpression = false;

    public MyMeetAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_meet_my, data);
    }

    public MyMeetAdapter(@Nullable List<UserBean> data, boolean isEnded) {
        super(R.layout.item_meet_my, data);
        this.isEnded = isEnded;
    }

    public MyMeetAdapter(boolean showImpression, @Nullable List<UserBean> data) {
        super(R.layout.item_meet_my, data);
        this.showImpression = showImpression;
    }


    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        ButterKnife.bind(this, helper.itemView);
        HttpDealUtils.loadRoundImage(rivUserHead, item.getPhoto());
        tvUserName.setText(item.getNickname());
        UiHelper.setGenderIcon(ivSex, item.getSex());
        // Child-click registration is repeated on every bind so that recycled rows keep reporting
        // these views.
        helper.addOnClickListener(R.id.rtv_cancel);
        helper.addOnClickListener(R.id.riv_user_head);
        // In ended mode only the cancel button stays; it is relabelled and the dating button and
        // hint are hidden, whatever the status.
        if (isEnded) {
            rtvCancel.setText("结束");
            rtvDating.setVisibility(View.GONE);
            tvTextHint.setVisibility(View.GONE);
        } else {
            helper.addOnClickListener(R.id.rtv_dating);
            // Status 1 shows just 邀请, status 2 shows 取消 beside 赴约 or 查看, statuses 3 and 4 show a
            // text hint, and status 5 depends on showImpression. Any other value leaves the views
            // as the recycled row last had them.
            switch (item.getTrystStatus()) {
                case 1:
                    updateActionVisibility(true);
                    rtvDating.setText("邀请");
                    // Hidden after the helper made it visible, so status 1 rows offer only the
                    // invite button.
                    rtvCancel.setVisibility(View.GONE);
                    break;
                case 2:
                    updateActionVisibility(true);
                    rtvCancel.setText("取消");
                    // Clearing the tag keeps a recycled row from carrying over the "comment" tag
                    // set for impression rows.
                    rtvCancel.setTag(null);
                    // When the row user's id equals its inviteFrom value, the dating button reads
                    // 赴约; otherwise it reads 查看.
                    if (item.getId() == item.getInviteFrom()) {
                        rtvDating.setText("赴约");
                    } else {
                        rtvDating.setText("查看");
                    }
                    break;
                case 3:
                    updateActionVisibility(false);
                    tvTextHint.setText("已确认");
                    break;
                case 4:
                    updateActionVisibility(false);
                    tvTextHint.setText("已取消");
                    break;
                case 5:
                    if (!showImpression) {
                        updateActionVisibility(false);
                        tvTextHint.setText("已结束");
                    } else {
                        // The helper is not used here because the wanted state, cancel shown with
                        // dating and hint hidden, is neither of its two states. The "comment" tag
                        // marks the reused cancel button as an impression action.
                        rtvCancel.setVisibility(View.VISIBLE);
                        rtvCancel.setText("印象");
                        rtvCancel.setTag("comment");
                        rtvDating.setVisibility(View.GONE);
                        tvTextHint.setVisibility(View.GONE);
                    }
                    break;
            }
            if (item.getTrystStatus() == 2) {

            } else if (item.getTrystStatus() == 1) {

            }
        }
    }

    /**
     * Switches between the two common row states: true shows both buttons and hides the hint,
     * false hides both buttons and shows the hint.
     */
    private void updateActionVisibility(boolean isShow) {
        rtvDating.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rtvCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvTextHint.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
