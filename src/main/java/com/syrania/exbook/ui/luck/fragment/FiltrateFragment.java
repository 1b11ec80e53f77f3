/*
 * Lets the user set match filters (age range, distance, book count, sex) and two account switches.
 * loadSettings fills the controls from the stored user and from a JSON string under "luck_setting"
 * in SharedPrefs. Tapping ok reads the bars and radio group into a LuckSettingBean, saves it as
 * JSON under the same key, sets RESULT_OK for the caller and pops. The two toggles instead call
 * SchoolmatePresenter as soon as they change, and the showAccepted and showRefused callbacks copy
 * the toggle state into the stored user.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.LuckSettingBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.ui.luck.contract.ConsentContract;
import com.syrania.exbook.ui.luck.presenter.SchoolmatePresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RangeSeekBar;
import com.google.gson.Gson;
import com.lizhe.toggle_button.ToggleButton;

import java.util.Arrays;

/**
 * 邂逅筛选
 */

public class FiltrateFragment extends SupportFragment implements ConsentContract.ConsentView {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.seekbar1)
    RangeSeekBar seekbar1;
    @BindView(R.id.seekbar2)
    RangeSeekBar seekbar2;
    @BindView(R.id.seekbar3)
    RangeSeekBar seekbar3;
    @BindView(R.id.toggle_close_all)
    ToggleButton toggleCloseAll;
    @BindView(R.id.rb_nan)
    RadioButton rbNan;
    @BindView(R.id.rb_nv)
    RadioButton rbNv;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.lly_close_chat)
    LinearLayout llyCloseChat;
    @BindView(R.id.tb_close_friend)
    ToggleButton tbCloseFriend;

    /**
     * Read in loadSettings and reused by the presenter callbacks, which update and save it.
     */
    private UserBean user;
    private LoadingDialog progressDialog;
    private SchoolmatePresenter presenter;

    public static FiltrateFragment newInstance() {
        Bundle args = new Bundle();
        FiltrateFragment fragment = new FiltrateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_filtrate_layout, null);
        inflate.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, inflate);
        // Unit labels shown by each range bar: age, distance and book count.
        seekbar1.setUnits("岁");
        seekbar2.setUnits("km");
        seekbar3.setUnits("本");
        presenter = new SchoolmatePresenter(this);

        // Runs before the toggle listeners are attached, so the initial setToggle calls happen
        // with no listener set.
        loadSettings();

        toggleCloseAll.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The switch state goes to the presenter as 1 for on and 0 for off.
                presenter.acceptConsent(on?1:0);
            }
        });

        tbCloseFriend.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                presenter.refuseConsent(on?1:0);
            }
        });
        return inflate;
    }

    private void loadSettings() {
        user = DbHelper.getLastUser(getContext());
        // Only a stored value of 1 shows a switch as on; any other value shows it off.
        toggleCloseAll.setToggle(user.getCloseChat() == 1);
        tbCloseFriend.setToggle(user.getRejectSchoolmate() == 1);

        String setting = (String) SharedPrefs.getValue(getContext(), "luck_setting", "");
        // With nothing saved, the defaults are all sexes, age 0 to 60, distance 100 and book count
        // 20.
        if (TextUtils.isEmpty(setting)) {
            rgGroup.check(R.id.rb_all);
            seekbar1.setValues(0, 60);
            seekbar2.setValue(100);
            seekbar3.setValue(20);
        } else {
            LuckSettingBean settingBean = JsonUtil.fromJson(setting, LuckSettingBean.class);
            // If fromJson gives null, the bars keep their layout values and the sex falls through
            // to all.
            if (settingBean != null) {
                seekbar1.setValues(settingBean.getMinAge(), settingBean.getMaxAge());
                seekbar2.setValue(settingBean.getRadius());
                seekbar3.setValue(settingBean.getMaxBook());
            }
            if (settingBean != null && "男".equals(settingBean.getSex())) {
                rgGroup.check(R.id.rb_nan);
            } else if (settingBean != null && "女".equals(settingBean.getSex())) {
                rgGroup.check(R.id.rb_nv);
            } else {
                rgGroup.check(R.id.rb_all);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_ok:
                //保存用户的搜索条件
                submitFilter();
                break;
        }
    }

    /**
     * Saves the current filter and closes the screen; loadSettings reads the same key on the next
     * visit.
     */
    private void submitFilter() {
        // 获取滑动条峰值
        float[] range1 = seekbar1.getCurrentRange();
        float[] range2 = seekbar2.getCurrentRange();
        float[] range3 = seekbar3.getCurrentRange();
        TestLogger.debug("age:" + Arrays.toString(range1) + "   des:" + Arrays.toString(range2) + "   book:" + Arrays.toString(range3));
        int checkState = rgGroup.getCheckedRadioButtonId();
        // Constructor arguments are range2[0], range1[0], range1[1], 0 and range3[1], each
        // truncated to int, so an age range of 18.7 to 35.2 is stored as 18 and 35.
        LuckSettingBean settingBean = new LuckSettingBean((int) range2[0], (int) range1[0], (int) range1[1], 0, (int) range3[1]);
        // With no button checked the id is -1, no case matches, and the sex stays as the
        // constructor left it.
        switch (checkState) {
            case R.id.rb_nan:
                settingBean.setSex("男");
                break;
            case R.id.rb_nv:
                settingBean.setSex("女");
                break;
            case R.id.rb_all:
                settingBean.setSex("");
                break;
        }
        String json = new Gson().toJson(settingBean);
        TestLogger.debug("保存的数据:"+json);
        SharedPrefs.putValue(getContext(), "luck_setting", json);
        // The result is set before pop so the caller sees RESULT_OK when this fragment returns.
        setFragmentResult(Activity.RESULT_OK, null);
        pop();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showProgressDialog(String msg) {
        progressDialog = UiHelper.showProgressDialog(getContext(), msg);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showAccepted(BaseBean responseBean) {
        // Stores the toggle state at the moment the answer arrives, if the views are still bound.
        if (toggleCloseAll == null) {
            return;
        }
        boolean toggleOn = toggleCloseAll.getToggleOn();
        user.setCloseChat(toggleOn ? 1 : 0);
        // Persisting the user makes loadSettings show the new switch state next time.
        DbHelper.saveUser(getContext(), user);
    }

    @Override
    public void showRefused(BaseBean responseBean) {
        // Returns early when the views are already unbound, as the accept callback does.
        if (tbCloseFriend == null) {
            return;
        }
        boolean toggleOn = tbCloseFriend.getToggleOn();
        user.setRejectSchoolmate(toggleOn ? 1 : 0);
        DbHelper.saveUser(getContext(), user);
    }
}
