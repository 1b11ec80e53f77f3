/*
 * Shows one shelf of a user's books in a pull-to-refresh grid, where the BookType tag picks the
 * mode: tag 0 lists library borrow records fetched from the server, and tag 1 lists collected
 * books. onCreateView inflates the views. For tag 0 it either shows the not-certified layout or
 * calls loadBorrowedBooks, whose result passes through showBorrowLogs into a new
 * SearchBookAdapter. For the "my" key, the refresh button first runs syncLibraryBooks and reloads
 * the list only if that succeeds. On the user's own shelf, a long press offers renewal (tag 0) or
 * removal (tag 1) behind a confirm dialog, and the fragment stays registered with the default
 * EventBus from view creation until onDestroy.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.RecommendBookAdapter;
import com.syrania.exbook.adapter.SearchBookAdapter;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.bean.LibraryBookBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.book.BookDetailActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.find.MyBookShelfActivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageTransitionUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.CustomAlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bookType must be set, through newInstance or restored state, before onCreateView runs,
 * because onCreateView and every listener read its tag and key without a null check.
 */
public final class BookShelfFragment extends Fragment {

	private PullToRefreshGridView bookGrid;
	private TextView titleText, summaryText, subtitleText, hintText, hintTextView;
	private TextView goAffirmText;
	private LinearLayout notCheckLayout, hintLayout;
	private ImageView coverImage, refreshButton;
	private View divider;
	/**
	 * Null until setBookType or a saved-state restore fills it. The code reacts only to tag 0 and
	 * tag 1, and key becomes the last path segment of the borrow request.
	 */
	private MyBookShelfActivity.BookType bookType = null;
	private MyBookShelfActivity activity;
	private RecommendBookAdapter collectAdapter;
	/**
	 * Borrow records behind the grid for tag 0. showBorrowLogs replaces the list as a whole, and
	 * item click and renewal index it by grid position.
	 */
	private List<SearchBookBean.Borrowlog> borrowLogs;
	/**
	 * Collected books for tag 1, indexed by grid position for click and delete. deleteCollectBook
	 * removes an entry only after the server confirms.
	 */
	private List<CollectBookBean.BookBean> collectBooks;
	/**
	 * Paging counters for the collected list. loadBorrowedBooks sends its own fixed page 1 and
	 * size 20 instead of these values.
	 */
	int pageNo = 1, pageSize = 6;
	private View noBookView;

	/**
	 * Puts the type straight on the instance rather than in arguments, so after recreation the
	 * type comes only from the "bean" key that onSaveInstanceState writes.
	 */
	public static BookShelfFragment newInstance(MyBookShelfActivity.BookType slidernews) {
		BookShelfFragment f = new BookShelfFragment();

		final Bundle args = new Bundle();
		f.setBookType(slidernews);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment is recreated, the type saved by onSaveInstanceState is restored here
		// and replaces any value given to setBookType.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("bean")) {
			bookType = (MyBookShelfActivity.BookType) savedInstanceState.getSerializable("bean");
		}
		EventBus bus = EventBus.getDefault();
		// The check keeps the fragment from registering twice when its view is rebuilt on the same
		// instance, because EventBus rejects a second registration of a subscriber.
		if (!bus.isRegistered(this)) {
			bus.register(this);
		}
		// The cast means only a MyBookShelfActivity can host this fragment.
		activity = (MyBookShelfActivity) getActivity();

