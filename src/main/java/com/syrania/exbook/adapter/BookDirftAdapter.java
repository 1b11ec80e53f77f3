/*
 * Fills each drift row from a PsersonalBorrowlog, with the layout depending on the type given at
 * construction. Each row derives a book code from the record id through BookCodeConverter. It
 * stores that code as the tag of the QR icon, whose clicks are forwarded to the adapter's child
 * click listener. Type 1 shows the sharer's name. Other types show the code and choose between the
 * QR icon and a status line, depending on who holds the book.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.utils.BookCodeConverter;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class BookDirftAdapter extends BaseQuickAdapter<PsersonalBorrowlog,BaseViewHolder> {
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_share_user)
    TextView tvShareUser;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_1)
    TextView tvStatus1;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    /**
     * The type is set once in the constructor. Only the value 1 is tested, and every other value
     * takes the code-display path.
     */
    int type;

    public BookDirftAdapter(@Nullable List<PsersonalBorrowlog> data,int type) {
        super(R.layout.item_dirft_layout, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PsersonalBorrowlog item) {
        // Rebinding must come first, because the fields below are shared across rows and point at
        // the last row bound.
        ButterKnife.bind(this,helper.itemView);
        ImageLoader2.loadImage(mContext,item.getPic(),ivBookCover);
        tvTitle.setText(item.getTitle());
        tvAuthor.setText("作者: "+item.getAuthor());

        // The click handler for the QR icon can read this row's book code from the icon's tag,
        // which is set a few lines below.
        helper.addOnClickListener(R.id.iv_qr_code);
        // Encode the hex form of the record id as the book code kept on the QR icon
        BookCodeConverter codeConverter = new BookCodeConverter("readshare.example",8, "abcdefghijklmnopqrstuvwxyz1234567890");
        // toHexString gives unsigned lowercase hex. For example, id 255 gives "ff" and id -1 gives
        // "ffffffff". A new converter is built for every row that is converted.
        String bookHex = Integer.toHexString(item.getId());
        String bookCode = codeConverter.encodeHex(bookHex);
        // The tag is set for every type, even when the icon is hidden later in this method.
        ivQrCode.setTag(bookCode);

        if(type == 1){
            tvShareUser.setText("分享者: "+item.getOwnerNickName());
            ivQrCode.setVisibility(View.VISIBLE);
        }else{
            tvShareUser.setTextColor(mContext.getResources().getColor(R.color.bar_theme_back));
            tvShareUser.setText("图漂编号: "+bookCode);
            // An empty or null borrower name is treated as no borrower, so the QR icon is shown
            // and the status line is hidden.
            if(TextUtils.isEmpty(item.getBorrowUserUname())){
                tvStatus.setVisibility(View.GONE);
                ivQrCode.setVisibility(View.VISIBLE);
            }else{
                // A borrower equal to the owner is handled like having no borrower. Any other
                // borrower hides the QR icon and shows the status line.
                if(item.getBorrowUserUname().equals(item.getOwnerUname())){
                    tvStatus.setVisibility(View.GONE);
                    ivQrCode.setVisibility(View.VISIBLE);
                }else{
                    ivQrCode.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only the value 1 shows the extra status line, and both branches set it so recycled rows
        // are reset.
        if(item.getOwnerLocationChange() == 1){
            tvStatus1.setVisibility(View.VISIBLE);
        }else{
            tvStatus1.setVisibility(View.GONE);
        }
        // createTime is joined with an empty string because formatTimestamp takes its input as a
        // string.
        tvTime.setText(HttpDealUtils.formatTimestamp(item.getCreateTime()+"","yyyy-MM-dd HH:mm"));
    }
}
