/*
 * Shows image messages in a chat list, choosing the sent or received row layout by direction.
 * Thumbnails come from a shared bitmap cache or are decoded in the background, with a view tag
 * ensuring a late result lands only on the row still showing that image. Sent rows also reflect
 * send status through the base holder. Tapping an image collects the image paths of all image
 * messages in the adapter and opens the viewer at the tapped one.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.syrania.exbook.R;
import com.syrania.exbook.em.sdk.cache.BitmapCache;
import com.syrania.exbook.em.sdk.utils.EaseMessageHelper;
import com.syrania.exbook.em.sdk.utils.ImageFileUtils;
import com.syrania.exbook.ui.LookImageActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.BubbleImageView;
import com.syrania.exbook.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageMessageHolder extends BaseSendMessageHolder{

	private ImageMessageBody imageBody;
	protected BubbleImageView imageView;
	private RoundImageView avatarView;

	public ImageMessageHolder(Context context, ViewGroup parent, BaseAdapter adapter, EMMessage.Direct direction) {
		super(context, parent, adapter, direction);		
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
		int resId = direction == EMMessage.Direct.RECEIVE ? R.layout.chat_row_received_picture
				: R.layout.chat_row_sent_picture;
		return layoutInflater.inflate(resId, parent, false);
	}

	@Override
	public void bindData(Object data, int position) {
		updateMessageView((EMMessage) data, position);
	}

	@Override
	public void initViews(View convertView) {
		super.initViews(convertView);
		imageView = (BubbleImageView) convertView.findViewById(R.id.image);
		avatarView = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
	}

	@Override
	public void updateMessageView(EMMessage message, int position) {
		super.updateMessageView(message, position);

		imageBody = (ImageMessageBody) message.getBody();
		// Clearing the tag first stops a pending decode from an earlier bind from drawing into
		// this row when no new load starts.
		imageView.setTag(R.id.image, null);
		String headicon = message.getStringAttribute("headicon", null);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			HttpDealUtils.loadRoundImage(avatarView, headicon);
			if (message.status == EMMessage.Status.INPROGRESS) {
				imageView.setImageResource(R.drawable.default_image);
				bindResendCallback();
			} else {
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.default_image);
				// Thumbnail and full-size paths are derived from the remote URLs, and only once
				// the body has a local URL; otherwise the placeholder stays.
				if (imageBody.getLocalUrl() != null) {
					String remoteFilePath = imageBody.getRemoteUrl();
					String filePath = ImageFileUtils.getImageFilePath(remoteFilePath);
					String thumbRemoteUrl = imageBody.getThumbnailUrl();
					String thumbnailPath = ImageFileUtils.getThumbnailPath(thumbRemoteUrl);
					loadImage(thumbnailPath, imageView, filePath, message);
					
				}
			}		
		} else {//发送的消息
			HttpDealUtils.loadRoundImage(avatarView, DbHelper.getLastUser(context).getImg());
			String localPath = imageBody.getLocalUrl();
			if (localPath != null) {
				// Sent images derive the thumbnail path from the local file and keep the local
				// file as the full-size fallback.
				loadImage(ImageFileUtils.getThumbnailPath(localPath),
						imageView, localPath, message);
			}
			avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils2.showToast("点击了头像");
				}
			});			
			postStatusRefresh();
		}
	}
	
	/**
	 * load image into image view, from the cache or decoded in the background
	 * 
	 * @param thumbernailPath
	 * @param iv
	 * @param localFullSizePath
	 * @param message
	 */
	private boolean loadImage(final String thumbernailPath,
			final ImageView iv, final String localFullSizePath,
			final EMMessage message) {
		// The tag marks which thumbnail this view expects; onPostExecute compares it before
		// setting the bitmap.
		iv.setTag(R.id.image, thumbernailPath);
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = BitmapCache.getInstance().get(thumbernailPath);
		if (bitmap != null) {
			// thumbnail image is already loaded, reuse the bitmap
			iv.setImageBitmap(bitmap);
			return true;
		} else {
			new AsyncTask<Object, Void, Bitmap>() {
						
				@Override
				protected Bitmap doInBackground(Object... args) {
					File file = new File(thumbernailPath);
					// Decoded to at most a square of the chat image width.
					int size = context.getResources().getDimensionPixelSize(R.dimen.chat_image_width);
					if (file.exists()) {
						return ImageFileUtils.decodeScaleImage(thumbernailPath, size, size);
					} else {
						// With no thumbnail file, a sent message decodes its own full-size file; a
						// received one yields null.
						if (message.direct == EMMessage.Direct.SEND) {
							return ImageFileUtils.decodeScaleImage(localFullSizePath, size, size);
						} else {
							return null;
						}
					}
						
				}

				protected void onPostExecute(Bitmap image) {
					if (image != null) {
						if (thumbernailPath.equals(iv.getTag(R.id.image))) {
							iv.setImageBitmap(image);
						}
						// Cached even if the view has moved on, so the next bind finds it at once.
						BitmapCache.getInstance().put(thumbernailPath, image);	
					} else {
						// A failed message with no image is fetched again on a new thread, only
						// while the network is connected.
						if (message.status == EMMessage.Status.FAIL) {
							if (EaseMessageHelper.isNetworkConnected(context)) {
								new Thread(new Runnable() {
									
									@Override
									public void run() {							
										EMChatManager.getInstance().asyncFetchMessage(message);
									}
								}).start();
							}
						}
					}											
				}						
			}.execute();
		}			
		// Returns true in both branches, even before the background decode finishes.
		return true;
	}
	
	@Override
	protected void onMessageClick(EMMessage message) {
		super.onMessageClick(message);

		// Indices in this list follow the adapter order of image messages, which is what
		// indexOfImage relies on.
		ArrayList<String> urls = refreshStatus();
		int index = indexOfImage(urls, getImageUrl(message));
		openImage(index, urls);
	}
	
	private int indexOfImage(ArrayList<String> urls, String url){
		int size = urls.size();
		for (int i = 0; i < size; i++) {
			if (url.equals(urls.get(i))) {
				return i;
			}
		}
		// -1 when the path is not among the adapter's images.
		return -1;
	}
	
	public ArrayList<String> refreshStatus(){
		ArrayList<String> urls = new ArrayList<String>();
		int size = adapter.getCount();
		for (int i = 0; i < size; i++) {
			EMMessage msg = (EMMessage) adapter.getItem(i);
			if (msg.getType() == EMMessage.Type.IMAGE) {
				urls.add(getImageUrl(msg));
			}
		}
		return urls;
	}
	
	public String getImageUrl(EMMessage msg){
		ImageMessageBody body = (ImageMessageBody) msg.getBody();
		String remotepath = body.getRemoteUrl();	
		String localUrl = body.getLocalUrl();	
		String path = ImageFileUtils.getImageFilePath(remotepath);		
		System.out.println("--------remotePath: " + remotepath);
		System.out.println("--------localurl: " + localUrl);
		System.out.println("--------filePath: " + path);
		System.out.println("-------------------------------------");
		// Sent images open from the local file, received ones from the remote URL; the derived
		// file path is only printed.
		if(msg.direct == EMMessage.Direct.SEND){
			return localUrl;
		}else{
			return remotepath;
		}
	}

	/**
	 * 打开图片显示界面
	 * **/
	protected void openImage(int index, ArrayList<String> localFilePaths) {
		// Any exception while building or starting the intent, including an index of -1, is caught
		// and reported by a toast.
		try {
			Intent intent = new Intent(context, LookImageActivity.class);
			intent.putExtra("image_url", localFilePaths.get(index));
			context.startActivity(intent);

		} catch (Exception e) {
			ToastUtils2.showToast("未安装ImageBrowserDemo");
			e.printStackTrace();
		}
	}
}
