/*
 * Lists the chat conversations held by EMChatManager, newest first, and lets the user open them,
 * delete them or pull to refresh. loadConversations copies the manager's conversation table, drops
 * conversations with no messages and sorts the rest by last-message time. reloadConversations puts
 * that list in the field and the adapter and toggles the empty-state layout. Taps open
 * AssistantChatActivity for the "admin" user and ChatActivity for others. Long-press and
 * context-menu deletes remove a conversation by user name and ask ContentActivity to refresh its
 * unread count. CommonEvent posts on the default EventBus show or hide a network-error banner.
 */
package com.syrania.exbook.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ConversationAdapter;
import com.syrania.exbook.bean.CommonEvent;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.exchange.AssistantChatActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.view.CustomAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class MessageFragment extends BaseFragment {

    public ConversationAdapter adapter;

    private ListView listView;

    private LinearLayout networkErrorLayout;

    /**
     * Holds the list the adapter was built with, or the one last passed to setData. Click handlers
     * index into it with the row position, so it must match the adapter's rows.
     */
    private List<EMConversation> conversations;

    private LinearLayout noMsgLayout;

    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initViews() {
        bindViews(rootView);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs at once, so the one-second delay only keeps the spinner on
                // screen. The Handler is created on the main thread and posts back to it.
                reloadConversations();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle(R.string.prompt);
                builder.setMessage("您将删除该条会话消息");
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The position captured at long-press time is read only when confirm is
                        // tapped, and names the row as the adapter holds it at that moment.
                        EMConversation conversation = adapter.getItem(position);
                        // delete conversation
                        EMChatManager.getInstance().deleteConversation(conversation.getUserName());
                        // After the delete, the list is rebuilt from the manager, and the host,
                        // which must be a ContentActivity, recomputes its unread badge.
                        reloadConversations();
                        ((ContentActivity) activity).refreshUnreadCount();
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                // Returning true consumes the long-press, so no item click follows it.
                return true;
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For ordinary users, the nickname is read from the row's displayed user-name
                // text, not from the conversation.
                TextView userNameView = (TextView) view.findViewById(R.id.tv_username);
                Intent intent = new Intent();
                EMConversation conversation = conversations.get(position);
                // The "admin" conversation gets a fixed display name and the assistant chat
                // screen.
                if ("admin".equals(conversation.getUserName())) {
                    intent.putExtra("uname", conversation.getUserName());
                    intent.putExtra("nickName", "传书助手");
                    intent.setClass(activity, AssistantChatActivity.class);
                } else {
                    intent.putExtra("uname", conversation.getUserName());
                    intent.putExtra("nickName", userNameView.getText().toString());
                    intent.setClass(activity, ChatActivity.class);
                }
                activity.startActivity(intent);
                adapter.notifyDataSetChanged();
            }
        });
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the error banner opens the system data roaming settings screen.
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_fragment_msg;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_conversation);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        noMsgLayout = (LinearLayout) view.findViewById(R.id.lly_no_msg);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.ll_error_network_layout);

        // Loads conversations here so the adapter has data from the start; only
        // reloadConversations toggles the empty-state layout.
        conversations = loadConversations();
        adapter = new ConversationAdapter(activity, conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity,
                        ChatActivity.class);

                // Passes the conversation's user name to ChatActivity under the "userId" extra.
                intent.putExtra(
                        "userId",
                        conversations.get(position)
                                .getUserName());
                startActivity(intent);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setNetworkErrorVisible(boolean visible) {
        networkErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(CommonEvent event) {
        // Type 1 shows the banner, 2 hides it and other types are ignored. The method name makes
        // EventBus deliver this on the main thread.
        if (event.type == 2)
            setNetworkErrorVisible(false);
        else if (event.type == 1)
            setNetworkErrorVisible(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered in onCreate and unregistered in onDestroy, so it receives
        // events for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void reloadConversations() {
        conversations = loadConversations();
        // An empty result shows the no-messages layout. The adapter is null only if bindViews has
        // not run yet.
        if (conversations.size() == 0)
            noMsgLayout.setVisibility(View.VISIBLE);
        else
            noMsgLayout.setVisibility(View.GONE);
        if (adapter != null)
            adapter.setData(conversations);
    }

    protected List<EMConversation> loadConversations() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
                .getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The loop holds the Hashtable's own lock, which its synchronized methods share. Other
        // threads therefore cannot add or remove conversations mid-loop and cause a
        // ConcurrentModificationException.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped, so getLastMessage is never called on
                // an empty one.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage()
                            .getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is only printed, and the list keeps the table's unsorted
        // iteration order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    // Newest last message first
    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                return comparePairs(con1, con2);
            }

            // Returns -1 when con1 is newer, so later times come first: times 100, 300 and 200
            // sort to 300, 200, 100. Equal times return 0 and keep their order because
            // Collections.sort is stable.
            public int comparePairs(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con1.first < con2.first) {
                    return 1;
                }
                return -1;
            }

        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.conversation_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.delete_conversation) {
            // The row position comes from the AdapterContextMenuInfo attached when the menu was
            // opened on a list row.
            int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
            EMConversation tobeDeleteCons = adapter.getItem(position);
            // 删除此会话
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName());
            reloadConversations();
            ((ContentActivity) getActivity()).refreshUnreadCount();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
