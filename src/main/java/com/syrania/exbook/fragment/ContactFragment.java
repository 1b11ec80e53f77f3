/*
 * Maintains the contact list: friends are fetched from the server, stored locally, turned into
 * sorted chat contacts on a worker thread and passed back to the main thread through EventBus.
 * Every list posted back, whether built from a fresh fetch or reloaded from the local contact
 * store, is sorted first and then gets two fixed entries at indices 0 and 1, which the item click
 * handler maps to the assistant chat and the blacklist. A list header takes row 0 and opens friend
 * search, so adapter row n sits at list position n + 1. MyEvent type 203 triggers a server
 * refetch, while ContactEvent types 1, 2 and 4 trigger a reload from local storage.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.EaseUserAdapter;
import com.syrania.exbook.bean.ContactEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserListBean;
import com.syrania.exbook.em.sdk.bean.EaseUser;
import com.syrania.exbook.em.sdk.db.EaseContactDao;
import com.syrania.exbook.em.sdk.helper.EaseMessageHelper;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.SearchFriendActivity;
import com.syrania.exbook.ui.exchange.AssistantChatActivity;
import com.syrania.exbook.ui.exchange.BlackListActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LetterBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment {

    private ListView listView;
    private LetterBar letterBar;

    private List<EaseUser> contacts;
    public EaseUserAdapter contactAdapter;
    private boolean editMode;
    private SwipeRefreshLayout refreshLayout;
    private View headView;
    private List<UserBean> userBeans;

    @Override protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        headView = View.inflate(activity, R.layout.item_contact_head, null);
        TextView hintTv = (TextView) headView.findViewById(R.id.tv_hint);
        hintTv.setText("请输入用户名");
        refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListView(rootView);
    }

    @Override public void initData() {
        // userBeans is reassigned as a whole by the fetch callback, never appended to, so the
        // empty list here is only a starting value.
        loadFriends();
        userBeans = new ArrayList<>();
    }

    @Override protected void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                loadFriends();
            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(activity, SearchFriendActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override public int getLayoutId() {
        // The guard avoids registering a second time, since onCreate also registers this fragment
        // with the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.exchange_fragment_contact;
    }

    @Override public View getCustomView() {
        return null;
    }

    /**
     * The flag is kept in a field so the adapter built later in initListView starts in the current
     * mode; an adapter that already exists is updated at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (contactAdapter != null) {
            contactAdapter.setEditMode(editMode);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_list_view);
        listView.addHeaderView(headView);
        letterBar = (LetterBar) rootView.findViewById(R.id.lb_letter_bar);
        TextView tv = (TextView) rootView.findViewById(R.id.tv_show_pressed_letter);
        contactAdapter = new EaseUserAdapter(activity, contacts, editMode);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                // Example: position 1 is adapter row 0, the first special entry, position 2 is row
                // 1, the second special entry, and position 3 reads contacts index 2, the first
                // real contact after the two specials.
                if (position == 1) {
                    openAssistantChat();
                } else if (position == 2) {
                    openBlackList();
                } else if (position > 2) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    // 列表头占第0位
                    UserBean bean = contacts.get(position - 1).getUserBean();
                    intent.putExtra("uname", bean.getUname());
                    intent.putExtra("nickName", bean.getNickname());
                    startActivity(intent);
                }
            }
        });
        letterBar.setTextView(tv);
        letterBar.setOnPressedLetterChangedListener(new LetterBar.OnPressedLetterChangedListener() {
            @Override public void onPressedLetterChanged(String letter) {
                char c = letter.charAt(0);
                // Only the first character of the pressed letter is used; if the adapter answers
                // row 5, one header view makes the list select position 6.
                int pos = contactAdapter.getPositionForLetter(c);
                // 列表头占第0位
                listView.setSelection(pos + listView.getHeaderViewsCount());
            }
        });
    }

    private void openBlackList() {
        startActivity(new Intent(getContext(), BlackListActivity.class));
    }

    private void openAssistantChat() {
        Intent intent = new Intent(activity, AssistantChatActivity.class);
        intent.putExtra("uname", "admin");
        intent.putExtra("nickName", "传书助手");
        startActivity(intent);
    }

    public void onEventMainThread(MyEvent event) {
        // Type 203 triggers a full refetch from the server; any other MyEvent type is ignored
        // here.
        if (event.type == 203) {
            loadFriends();
        }
    }

    private void loadFriends() {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of zero for this request, so every refresh gets a fresh response rather
        // than a cached one.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = HttpDealUtils.buildTokenParams(HttpDealUtils.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.shelf.example/stp/user/friend", params,
            friendListCallBack);
    }

    /**
     * Only status 0 changes anything; the refresh spinner is stopped on success, on a non-zero
     * status and on network failure alike.
     */
    RequestCallBack<String> friendListCallBack = new RequestCallBack<String>() {
        @Override public void onSuccess(ResponseInfo<String> responseInfo) {
            TestLogger.verbose("获取联系人列表成功:" + responseInfo.result);
            UserListBean userListBean = JsonUtil.fromJson(responseInfo.result, UserListBean.class);
            if (userListBean.getStatus() == 0) {
                userBeans = userListBean.getObj();

                //存到本地
                if (DbHelper.saveUsers(activity, userBeans)) {
                    TestLogger.debug("保存数据成功");
                }
                saveAndShowFriends(userBeans);
            }
            refreshLayout.setRefreshing(false);
        }

        @Override public void onFailure(HttpException e, String s) {
            TestLogger.verbose("获取联系人列表失败:" + s);
            refreshLayout.setRefreshing(false);
        }
    };

    private void saveAndShowFriends(final List<UserBean> users) {
        // Conversion, database writes and sorting run on a worker thread; the finished list
        // reaches the adapter only through the EventBus post, which the ArrayList handler receives
        // on the main thread.
        new Thread() {
            @Override public void run() {
                //保存到数据库,存的是easeUser对象
                ArrayList<EaseUser> easeUsers = new ArrayList<>();
                for (UserBean b : users) {
                    EaseUser easeUser = new EaseUser(b);
                    // Each contact gets its initial letter here; the comparator reads its first
                    // character, so sorting depends on this step.
                    EaseMessageHelper.setInitialLetter(easeUser);
                    easeUsers.add(easeUser);
                }
                new EaseContactDao(ToastUtils2.appContext).saveContactList(easeUsers);
                // Order matters: the list is given to the contact store before prepareList sorts
                // it and adds the two special entries.
                prepareList(easeUsers);
                // EventBus matches events by runtime class and generics are erased, so this post
                // reaches onEventMainThread(ArrayList<EaseUser>), as would any other ArrayList
                // posted to the default bus.
                EventBus.getDefault().post(easeUsers);
            }
        }.start();
    }

    private void reloadContacts() {
        new Thread() {
            @Override public void run() {
                ArrayList<EaseUser> easeUsers = loadLocalContacts();
                EventBus.getDefault().post(easeUsers);
            }
        }.start();
    }

    private ArrayList<EaseUser> loadLocalContacts() {
        EaseContactDao contactDao = new EaseContactDao(ToastUtils2.appContext);
        Map<String, EaseUser> localMap = contactDao.getContactList();
        Collection<EaseUser> easeUserList = localMap.values();
        // Copying the map values into an ArrayList gives a list that can be sorted and can take
        // inserts at the front.
        ArrayList<EaseUser> users = new ArrayList<>(easeUserList);

        sortContacts(users);
        addSpecialContacts(users);
        return users;
    }

    private void prepareList(ArrayList<EaseUser> easeUserList) {
        // Sorting must come before prepending: the special entries have to stay at indices 0 and 1
        // for the click handler, and sorting afterwards would place them by their arrow initial
        // among the other contacts.
        sortContacts(easeUserList);
        addSpecialContacts(easeUserList);
    }

    /**
     * The contacts field is replaced with the posted list and the adapter gets the same list, so
     * click positions and adapter rows match.
     */
    public void onEventMainThread(ArrayList<EaseUser> easeUserList) {
        this.contacts = easeUserList;
        contactAdapter.updateList(contacts);
    }

    public void onEventMainThread(ContactEvent event) {
        // These three types reload from the local contact store on a worker thread instead of
        // refetching from the server.
        if (2 == event.type
            || 4 == event.type
            || 1 == event.type) {
            reloadContacts();
        }
    }

    private void addSpecialContacts(List<EaseUser> contactList) {
        // Placeholder users for the assistant chat and the blacklist; both share the same arrow
        // initial letter.
        EaseUser specialUser1 = new EaseUser("传书助手");
        specialUser1.setInitialLetter("↑");
        EaseUser specialUser2 = new EaseUser("黑名单");
        specialUser2.setInitialLetter("↑");
        // Inserted at 0 and then 1, so after the header they sit at list positions 1 and 2, the
        // values onItemClick checks.
        contactList.add(0, specialUser1);
        contactList.add(1, specialUser2);
    }

    private void sortContacts(List<EaseUser> users) {
        Collections.sort(users, contactComparator);
    }

    // 首字母为'#'的排在最后,其余按首字母、再按用户名排序
    private Comparator<EaseUser> contactComparator = new Comparator<EaseUser>() {
        @Override public int compare(EaseUser lhs, EaseUser rhs) {
            return compareUsers(lhs, rhs);
        }

        // Precondition: every user has a non-empty initial letter and a non-null username, since
        // charAt(0) and compareTo are called on them.
        public int compareUsers(EaseUser lhs, EaseUser rhs) {
            int ret;
            // Example: initials "A" and "A" with usernames "bob" and "amy" fall through to the
            // username, so amy sorts first; "#" against "Z" returns 1, putting the '#' user after.
            if (lhs.getInitialLetter().charAt(0) == '#' && rhs.getInitialLetter().charAt(0) != '#') {
                ret = 1;
            } else if (lhs.getInitialLetter().charAt(0) != '#' && rhs.getInitialLetter().charAt(0) == '#') {
                ret = -1;
            } else if (lhs.getInitialLetter().charAt(0) == '#' && rhs.getInitialLetter().charAt(0) == '#') {
                ret = lhs.getUsername().compareTo(rhs.getUsername());
            } else {
                ret = lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                if (ret == 0) {
                    ret = lhs.getUsername().compareTo(rhs.getUsername());
                }
            }
            return ret;
        }
    };

    @Override public void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.contact_list, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void deleteContact(final EaseUser user) {
        activity.showProgressDialog("正在删除...");
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMContactManager.getInstance().deleteContact(user.getUsername());
                    new EaseContactDao(getActivity()).deleteContact(user.getUsername());
                    ToastUtils2.runOnUiThread(new Runnable() {
                        public void run() {
                            contacts.remove(user);
                            contactAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.showToast("删除失败:" + e.getMessage());
                } finally {
                    activity.dismissProgressDialog();
                }
            }
        }).start();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregisters the registration from onCreate or getLayoutId so the bus stops delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
