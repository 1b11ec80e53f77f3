/*
 * Binds one journal issue in an e-book grid: a shortened file name and a cover loaded from the
 * issue's picture URL. Each holder also subscribes itself to the default EventBus for download
 * events. On any such event it asks the adapter to redraw every row. It subscribes when created
 * and again whenever its row attaches, and unsubscribes when the row detaches.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.DownEvent;
import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.ui.BaseActivity;
import com.lidroid.xutils.BitmapUtils;

public class EbookGridHolder extends BaseViewHolder {

    private TextView  nameText;
    private ImageView coverImage;
    private BitmapUtils bitmapUtils;
    private BaseActivity activity;
    private int bookId;
    private String filename;
    private DownloadInfo downloadInfo;
    private String filePath;

    public EbookGridHolder(Context context, ViewGroup root,
                           BaseAdapter adapter) {
        super(context, root, adapter);
        // 注册下载事件
        de.greenrobot.event.EventBus instance = de.greenrobot.event.EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so both registration points
        // check first.
        if (!instance.isRegistered(this)) {
            instance.register(this);
        }
    }

    @Override
    protected View inflateItem(LayoutInflater inflater,
                               ViewGroup container) {
        return inflater.inflate(R.layout.item_ebook_gridview, null);
    }

    @Override
    protected void initViews(View root) {
        coverImage = (ImageView) root.findViewById(R.id.iv_res_book_cover);
        nameText = (TextView) root.findViewById(R.id.tv_book_name);
        // 行在屏幕上时才收下载事件: 移出窗口(含页面关闭)时注销, 回来时再注册
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                de.greenrobot.event.EventBus instance = de.greenrobot.event.EventBus.getDefault();
                if (!instance.isRegistered(EbookGridHolder.this)) {
                    instance.register(EbookGridHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                de.greenrobot.event.EventBus.getDefault().unregister(EbookGridHolder.this);
            }
        });
    }

    public void onEventMainThread(DownEvent event) {
        // Any download event redraws every row of the adapter, not only the matching book. The
        // onEventMainThread name makes EventBus deliver it on the main thread.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindData(Object object, int position) {

        // The context must be a BaseActivity, or this cast throws on the first bind.
        activity = (BaseActivity) context;

        EBookBean.EBook ebook = (EBookBean.EBook) object;
        filename = ebook.getFilename();
        bookId = ebook.getId();
        // These fields hold only the most recently bound book. For example, category "A", title
        // "B" and file "c.pdf" give the path "A/B/c.pdf".
        filePath = ebook.getCatagory() + "/" + ebook.getTitle() + "/" + filename;
        filename.indexOf(ebook.getTitle());
        try {
            // Shows the text from four characters before "年" to the end: "期刊2015年第3期.pdf" gives
            // "2015年第3期.pdf". With no "年", or fewer than four characters before it, the exception
            // is swallowed and the full filename is shown for this bind.
            nameText.setText(filename.substring(filename.indexOf("年") - 4));
        } catch (Exception e) {
            nameText.setText(filename);
        }

        // 图像加载
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }

        String bookCoverPicLoc = ebook.getPic();
        // Glide.with(context) ties the load to that screen's lifecycle, so the load pauses and
        // clears along with it.
        com.bumptech.glide.Glide.with(context)
                .load(bookCoverPicLoc)
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade()
                .into(coverImage);

    }
}
