/*
 * Shows the books returned by the download manager in a grid. A tap opens the book in
 * ReaderActivity, and a long press asks for confirmation and then deletes it. One downloads list
 * feeds the adapter, both click handlers and the empty-view check. After a delete, that same list
 * is given back to the adapter and the empty view is re-checked against its size.
 */
package com.syrania.exbook.ui.res;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.DownloadAdapter;
import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.notify.DownloadCallback;
import com.syrania.exbook.service.DownloadService;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DownloadActivity extends BaseActivity {
  private GridView gridView;
  private List<DownloadInfo> downloads;
  private DownloadAdapter adapter;
  private DownloadCallback downloadManager;
  private View emptyView;

  @Override
  public int getContentId() {
    return R.layout.activity_download;
  }

  @Override
  public View getContentView() {
    return null;
  }

  @Override
  protected void initView() {
    mTitleNameTv.setText("下载中心");
    gridView = (GridView) findViewById(R.id.gv_down_list);
    emptyView = findViewById(R.id.tv_empty);
  }

  @Override
  protected void initData() {
    downloadManager = DownloadService.getDownloadManager(ToastUtils2.appContext);
    // A null result is allowed here: the empty view is shown, but the list itself is still passed
    // to the adapter.
    downloads = downloadManager.getDownloads();
    TestLogger.debug(String.valueOf(downloads));
    // The empty view is set here and re-evaluated after each deletion.
    if (downloads == null || downloads.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    adapter = new DownloadAdapter(mContext, downloads);
    gridView.setAdapter(adapter);
  }

  @Override
  protected void initListener() {

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes downloads directly, because the adapter was built on that same list.
        openReader(downloads.get(position));
      }
    });

    gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt);
        builder.setMessage("是否确定删除该书");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            deleteDownload(position);
          }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
        return true;
      }
    });

  }

  /**
   * A DbException is only printed; the grid is refreshed and the empty view set either way, so
   * removing the last book leaves size 0 and shows the empty view.
   */
  private void deleteDownload(int position) {
    try {
      downloadManager.removeDownload(downloads.get(position));
    } catch (DbException e) {
      e.printStackTrace();
    }
    adapter.updateItems(downloads);
    emptyView.setVisibility(downloads.size() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  protected boolean setIsTitleBar() {
    isSearchIcon = true;
    return true;
  }


  private void openReader(DownloadInfo downloadInfo) {
    Intent intent = new Intent(mContext, ReaderActivity.class);
    intent.putExtra("path", downloadInfo.getFileSavePath());
    // The e-book id is stored as a string and parsed here; a non-numeric value throws
    // NumberFormatException before the reader is started.
    intent.putExtra("id", Integer.parseInt(downloadInfo.geteBookId()));
    intent.putExtra("title", downloadInfo.getFileName());
    startActivity(intent);
  }
}