		View rootView = inflater.inflate(R.layout.fragment_book_shelf, null);
		// 无书籍视图
		hintText = (TextView) rootView.findViewById(R.id.tv_hint);
		hintTextView = (TextView) rootView.findViewById(R.id.tv_hint_text);
		hintLayout = (LinearLayout) rootView.findViewById(R.id.lly_hint);
		goAffirmText = (TextView) rootView.findViewById(R.id.tv_goto_affirm);
		noBookView = rootView.findViewById(R.id.lly_no_book);
		// 列表
		bookGrid = (PullToRefreshGridView) rootView
				.findViewById(R.id.pull_refresh_grid);
		// 刷新按钮
		refreshButton = (ImageView) rootView.findViewById(R.id.iv_refresh);
		// 用户没有通过认证的视图
		notCheckLayout = (LinearLayout) rootView
				.findViewById(R.id.lly_not_check);
		// 设置刷新等的显示效果
		if (bookType.tag == 0) {
			// Borrow records come from one fixed request, so pull refresh is off and reloads go
			// through the refresh button or an event.
			bookGrid.setMode(PullToRefreshBase.Mode.DISABLED);
			hintTextView.setText("同步时间较长\n长按可以续期");
			if (bookType.key.equals("my")) {
				// A stored user status of 0 counts as not certified: the not-check layout is shown
				// and nothing loads until the user certifies.
				if (DbHelper.getLastUser(activity).getStatus() == 0) {
					notCheckLayout.setVisibility(View.VISIBLE);
				} else {
					notCheckLayout.setVisibility(View.GONE);
					loadBorrowedBooks(bookType.key);
				}
			} else {
				// Any key other than "my" loads at once, without the certification check.
				notCheckLayout.setVisibility(View.GONE);
				loadBorrowedBooks(bookType.key);
			}
		} else if (bookType.tag == 1) {
			// Tag 1 allows pulling only from the end, which fires onPullUpToRefresh.
			bookGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		bindListeners();
		// The lists are created after loadBorrowedBooks has been started. Its callback runs later
		// on the main thread and replaces borrowLogs anyway.
		borrowLogs = new ArrayList<>();
		collectBooks = new ArrayList<>();
		return rootView;
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		goAffirmText
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goCertify();
					}
				});
		refreshButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 刷新按钮设置为不能点击
						refreshButton.setEnabled(false);
						// The disabled state works as a flag: loadBorrowedBooks announces
						// completion only while the button is disabled. showUnboundDialog,
						// syncLibraryBooks and loadBorrowedBooks re-enable it on their ending
						// paths.
						if (bookType.tag == 0) {
							if ("my".equals(bookType.key)) {
								// 是否绑定借阅证
								if (DbHelper
										.getLastUser(activity)
										.getStatus() == 0) {
									// An uncertified user gets a prompt instead of a sync, and
									// showUnboundDialog re-enables the button itself.
									showUnboundDialog();
								} else {
									// 启动刷新动画
									startRefreshAnimation();
									// On the own shelf the server-side records are synced first,
									// and syncLibraryBooks calls loadBorrowedBooks only if the
									// sync returns status 0.
									syncLibraryBooks();
								}
							} else {
								startRefreshAnimation();
								loadBorrowedBooks(bookType.key);
							}
						} else if (bookType.tag == 1) {
							// Sets paging back to the first page of the collected list before the
							// spin starts.
							pageNo = 1;
							startRefreshAnimation();
						}
					}
				});
		bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click reads from the list that matches the tag. A borrow record opens the
				// library detail screen by barcode with an image transition from the tapped view,
				// and a collected book opens the normal detail screen by book id.
				if (bookType.tag == 0) {
					Intent intent = new Intent();
					intent.putExtra("bookId", borrowLogs.get(position)
							.getBarcode());
					intent.setClass(getActivity(),
							LibraryBookDetailActivity.class);
					ImageTransitionUtils.startActivityWithPosition(
							getActivity(), intent, view, borrowLogs
									.get(position).getBook().getPic());
				} else if (bookType.tag == 1) {
					String bookId = collectBooks.get(position).getBookid();
					collectBooks.get(position).getBooktitle();
					Intent intent = new Intent();
					intent.putExtra("bookId", bookId);
					intent.setClass(getActivity(), BookDetailActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
		bookGrid.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// On another user's shelf a long press does nothing, but it still returns
						// true so the press is consumed and no item click follows.
						if (activity.isOwnShelf) {
							if (bookType.tag == 1) {
								CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
										activity);
								builder.setTitle(R.string.prompt);
								builder.setMessage("是否确定删除《"
										+ collectBooks.get(position)
												.getBooktitle() + "》");
								builder.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// The position is captured when the dialog opens,
												// and deletion applies it to the list as it stands
												// at confirmation.
												deleteCollectBook(position);
											}
										});
								builder.setNegativeButton(R.string.cancel,
										null);
								builder.create().show();
							} else if (bookType.tag == 0) {
								CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
										activity);
								builder.setTitle(R.string.prompt);
								builder.setMessage("是否确定为该书续期，每本书籍仅有一次续期机会,过期书籍无法续期,请去图书馆归还");
								builder.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												renewBook(position);
											}
										});
								builder.setNegativeButton(R.string.cancel,
										null);
								builder.create().show();
							}
						}
						return true;
					}
				});
		// Only pull-up is handled, matching the PULL_FROM_END mode set for tag 1, and it only
		// moves the page counter forward.
		bookGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				pageNo++;
			}
		});
	}

	/**
	 * Prompts a user whose stored status is 0 to certify. Because no request is started, the
	 * refresh button is re-enabled right after the dialog is shown.
	 */
	private void showUnboundDialog() {
		// 提示信息
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				activity);
		builder.setTitle(R.string.prompt);

		builder.setMessage("抱歉,您还未认证借阅证,无法同步您在借书籍喔");
		builder.setPositiveButton("我要认证",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goCertify();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
		refreshButton.setEnabled(true);
	}

	/**
	 * Certification needs a bound phone. If the stored user's mobile is null, the user is offered
	 * BindPhoneActivity with type 1 first; otherwise LibraryCertifiActivity opens directly.
	 */
	private void goCertify() {
		// 跳转进行认证
		if (DbHelper.getLastUser(activity).getMobile() == null) {
			// 提示信息
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
					activity);
			builder.setTitle(R.string.prompt);
			builder.setMessage("您还未绑定手机号,是否先去绑定手机");
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 跳转绑定手机
							Intent intent = new Intent(activity,
									BindPhoneActivity.class);
							intent.putExtra("type", 1);
							activity.startActivity(intent);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, LibraryCertifiActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Must be called before the view is created, unless a saved type will be restored over it.
	 */
	public void setBookType(MyBookShelfActivity.BookType slidernews) {
		this.bookType = slidernews;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "bean", the key onCreateView reads back.
		outState.putSerializable("bean", bookType);
	}

	/**
	 * 图书馆在借書籍
	 * 
	 * @param book
	 */
	public void loadBorrowedBooks(String book) {
		HttpUtils http = new HttpUtils();
		JSONObject params = new JSONObject();
		// Paging is fixed at page 1 of 20 records, sent as string values in the JSON body that
		// buildJsonParams wraps with the token.
		try {
			params.put("pageNo", "1");
			params.put("pageSize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The argument becomes the last path segment, so "my" or another user's key decides whose
		// borrow records come back.
		String url = "https://app.shelfhub.example/stp/book/borrow/" + book;
		RequestParams tokenParams = HttpDealUtils.buildJsonParams(
				HttpDealUtils.getToken(), params.toString());
		http.send(HttpRequest.HttpMethod.POST, url, tokenParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The spin stops on any response. Status 0 counts as success, and any
						// other status is reported as a server error.
						refreshButton.clearAnimation();
						LibraryBookBean obj = JsonUtil.fromJson(arg0.result,
								LibraryBookBean.class);
						if (obj.getStatus() == 0) {
							List<SearchBookBean.Borrowlog> books = obj.getObj();
							// A disabled button means this load came from the refresh button,
							// directly or after a sync, so completion is announced. Loads started
							// from onCreateView or an event while the button is enabled stay
							// silent.
							if (!refreshButton.isEnabled()) {
								ToastUtils.show(activity, "刷新完成", 17);
								refreshButton.setEnabled(true);
							}
							showBorrowLogs(books);
						} else {
							refreshButton.setEnabled(true);
							ToastUtils.show(activity, "服务器开小差了,稍后再试试吧", 17);
						}
						TestLogger.verbose("获取读书馆书籍信息成功:" + arg0.result);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						refreshButton.setEnabled(true);
						pageNo--;
						refreshButton.clearAnimation();
						TestLogger.verbose("获取读书馆书籍信息失败:" + arg1);
						ToastUtils.show(activity, "网络开小差了,稍后再试试吧", 17);
					}
				});
	}

	/**
	 * 同步图书馆借阅信息
	 */
	private void syncLibraryBooks() {
		// HttpUtils gets a 20000 ms timeout here, which fits the grid's hint that syncing takes a
		// long time.
		HttpUtils http = new HttpUtils(20000);
		// The path ends in the stored user's id, and the PUT carries only the token parameters.
		String url = "https://app.shelfhub.example/stp/user/libbook/"
				+ DbHelper.getLastUser(
				getActivity()).getId();
		RequestParams params = HttpDealUtils.buildTokenParams(HttpDealUtils
				.getToken());
		http.send(HttpRequest.HttpMethod.PUT, url, params,
				new JsonCallback<RespondBean>(RespondBean.class) {

					@Override
					protected void onSuccess(RespondBean result) {
						// On status 0 the list is reloaded, and that callback stops the spin and
						// re-enables the button. Every other outcome undoes both here.
						if (result.getStatus() == 0) {
							loadBorrowedBooks(bookType.key);
						} else {
							refreshButton.setEnabled(true);
							refreshButton.clearAnimation();
							ToastUtils2.show(result.getMsg());
						}
					}

					@Override
					protected void onFailure(String exception) {
						refreshButton.setEnabled(true);
						refreshButton.clearAnimation();
						TestLogger.debug(exception);
						ToastUtils.show(activity, "网络开小差了,稍后再试试吧", 17);
					}
				});
	}

	/**
	 * 提示栏展开动画是否可以开始
	 */
	boolean canAnimateHint = true;

	/**
	 * 启动刷新按钮动画,并展开提示栏,2秒后收起
	 */
	private void startRefreshAnimation() {
		// Taps within those two seconds restart the spin but do not expand the hint again.
		// Example: a tap at 0 s grows both views toward 800 px, a tap at 1 s only spins, and at 2
		// s both shrink toward 10 px and the flag resets.
		if (canAnimateHint) {
			animateWidth(800, hintText);
			animateWidth(800, hintLayout);
			canAnimateHint = false;
			// The Handler binds to the calling thread, the main thread for click handlers, so the
			// collapse runs there.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					canAnimateHint = true;
					animateWidth(10, hintText);
					animateWidth(10, hintLayout);
				}
			}, 2000);
		}
		// A linear interpolator keeps the spin at a steady speed. The request callbacks stop it
		// with clearAnimation.
		Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_anima);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnim.setInterpolator(lin);
		refreshButton.startAnimation(rotateAnim);
	}

	/**
	 * 显示借阅记录
	 * 
	 * @param logs
	 */
	private void showBorrowLogs(List<SearchBookBean.Borrowlog> logs) {
		// The list is kept by reference, so grid positions index the same records the adapter was
		// given. A null or empty list shows the no-book view, and each call sets a fresh adapter.
		borrowLogs = logs;
		if (logs == null || logs.size() == 0) {
			noBookView.setVisibility(View.VISIBLE);
		} else {
			noBookView.setVisibility(View.GONE);
		}
		SearchBookAdapter adapter = new SearchBookAdapter(getActivity(),
				borrowLogs);
		bookGrid.setAdapter(adapter);
	}

	/**
	 * 取消当前收藏图书
	 * 
	 * @param position
	 */
	private void deleteCollectBook(final int position) {
		// The progress dialog is dismissed in both callbacks, whatever the outcome.
		activity.showProgressDialog("删除中...");
		JSONObject params = new JSONObject();
		try {
			params.put("bookId", collectBooks.get(position).getBookid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		String url = "https://app.shelfhub.example/stp/bookself/book";
		RequestParams tokenParams = HttpDealUtils.buildJsonParams(
				HttpDealUtils.getToken(), params.toString());
		http.send(HttpRequest.HttpMethod.DELETE, url, tokenParams,
				new JsonCallback<RespondBean>(RespondBean.class) {
					@Override
					protected void onSuccess(RespondBean result) {
						activity.dismissProgressDialog();
						if (result.getStatus() == 0) {
							ToastUtils2.show("取消收藏成功");
							// The local entry is removed only after the server reports status 0,
							// and then the adapter is given the same list.
							collectBooks.remove(position);
							collectAdapter.setItems(collectBooks);
						} else {
							ToastUtils2.show(result.getMsg());
						}
					}

					@Override
					protected void onFailure(String exception) {
						activity.dismissProgressDialog();
						ToastUtils2.show("网络错误,取消收藏失败");
						TestLogger.error("取消收藏失败:" + exception);
					}
				});
	}

	/**
	 * 供属性动画按名称读写视图宽度
	 */
	private static class ViewWidthHolder {
		private View view;

		public ViewWidthHolder(View view) {
			this.view = view;
		}

		/**
		 * ObjectAnimator finds getWidth and setWidth by reflection from the property name "width".
		 * setWidth writes the layout-params width in pixels and requests layout, so each frame
		 * resizes the view.
		 */
		public int getWidth() {
			return view.getLayoutParams().width;
		}

		public void setWidth(int width) {
			view.getLayoutParams().width = width;
			view.requestLayout();
		}
	}

	/**
	 * Animates from the view's current layout width, read through getWidth, to the target over
	 * 1000 ms. A GONE view is made visible first so the change can be seen.
	 */
	private void animateWidth(int width, View view) {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}
		final ViewWidthHolder viewWidthHolder = new ViewWidthHolder(view);
		ObjectAnimator mover = ObjectAnimator.ofInt(viewWidthHolder, "width",
				width);
		mover.setDuration(1000);
		mover.start();
	}

	/**
	 * 续期
	 * 
	 * @param position
	 */
	private void renewBook(int position) {
		// The renewal request is keyed by the record's barcode. Success and failure are only shown
		// as toasts, and the list is not reloaded.
		activity.showProgressDialog("续期中,请稍后...");
		String barcode = borrowLogs.get(position).getBarcode();
		HttpUtils http = new HttpUtils(20000);
		http.send(HttpRequest.HttpMethod.PUT,
				"https://app.shelfhub.example/stp/exchange/renewal/" + barcode,
				HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()),
				new JsonCallback<RespondBean>(RespondBean.class) {

					@Override
					protected void onSuccess(RespondBean result) {
						activity.dismissProgressDialog();
						if (result.getStatus() == 0) {
							ToastUtils2.show("续期成功");
						} else {
							ToastUtils2.show(result.getMsg());
						}
					}

					@Override
					protected void onFailure(String exception) {
						activity.dismissProgressDialog();
						ToastUtils2.show("续期失败,请重试");
					}

				});
	}

	/**
	 * EventBus delivers MyEvent here on the main thread. Only events of type 520 act, and only tag
	 * 0 reloads its borrow records.
	 */
	public void onEventMainThread(MyEvent event) {
		if (event.type == 520) {
			// 刷新列表信息
			if (bookType.tag == 0) {
				loadBorrowedBooks(bookType.key);
			} else if (bookType.tag == 1) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreateView.
		EventBus.getDefault().unregister(this);
	}
}
