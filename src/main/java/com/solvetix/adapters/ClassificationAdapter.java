/*
 * Binds a list of NewsPage items to list rows in three layouts and opens a detail screen when a
 * row is tapped. getItemViewType picks the layout from the thumbnail URL and the title length.
 * getView inflates a new row or reuses a recycled one, fills it through a ViewHolder, and type0
 * and type1 load thumbnails through the shared BitmapUtils. Each tap listener reads the item at
 * click time, stores page id, source and status values in static Constant fields, calls
 * PostUtil.postRequst, and then starts DetailPageActivity with the item's URL, title, thumbnail
 * and source as extras.
 */
package com.solvetix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.solvetix.TQZX02.Aef99b6d.DetailPageActivity;
import com.solvetix.TQZX02.Aef99b6d.R;
import com.solvetix.Utils.Constant;
import com.solvetix.Utils.PostUtil;
import com.solvetix.bean.NewsPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ClassificationAdapter extends BaseAdapter {

	private Context context;
	private List<NewsPage> list;
	protected AQuery $;
	/**
	 * Image loader supplied by the caller; type0 and type1 both display thumbnails through it.
	 */
	private BitmapUtils mBitmapUtils;
	/**
	 * Holder fields are reset to null at the start of each getView call and then set only for the
	 * layout being bound, so they carry nothing from one row to the next.
	 */
	private ViewHolder0 holder0;
	private ViewHolder1 holder1;
	private ViewHolder2 holder2;
	private ViewHolder3 holder3;
	/**
	 * Scratch values written by getView and the tap listeners. All rows share them, so each holds
	 * only the value from the most recent bind or tap.
	 */
	private String main_title="";
	private String title="";
	private String pageid="";
	private String ids = "";
	private String comefrom = "";
	/**
	 * Fixed value copied into Constant.type_flag on every tap.
	 */
	private String type_flag="3";
	
	public ClassificationAdapter(Context context, List<NewsPage> list,BitmapUtils mBitmapUtils) {
		this.context = context;
		this.list = list;
		this.mBitmapUtils = mBitmapUtils;
		$ = new AQuery(context);
		 
	}


	@Override
	public int getCount() {
		// The list is kept by reference, so the adapter sees any changes the caller makes to it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// May return null, since the list can hold null items.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an item's id changes when items are inserted or removed ahead
		// of it.
		return position;
	}
	
	/**
	 * Returns 2 (text only) when the thumbnail is not an http URL or ends in "gif", "/" or "。".
	 * Otherwise it returns 1 when the title is longer than 24 characters, else 0. A null item or a
	 * null thumbnail skips the image test and goes straight to the title test, and a null item
	 * gives 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		NewsPage news = list.get(position);
		if (news != null && news.getThumbnail_pic() != null) {
			if (!news.getThumbnail_pic().startsWith("http")
					|| news.getThumbnail_pic().endsWith("gif")) {
				type = 2;
				return type;
			}else{
				if(news.getThumbnail_pic().endsWith("/")){
					type = 2;
					return type;
				}else if(news.getThumbnail_pic().endsWith("。"))
				{
					type = 2;
					return type;
				}
			}
		}
		// Reached only when no thumbnail test returned 2.
		if (list.get(position) != null) {
			if (list.get(position).getTitle() != null) {
				if (list.get(position).getTitle().length() > 24) {
					type = 1;
				}
			}
		}
		return type;
	}
		

	/**
	 * Every call rebinds the text, thumbnail and listeners, whether the row is new or recycled.
	 * Only the inflate and findViewById work is skipped for a recycled convertView, which ListView
	 * passes in only for rows of the same view type.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final NewsPage news =  list.get(position);
		 if(news!=null){
			 main_title = news.getTitle();
		 }
		 holder1 = null;
		 holder2 = null;
		 holder0 = null;
		 holder3 = null;
		 // Computed once, so the inflate branch and the recycle branch pick the same layout and
		 // holder class.
		 final int type = getItemViewType(position);
		 if (convertView == null){
			switch (type) {
			case 0:
				holder0 = new ViewHolder0();
				// Each child view is looked up once and kept in the holder stored as the view's
				// tag, so a recycled row needs no further lookups.
				convertView = View.inflate(context, R.layout.classification_item_3, null);
				holder0.title = (TextView) convertView.findViewById(R.id.cl_item_title_1);
				holder0.Ttime = (TextView) convertView.findViewById(R.id.cl_item_text_3);
				holder0.iv = (ImageView) convertView.findViewById(R.id.iv_item_03);
				holder0.source = (TextView) convertView.findViewById(R.id.cl_item_from_2);
				holder0.layout = (LinearLayout) convertView.findViewById(R.id.lin_3_item);
				convertView.setTag(holder0);

				if(news!=null){
					holder0.source.setText(news.getSource());
					holder0.Ttime.setText(news.getDate());
					holder0.title.setText(main_title); 
					// type0 clears the image view and then starts loading this item's thumbnail.
					type0(holder0,position);
				}
				   
				 // The listener reads list.get(position) when tapped rather than the captured
				 // news, so it uses whatever the list holds at click time.
				 holder0.layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						// A null item at tap time makes the tap do nothing.
						if (list.get(position) == null) {
							return;
						}
						 // ids and title are overwritten on each tap and keep the last tapped
						 // item's values.
						 ids = list.get(position).getUrl();
						final Intent intent = new Intent(context, DetailPageActivity.class);
						intent.putExtra("id", ids);
						title = list.get(position).getTitle();
						intent.putExtra("title", title);
						intent.putExtra("thumbnail_pic", list.get(position).getThumbnail_pic());
				 	    intent.putExtra("source", list.get(position).getSource());
							// Splits pk at its first underscore: "12_web_a" gives page id "12" and
							// source "web_a". A pk without an underscore, or a null pk, becomes
							// the page id whole, and the source takes the fixed fallback string.
							String pk = list.get(position).getPk();
							if (pk!=null && pk.contains("_")) {
								pageid = pk.substring(0, pk.indexOf("_"));
								comefrom = pk.substring(pk.indexOf("_") + 1, pk.length());
							}else{
								pageid = pk;
								comefrom = "扎克";
							}
							// All Constant fields are assigned before PostUtil.postRequst runs,
							// and the request is sent before the activity starts.
							Constant.type_flag = type_flag;
							Constant.PAGE_ID = pageid;
							Constant.COME_FROM = comefrom;
							Constant.channel = "c3";
							// Only a status of exactly "1" is kept; any other value, null
							// included, is stored as "3".
							String status = PostUtil.getStatus();
							if ("1".equals(status)) {
								Constant.status = "1";
							}else{
								Constant.status = "3";
							}	
							PostUtil.postRequst(context);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
							// an Activity. EXCLUDE_FROM_RECENTS keeps a task started this way out
							// of the recent apps list.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							context.startActivity(intent);
						}
					});
				 holder0.layout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Returning false marks the long press as not consumed.
							return false;
						}
					});
				
				break;
			// Layout for an http thumbnail with a title longer than 24 characters.
			case 1:
				holder1 = new ViewHolder1();
				convertView = View.inflate(context, R.layout.classification_item_4, null);
				holder1.title = (TextView) convertView.findViewById(R.id.title_4);
				holder1.Ttime = (TextView) convertView.findViewById(R.id.time_4);
				holder1.iv = (ImageView) convertView.findViewById(R.id.image_4);
				holder1.layout = (LinearLayout) convertView.findViewById(R.id.lin_4_item);
				holder1.source = (TextView)convertView.findViewById(R.id.from_4);
				if(news!=null){
					holder1.title.setText(main_title);
					holder1.Ttime.setText(news.getDate());
					holder1.source.setText(news.getSource());
					convertView.setTag(holder1);
					type1(holder1, position);
				}
				 // Same steps as the type 0 listener: intent extras, pk split, Constant fields,
				 // request, then activity start.
				 holder1.layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ids = list.get(position).getUrl();
							final Intent intent = new Intent(context, DetailPageActivity.class);
							intent.putExtra("id", ids);
							title = list.get(position).getTitle();
							intent.putExtra("title", title);
							intent.putExtra("thumbnail_pic", list.get(position).getThumbnail_pic());
					 	    intent.putExtra("source", list.get(position).getSource());
							String pk = list.get(position).getPk();
							if (pk!=null && pk.contains("_")) {
								pageid = pk.substring(0, pk.indexOf("_"));
								comefrom = pk.substring(pk.indexOf("_") + 1, pk.length());
							}else{
								pageid = pk;
								comefrom = "扎克";
							}
							Constant.type_flag = type_flag;
							Constant.PAGE_ID = pageid;
							Constant.COME_FROM = comefrom;
							Constant.channel = "c3";
							String status = PostUtil.getStatus();
							if ("1".equals(status)) {
								Constant.status = "1";
							}else{
								Constant.status = "3";
							}	
							PostUtil.postRequst(context);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							context.startActivity(intent);
						
						  }
					});
				 holder1.layout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							return false;
						}
					});
			
				break;
			
			default:
				// Text-only layout for type 2. It has no image view, so no thumbnail is requested.
				holder2 = new ViewHolder2();
				convertView = View.inflate(context, R.layout.classification_item_5, null);
				holder2.title = (TextView) convertView.findViewById(R.id.title_5);
				holder2.Ttime = (TextView) convertView.findViewById(R.id.time_5);
				holder2.source = (TextView)convertView.findViewById(R.id.from_5);
				
				holder2.layout = (LinearLayout) convertView.findViewById(R.id.lin_item_text);
				convertView.setTag(holder2);
				
				holder2.title.setText(main_title);
				if(news!=null){
					holder2.source.setText(news.getSource());
					holder2. Ttime.setText(news.getDate());
				}
				 // Same tap flow as the other layouts, sending the item's thumbnail string as an
				 // extra even though this row shows no image.
				 holder2.layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ids = list.get(position).getUrl();
							final Intent intent = new Intent(context, DetailPageActivity.class);
							intent.putExtra("id", ids);
							title = list.get(position).getTitle();
							intent.putExtra("title", title);
							intent.putExtra("thumbnail_pic", list.get(position).getThumbnail_pic());
					 	    intent.putExtra("source", list.get(position).getSource());
							String pk = list.get(position).getPk();
							if (pk!=null && pk.contains("_")) {
								pageid = pk.substring(0, pk.indexOf("_"));
								comefrom = pk.substring(pk.indexOf("_") + 1, pk.length());
							}else{
								pageid = pk;
								comefrom = "扎克";
							}
							Constant.type_flag = type_flag;
							Constant.PAGE_ID = pageid;
							Constant.COME_FROM = comefrom;
							Constant.channel = "c3";
							String status = PostUtil.getStatus();
							if ("1".equals(status)) {
								Constant.status = "1";
							}else{
								Constant.status = "3";
							}	
							PostUtil.postRequst(context);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							context.startActivity(intent);
						}
					});
				 holder2.layout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							return false;
						}
					});
				 
				break;
			}
		 }else{
				// Recycled row: the tag holds the holder created when this layout was inflated for
				// an earlier item.
				switch(type){
				case 0:
					holder0 = (ViewHolder0) convertView.getTag();
					if(news!=null){
						holder0.title.setText(main_title);
						holder0.Ttime.setText(news.getDate());
						holder0.source.setText(news.getSource());
						type0(holder0,position);
						
						 // A new listener replaces the old one, so the tap uses this row's
						 // position rather than the position it was first bound to.
						 holder0.layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								    ids = list.get(position).getUrl();
									final Intent intent = new Intent(context, DetailPageActivity.class);
									intent.putExtra("id", ids);
									title = list.get(position).getTitle();
									intent.putExtra("title", title);
									intent.putExtra("thumbnail_pic", list.get(position).getThumbnail_pic());
							 	    intent.putExtra("source", list.get(position).getSource());
									String pk = list.get(position).getPk();
									if (pk!=null && pk.contains("_")) {
										pageid = pk.substring(0, pk.indexOf("_"));
										comefrom = pk.substring(pk.indexOf("_") + 1, pk.length());
									}else{
										pageid = pk;
										comefrom = "扎克";
									}
									Constant.type_flag = type_flag;
									Constant.PAGE_ID = pageid;
									Constant.COME_FROM = comefrom;
									Constant.channel = "c3";
									String status = PostUtil.getStatus();
									if ("1".equals(status)) {
										Constant.status = "1";
									}else{
										Constant.status = "3";
									}	
									PostUtil.postRequst(context);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									context.startActivity(intent);
								}
							});
						 holder0.layout.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									return false;
								}
							});
					}else{
						// A null item blanks the reused row and removes its click listener, so the
						// previous item's text, image and tap target do not remain.
						holder0.title.setText("");
						holder0.Ttime.setText("");
						holder0.source.setText("");
						holder0.iv.setImageDrawable(null);
						holder0.layout.setOnClickListener(null);
					}
					break;
				case 1:
					holder1 = (ViewHolder1)convertView.getTag(); 
					if(news!=null){
						holder1.title.setText(main_title);
						holder1.source.setText(news.getSource());
						holder1.Ttime.setText(news.getDate());
						// Reloads the thumbnail, since the recycled image view still shows the
						// previous item's image.
						type1(holder1,position);
					
						holder1.layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							 ids = list.get(position).getUrl();
								final Intent intent = new Intent(context, DetailPageActivity.class);
								intent.putExtra("id", ids);
								title = list.get(position).getTitle();
								intent.putExtra("title", title);
								intent.putExtra("thumbnail_pic", list.get(position).getThumbnail_pic());
						 	    intent.putExtra("source", list.get(position).getSource());
								String pk = list.get(position).getPk();
								if (pk != null && pk.contains("_")) {
									pageid = pk.substring(0, pk.indexOf("_"));
									comefrom = pk.substring(pk.indexOf("_") + 1, pk.length());
								}else{
									pageid = pk;
									comefrom = "扎克";
								}
								Constant.type_flag = type_flag;
								Constant.PAGE_ID = pageid;
								Constant.COME_FROM = comefrom;
								Constant.channel = "c3";
								String status = PostUtil.getStatus();
								if ("1".equals(status)) {
									Constant.status = "1";
								}else{
									Constant.status = "3";
								}	
								PostUtil.postRequst(context);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								context.startActivity(intent);
							}
						});
						holder1.layout.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								return false;
							}
						});
					}
					break;
				default:
					// Text-only rows need no image work when recycled, only new text and a new
					// listener.
					holder2 = (ViewHolder2) convertView.getTag();
					if(news!=null){
						holder2.title.setText(main_title);
						holder2.source.setText(news.getSource());
						 holder2. Ttime.setText(news.getDate());
						 holder2.layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ids = list.get(position).getUrl();
									final Intent intent = new Intent(context, DetailPageActivity.class);
									intent.putExtra("id", ids);
									title = list.get(position).getTitle();
									intent.putExtra("title", title);
									intent.putExtra("thumbnail_pic", list.get(position).getThumbnail_pic());
							 	    intent.putExtra("source", list.get(position).getSource());
									String pk = list.get(position).getPk();
									if (pk!=null && pk.contains("_")) {
										pageid = pk.substring(0, pk.indexOf("_"));
										comefrom = pk.substring(pk.indexOf("_") + 1, pk.length());
									}else{
										pageid = pk;
										comefrom = "扎克";
									}
									Constant.type_flag = type_flag;
									Constant.PAGE_ID = pageid;
									Constant.COME_FROM = comefrom;
									Constant.channel = "c3";
									String status = PostUtil.getStatus();
									if ("1".equals(status)) {
										Constant.status = "1";
									}else{
										Constant.status = "3";
									}	
									PostUtil.postRequst(context);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									context.startActivity(intent);
								}
							});
						 holder2.layout.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									return false;
								}
							});
						 
					}
					break;
				}
		 }
		return convertView;
	 }

	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns (0 to 2), because ListView keeps one
		// recycle pool per type index.
		return 4;
	}

	/**
	 * Holders cache the child views of one inflated layout. ViewHolder0 and ViewHolder1 have the
	 * same fields but are filled from different layouts.
	 */
	class ViewHolder0 {
		ImageView iv;// 图片
		TextView title;// 标题
		TextView Ttime;
		TextView source;
		LinearLayout layout;
	}

	class ViewHolder1 {
		ImageView iv;// 图片
		TextView title;// 标题
		TextView Ttime;
		TextView source;
		LinearLayout layout;
	}

	class ViewHolder2 {
		TextView title;// 标题
		TextView Ttime;
		TextView source;
		LinearLayout layout;
	}

	class ViewHolder3 {
		TextView title;// 标题
		ImageView iv;// 图片
		TextView text_desc;// 描述
		RelativeLayout rel_all;
	}

	
	
	/**
	 * Loads the thumbnail for a type 0 row. A null item, a null thumbnail or any URL containing
	 * "gif" requests no image, and the ImageView is left empty.
	 */
	public void type0(ViewHolder0 holder, final int position) {
		String url = null;
		// Cleared first, so a recycled row never shows the previous item's image while the new one
		// loads or when no image is requested.
		holder.iv.setImageDrawable(null);
		if (list.get(position) != null) {
			if (list.get(position).getThumbnail_pic() != null) {
				if (!list.get(position).getThumbnail_pic().contains("gif")) {
					url = list.get(position).getThumbnail_pic();
					try {
						url = URLEncoder.encode(url, "utf-8").replaceAll("\\+",
								"%20");
						url = url.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
								.replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
					} catch (UnsupportedEncodingException e) {
						// On failure url still holds the raw thumbnail string, which is then
						// displayed as is.
						e.printStackTrace();
					}
					// BitmapUtils calls onLoadCompleted with the target view and the decoded
					// bitmap, or onLoadFailed if the load fails.
					mBitmapUtils.display(holder.iv,
					url, new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
						}

						// An empty failure handler leaves the ImageView empty, as it was cleared
						// above.
						@Override
						public void onLoadFailed(ImageView container, String uri,
								Drawable drawable) {
							
						}
					});
				}
			}
		}
	}
	
	
	/**
	 * Same thumbnail loading and URL escaping as type0, for the image view of a ViewHolder1 row.
	 */
	public void type1(ViewHolder1 holder, final int position) {
		String url = null;
		// Cleared so a recycled row does not keep the previous item's image.
		holder.iv.setImageDrawable(null);
		if (list.get(position).getThumbnail_pic() != null) {
			if (!list.get(position).getThumbnail_pic().contains("gif")) {
				url = list.get(position).getThumbnail_pic();
				try {
					// Escapes the URL the same way as type0: "+" becomes "%20" and the listed URL
					// delimiters are restored.
					url = URLEncoder.encode(url, "utf-8").replaceAll("\\+",
							"%20");
					url = url.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
							.replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mBitmapUtils.display(holder.iv, url,
						new BitmapLoadCallBack<ImageView>() {

							@Override
							public void onLoadCompleted(ImageView container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config, BitmapLoadFrom from) {
								// Shows the loaded bitmap in the view that was passed to display.
								container.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(ImageView container,
									String uri, Drawable drawable) {
								
							}
						});
			}
		}
	}
	
	


}
