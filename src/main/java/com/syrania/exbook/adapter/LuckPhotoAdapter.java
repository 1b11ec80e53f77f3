/*
 * RecyclerView adapter for LuckPhotoBean pictures. It inflates one item layout per holder, gives
 * each picture a random but remembered height, loads the image by URL and reports taps to an
 * optional listener. Binding stores the row's position as the item view's tag, and the single
 * click handler reads that tag back to identify the tapped item.
 */
package com.syrania.exbook.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.holder.PhotoHolder;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class LuckPhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<LuckPhotoBean> photos;

    /**
     * Height in pixels for each position, filled lazily by bindPhotoHolder. A position keeps its
     * height across re-binds, so rows do not change size while scrolling.
     */
    private List<Integer> heights;

    private LuckPhotoAdapter.OnItemClickListener listener = null;


    public LuckPhotoAdapter(List<LuckPhotoBean> photoList) {
        if (photoList == null) {
            throw new IllegalArgumentException("DataModel must not be null");
        }
        this.photos = photoList;
        this.heights = new ArrayList<Integer>();
    }

    public void addPhotos(List<LuckPhotoBean> photoList) {
        // Appends into the list given to the constructor, since that reference is kept rather than
        // copied, and then redraws all items.
        this.photos.addAll(photoList);
        this.notifyDataSetChanged();
    }

    public List<LuckPhotoBean> getPhotos() {
        return photos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoHolder viewHolder = (PhotoHolder) holder;
        bindPhotoHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PhotoHolder createPhotoHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_photo_layout, parent, false);
        view.setOnClickListener(this);
        return new PhotoHolder(view);
    }

    public void bindPhotoHolder(PhotoHolder holder, int realPosition) {
        LuckPhotoBean photo = photos.get(realPosition);
        holder.itemView.setTag(realPosition);

        // Fills every missing index up to this position, so binding position 5 on an empty list
        // adds six heights. Each height is dp2px(250) plus a random amount from 0 up to but not
        // including 300 pixels; if dp2px(250) gave 500, heights fall between 500 and 799.
        while (heights.size() <= realPosition) { // 记录高度避免错乱
            heights.add((int) (ToastUtils2.dp2px(250) + Math.random() * 300));
        }
        ViewGroup.LayoutParams layoutParams = holder.getPhotoView().getLayoutParams();
        layoutParams.height = heights.get(realPosition);
        holder.getPhotoView().setLayoutParams(layoutParams);

        ImageLoader2.loadImage(holder.getPhotoView().getContext(), photo.getUrl(),
                R.drawable.image_loading, R.drawable.image_loading, holder.getPhotoView(), 0);
    }
    public interface OnItemClickListener {
        void onItemClick(LuckPhotoAdapter adapter, View view, int pos);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Clicks are ignored when no listener is set. The tag holds the position from this
            // view's latest bind.
            int pos = (int) v.getTag();
            listener.onItemClick(this, v, pos);
        }
    }

    public void setOnItemClickListener(LuckPhotoAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
