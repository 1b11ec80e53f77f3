/*
 * Builds the form for proposing or changing a meet-up with another user. The user picks a time
 * through chained date and time dialogs, types an address and a topic, and may pick a book from
 * SelectBookFragment, whose reply comes back through onChildResult. The meet id, the user id and
 * the is_change flag arrive as fragment arguments. They are read once while the view is created,
 * which also sets the button and title text. On send, submitMeet checks the address and time,
 * converts the time string and hands everything to InvitePresenter, which answers through the
 * InvitationView callbacks. On success the fragment shows a toast, navigates according to the
 * fragment stack and posts a LUCK_UPDATA event on EventBus.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.fragment.base.BaseSupportFragment;
import com.syrania.exbook.ui.luck.contract.InvitationContract;
import com.syrania.exbook.ui.luck.presenter.InvitePresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class MeetSuccessFragment extends BaseSupportFragment implements InvitationContract.InvitationView {

    /**
     * Argument key for the edit flag. Only the three-argument newInstance writes it, so otherwise
     * readArguments falls back to false.
     */
    private static final String IS_CHANGE_KEY = "is_change";
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_topic)
    EditText etTopic;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_send)
    TextView tvSend;
    Unbinder unbinder;
    /**
     * Built by showDateTimePicker as year-month-day hour:minute with no zero padding. For example,
     * month index 2, day 5, hour 9 and minute 7 give a string ending in "-3-5 9:7". An empty value
     * means no time was chosen and makes submitMeet stop.
     */
    String selectedDateTime;
    private InvitePresenter presenter;
    private int meetId;
    private int userId;
    private boolean isChange;
    private LoadingDialog progressDialog;
    /**
     * Book returned by SelectBookFragment. It stays null when the user picks none, and submitMeet
     * then sends an empty id and ISBN.
     */
    private BookInfo selectedBook;
    /**
     * Request code given to startForResult and checked in onChildResult to recognise the book
     * picker's reply.
     */
    private static final int REQUEST_CODE_SELECT_BOOK = 0xfd;


    /**
     * Leaves out the edit flag, so the fragment opens in its non-edit mode.
     */
    public static MeetSuccessFragment newInstance(int userId, int meetId) {

        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("meetId", meetId);
        MeetSuccessFragment fragment = new MeetSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments plus the edit flag. The parameter order here is meetId then userId, which is
     * the reverse of the two-argument overload.
     */
    public static MeetSuccessFragment newInstance(boolean isChange, int meetId,int userId) {
        Bundle args = new Bundle();
        args.putInt("meetId", meetId);
        args.putInt("userId", userId);
        args.putBoolean(IS_CHANGE_KEY, isChange);
        MeetSuccessFragment fragment = new MeetSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_success_meet, null);
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        inflate.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, inflate);
        titleNameTv.setText("碰面成功");
        titleBarSearchTv.setVisibility(View.GONE);
        tvTime.setText("点击选择时间");
        presenter = new InvitePresenter(this);

        // Must follow ButterKnife.bind because it writes to tvSend and titleNameTv. It runs after
        // the default title is set, so edit mode can replace that title.
        readArguments();
        return inflate;
    }

    /**
     * Missing ids default to 0. getArguments is non-null for instances made by either newInstance,
     * since both call setArguments.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        isChange = arguments.getBoolean(IS_CHANGE_KEY, false);
        meetId = arguments.getInt("meetId", 0);
        userId = arguments.getInt("userId", 0);

        if (isChange) {
            tvSend.setText("修改");
            titleNameTv.setText("修改约会");
        } else {
            tvSend.setText("发起");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard before unbinding. After unbind every bound view field is null.
        ToastUtils2.hideKeyboard(getContext());
        unbinder.unbind();
    }

    /**
     * Chains two dialogs. The date dialog starts on today's date; once a date is set it opens a
     * 24-hour time dialog starting at 0:00. Only the time callback writes selectedDateTime and
     * tvTime.
     */
    private void showDateTimePicker() {
        final Calendar c = Calendar.getInstance();
        // Cleared first, so dismissing either dialog leaves no time selected and submitMeet will
        // ask for one again.
        selectedDateTime = "";
        new DatePickerDialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based
                final String datePart = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ";
                new TimePickerDialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        selectedDateTime = datePart + hourOfDay + ":" + minute;
                        tvTime.setText(selectedDateTime);
                    }
                }, 0, 0, true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

    }

    @OnClick({R.id.title_bar_back_iv, R.id.tv_book_name, R.id.tv_time, R.id.tv_send})
    public void onViewClicked(View view) {
        // Each id listed here is wired to this method by the generated binding class.
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                onBackClicked();
                break;
            case R.id.tv_book_name:
                startForResult(SelectBookFragment.newInstance(), REQUEST_CODE_SELECT_BOOK);
                break;
            case R.id.tv_time:
                showDateTimePicker();
                break;
            case R.id.tv_send:
                submitMeet();
                break;
        }
    }

    private void onBackClicked() {
        // Nothing to go back to inside the stack: close the hosting activity
        if (getTopFragment() == null) {
            getActivity().finish();
        } else {
            pop();
        }
    }

    @Override
    public void onChildResult(int requestCode, int resultCode, Bundle data) {
        // Replies with any other request code or a non-OK result are ignored, and the earlier book
        // stays in place.
        if (requestCode == REQUEST_CODE_SELECT_BOOK && resultCode == Activity.RESULT_OK) {
            selectedBook = data.getParcelable("book");
            if (selectedBook != null) {
                tvBookName.setText(selectedBook.getTitle());
            }
        }
    }

    /**
     * Checks run address first, then time, so an empty address is reported even when no time was
     * chosen either. Only an empty string fails; whitespace passes.
     */
    private void submitMeet() {

        String address = etAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils2.showToast("地址不能为空");
            return;
        }

        if (TextUtils.isEmpty(selectedDateTime)) {
            ToastUtils2.showToast("您还未选择约会时间喔");
            return;
        }
        // Converts the picker string with the pattern yyyy-MM-dd HH:mm. The result is logged and
        // sent as the meet time.
        String timestamp = HttpDealUtils.parseTimestamp(selectedDateTime, "yyyy-MM-dd HH:mm");
        TestLogger.debug("转换后的时间:" + timestamp);

        // Book fields default to empty strings when no book was picked.
        String bookId = "";
        String bookIsbn = "";
        if (selectedBook != null) {
            bookId = selectedBook.getId();
            bookIsbn = selectedBook.getIsbn();
        }

        // The edit flag selects which presenter method runs. The branch that calls
        // createInvitation also passes the id of the last user stored by DbHelper.
        if (isChange) {
            presenter.createInvitation(meetId, userId, DbHelper.getLastUser(getContext()).getId(),
                    timestamp, address, etTopic.getText().toString(), bookId,
                    bookIsbn);
        } else {
            presenter.updateInvitation(meetId, userId, timestamp, address, etTopic.getText().toString(),bookId,bookIsbn);

        }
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
    public void showInvitation(BaseBean result) {

        ToastUtils2.showToast("发起邀约成功");
        // If no fragment sits above this one, this fragment is replaced by the exit variant of
        // DateInfoFragment. Otherwise, edit mode returns RESULT_OK to the starter and pops.
        // Non-edit mode pops and then opens DateInfoFragment for the same meetId.
        if (getTopFragment() == null) {
            startWithPop(DateInfoFragment.newExitInstance(meetId, true));
        } else {
            if (isChange) {
                setResult(Activity.RESULT_OK, (Bundle) null);
                pop();
            } else {
                pop();
                startWithPop(DateInfoFragment.newInstance(meetId));
            }
        }
        // Posted after navigation, so every subscriber to LUCK_UPDATA hears of the change.
        EventBus.getDefault().post(new MyEvent(MyEvent.LUCK_UPDATA));
    }


    @Override
    public void showProgressDialog(String message) {
        // Only the latest dialog is kept. A second call before dismissal replaces the reference,
        // and the earlier dialog can then no longer be dismissed here.
        progressDialog = UiHelper.showProgressDialog(getContext(), message);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
