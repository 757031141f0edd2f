/*
 * A LinearLayout that shows image and video upload entries in a RecyclerView, and holds the entry
 * type MutiMediaEntity. The user can delete entries, open them in an editor and long-press to
 * reorder them. Callers first set options such as item size, upload directory and drag permission,
 * then call one style method. That method picks a linear or grid layout manager and runs setRV to
 * build the adapter; most other setters only reach the adapter once it exists. The list in mData
 * is shared state: the delete and drag callbacks change it in place and then notify the adapter.
 * Entries whose type is 1 count as finished, and both reordering and isVideoOrImageUploadOver
 * depend on that value.
 */
package com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.image.ImageCreateActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaEditActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;

import java.util.ArrayList;
import java.util.Collections;

/*
* 图片上传组件
*/
public class MutiMediaUploadView extends LinearLayout {

	/**
	 * Context the layout was inflated with; also used to build layout managers, to start the image
	 * editor and to check which screen hosts the view when the last entry is deleted.
	 */
	private Context mContext;
	private RecyclerView recyclerView;
	private MutiMediaUploadAdapter adapter;
	/**
	 * Entry list behind the cells; null until setmData runs, and the delete, drag and finished
	 * checks expect it to be set.
	 */
	private ArrayList<MutiMediaEntity> mData;
	/**
	 * Kept so that setRV can pass it to a new adapter even when setUploadDir ran before any style
	 * method.
	 */
	private String uploadDir;

	/**
	 * Cell width handed to the adapter; init sets it to 100 unless setRvItemWidth or
	 * useDefaultHorizontal changes it before a style method runs.
	 */
	private int rvItemWidth;
	/**
	 * Zero means unset: setRV then copies the width, so a width of 100 gives 100 by 100 cells.
	 */
	private int rvItemHeight = 0;

	/**
	 * Read only inside setRV, so it must be set before the style method to decide whether drag
	 * support is attached.
	 */
	private boolean isAllowDrag = true;//是否允许图片被拖动

	/**
	 * Read only when the last entry is deleted: a value of 2 skips resetting the adapter's limit
	 * and select type.
	 */
	private int guDingType;

	public MutiMediaUploadView(Context context) {
		super(context);
		init(context);
	}

	public MutiMediaUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MutiMediaUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}


	/**
	 * This and the similar setters below do nothing until a style method has created the adapter,
	 * so call them afterwards.
	 */
	public void setAllowPreview(boolean preview){
		if (adapter != null){
			adapter.setAllowPreview(preview);
		}
	}


	public void setAllowAdd(boolean flag){
		if (adapter != null){
			adapter.setAllowAdd(flag);
		}
	}

	public void setIsShowFabu(boolean flag){
		if (adapter != null){
			adapter.setShowFabu(flag);
		}
	}

	public void setShowDeleteView(boolean bo) {
		if (adapter != null) {
			adapter.setShowDeleteView(bo);
		}
	}

	public void setDeleteTypeIn(boolean bo) {
		if (adapter != null) {
			adapter.setDeleteTypeIn(bo);
		}
	}

	public void setAllowDrag(boolean allowDrag){
		isAllowDrag = allowDrag;
	}


	/**
	 * data must not be null, since its size is read at once. With more than three entries the list
	 * scrolls to its last position.
	 */
	public void setmData(ArrayList<MutiMediaEntity> data) {
		mData = data;
		if (adapter != null) {
			adapter.setmData(mData);
		}
		if (mData.size() > 3){
			scrollToRightEnd();
		}
	}

	/**
	 * 滚动到最后
	 */
	public void scrollToRightEnd(){
		if (adapter != null){
			recyclerView.scrollToPosition(adapter.getItemCount() - 1);
		}
	}

	/**
	 * 添加一个动态资源id
	 */
	public void setAddRID(int addRID){
		if (adapter != null){
			adapter.setAddRID(addRID);
		}
	}

	public void refreshUIByData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setShowIngPosition(int position){
		if (adapter != null){
			adapter.setShowIngPosition(position);
		}
	}

	public ArrayList<MutiMediaEntity> getData() {
		return mData;
	}

	/**
	 * Returns 0 before setmData has run, instead of reading a null list.
	 */
	public int getDataCount(){
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Shared by all three constructors; inflates the layout into this view and finds the
	 * RecyclerView, but builds no adapter yet.
	 */
	private void init(final Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_mutimedia_upload, this);
		rvItemWidth = 100;
		recyclerView = (RecyclerView) findViewById(R.id.rv);
	}

	/**
	 * Before a style method this only stores the width for setRV; afterwards it also resizes the
	 * live adapter.
	 */
	public void setRvItemWidth(int rvWidth) {
		rvItemWidth = rvWidth;
		if (adapter != null) {
			adapter.setIvWidth(rvItemWidth);
		}
	}

	public void setRvItemHeight(int rvHeight) {
		rvItemHeight = rvHeight;
		if (adapter != null) {
			adapter.setIvHeight(rvHeight);
		}
	}

	/**
	 * Has no null check, unlike the other setters, so a style method must have run first.
	 */
	public void setMaxSizeAndSelectType(int maxSize, int type) {
		adapter.setMaxSizeAndSelectType(maxSize, type);
	}

	/**
	 * 网格样式 4列
	 */
	public void gridStyle() {
		// The span count of 1 given here is replaced by 4 on the next line.
		GridLayoutManager manager = new GridLayoutManager(mContext, 1);
		manager.setSpanCount(4);
		recyclerView.setLayoutManager(manager);
		// Each cell gets this spacing on all four sides, so neighbouring cells sit twice as far
		// apart; each further style call adds another decoration on top.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(PublicUtils.dip2px(2.5f)));
		setRV();
	}

	/**
	 * 网格 2列
	 */
	public void gird2Style() {
		GridLayoutManager manager = new GridLayoutManager(mContext, 1);
		manager.setSpanCount(2);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(PublicUtils.dip2px(5)));
		setRV();
	}

	/**
	 * 图片裁剪后重传
	 */
	public void reUploadAfterImgEdit(int position){
		if (adapter != null){
			// Rebinds the cell first, then asks the adapter to handle the edited image at the same
			// position.
			adapter.notifyItemChanged(position);
			adapter.updateImage(position);
		}
	}

	public void clearData(){
		if (adapter != null){
			adapter.clear();
		}
	}

	/**
	 * Four cells fill the screen width less dip2px(10): if mScreenWidth is 1080 and dip2px(10)
	 * returns 30, each cell is (1080 - 30) / 4 = 262 after integer division.
	 */
	public void useDefaultHorizontal(){
		setRvItemWidth((CcooApp.mScreenWidth - PublicUtils.dip2px(10)) / 4);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new SpacesItemDecoration(PublicUtils.dip2px(5f)));
		setRV();
	}

	/**
	 * 横向样式
	 */
	public void horizontalStyle() {
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new SpacesItemDecoration(PublicUtils.dip2px(2.5f)));
		setRV();
	}

	/**
	 * marginHorizontal goes through dip2px and becomes the left offset of each item.
	 */
	public void horizontalStyle(int marginHorizontal) {
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new SpacesItemDecoration(PublicUtils.dip2px(marginHorizontal)));
		setRV();
	}

	/**
	 * uploadDir is always stored for a later setRV, but sendMsgType reaches only an adapter that
	 * already exists.
	 */
	public void setUploadDir(String uploadDir, int sendMsgType) {
		this.uploadDir = uploadDir;
		if (adapter != null) {
			adapter.setUploadDir(uploadDir);
			adapter.setSendType(sendMsgType);
		}
	}

	/**
	 * Adds space only on the left of each item, so a horizontal row has one gap before its first
	 * item and one gap between each pair.
	 */
	static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = space;
		}
	}

	/**
	 * Pads every side of each cell, so outer cells keep one spacing from the edge and inner
	 * neighbours are two spacings apart.
	 */
	static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public GridSpacingItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = spacing;
			outRect.top = spacing;
			outRect.left = spacing;
			outRect.right = spacing;
		}
	}

	/**
	 * Builds a new adapter from the size and directory known at this moment and links its
	 * callbacks to mData and itemCliclBack.
	 */
	private void setRV() {
		if (rvItemHeight == 0) {
			rvItemHeight = rvItemWidth;
		}
		adapter = new MutiMediaUploadAdapter(mContext, rvItemWidth, rvItemHeight, uploadDir);
		recyclerView.setAdapter(adapter);
		adapter.setiCallback(new MutiMediaUploadAdapter.ICallback() {
			@Override
			public void deleteListener(View v) {
				// getChildAdapterPosition gives -1 for a view that is not bound; the range check
				// also skips cells past the end of mData.
				int position = recyclerView.getChildAdapterPosition(v);
				if (position >= 0 && position < mData.size()) {
					mData.remove(position);
					adapter.notifyItemRemoved(position);
					// When the last entry is removed on a TiebaFabuActivity or TiebaEditActivity
					// screen and guDingType is not 2, the adapter's limit and select type are set
					// to 9 and 0 and every cell is redrawn.
					if (mData.size() == 0){
						if ((mContext instanceof TiebaFabuActivity
								|| mContext instanceof TiebaEditActivity) && guDingType != 2){
							adapter.setMaxSizeAndSelectType(9,0);
							adapter.notifyDataSetChanged();
						}
					}
				}
				// deleteClick fires even when the position check failed and nothing was removed.
				if (itemCliclBack != null){
					itemCliclBack.deleteClick();
				}
			}

			@Override
			public void imageEdit(View view, String url, String uploadPath) {
				int position = recyclerView.getChildAdapterPosition(view);
				if (position >= 0 && position < mData.size()) {
					// Stores this adapter's tag in the adapter's static slot, so that isCurView
					// can later tell whether this instance opened the editor.
					MutiMediaUploadAdapter.setViewTag(adapter.getViewRandomTag());
					jumpImageEdit(url, position, uploadPath);
				}
			}

			@Override
			public void itemClick(int position, MutiMediaEntity entity) {
				if (itemCliclBack != null){
					itemCliclBack.itemClick(position, entity);
				}
			}
		});
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// Change animations are switched off just above, so notifyItemChanged rebinds without a
		// crossfade. The drag helper is attached only if isAllowDrag was true at this call.
		if (isAllowDrag) {
			ItemTouchHelper helper=new ItemTouchHelper(callback);
			helper.attachToRecyclerView(recyclerView);
		}
	}

	/**
	 * 是否是当前View
	 */
	public boolean isCurView() {
		// Compares the static tag set in imageEdit with this instance's tag; needs the adapter to
		// exist.
		return MutiMediaUploadAdapter.getViewTag() == adapter.getViewRandomTag();
	}

	/**
	 * Reads the image's rotation from the file at url through ImageTools and passes it to
	 * ImageCreateActivity, together with the position and the upload path.
	 */
	private void jumpImageEdit(String url, int position, String uploadPath) {

		int degree = ImageTools.getBitmapDegree(url);
		Intent it = new Intent(mContext, ImageCreateActivity.class);
		it.putExtra("imagefile", url);
		it.putExtra("degree", degree);
		it.putExtra("flag", false);
		it.putExtra("preview", true);
		it.putExtra("previewPos", position);
		it.putExtra("previewUrl", uploadPath);
		mContext.startActivity(it);
	}

	/**
	 * Drag rules for reordering; swiping is not enabled.
	 */
	ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// Dragging is allowed in all four directions, which suits both row and grid layouts;
			// swipe flags of 0 mean onSwiped is never reached.
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN|ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			return makeMovementFlags(dragFlags,0);
		}

		@Override
		public boolean isLongPressDragEnabled() {
			return true;
		}


		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			// Reordering is refused while the list is empty or while any entry's type is not 1.
			if (mData == null || mData.size() <= 0){
				return false;
			}

			for (MutiMediaEntity entity : mData){
				if (entity.getType() != 1){
					return false;
				}
			}

			// The add cell cannot be dragged, and a cell may only move over a holder of the same
			// class, so entries never trade places with the add cell.
			if (viewHolder.getClass().getName().equals(MutiMediaUploadAdapter.AddViewHolder.class.getName())){
				return false;
			}
			if (!viewHolder.getClass().getName().equals(target.getClass().getName())) {
				return false;
			}

			int fromPosition=viewHolder.getAdapterPosition();
			int toPosition=target.getAdapterPosition();

			// Adjacent swaps shift the range by one, which matches notifyItemMoved: for [A,B,C]
			// moved from 0 to 2, swap(0,1) gives [B,A,C], then swap(1,2) gives [B,C,A].
			if (fromPosition < toPosition){
				for (int i=fromPosition;i<toPosition;i++){
					Collections.swap(mData,i,i+1);
				}
			}else{
				for (int i=fromPosition;i>toPosition;i--){
					Collections.swap(mData,i,i-1);
				}
			}
			adapter.notifyItemMoved(fromPosition,toPosition);

			return true;
		}

		@Override
		public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
			return true;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

		}
	};

	/**
	 * Read only in deleteListener, when the last entry is removed.
	 */
	public void setGuDingType(int guDingType) {
		this.guDingType = guDingType;
	}

	/**
	 * Optional listener; each call site checks it for null first.
	 */
	private ItemCliclBack itemCliclBack;
	public interface ItemCliclBack{
		void deleteClick();
		void itemClick(int position, MutiMediaEntity entity);
	}

	public void setItemCliclBack(ItemCliclBack itemCliclBack) {
		this.itemCliclBack = itemCliclBack;
	}

	/**
	 * True when every entry has type 1, and also for an empty list; mData must be set, since the
	 * loop reads it.
	 */
	public boolean isVideoOrImageUploadOver(){
		for (MutiMediaEntity entity : mData){
			if (entity.getType() != 1){
				return false;
			}
		}
		return true;
	}

	/**
	 * One upload entry. It is Parcelable, so it can be put into an Intent or a Bundle.
	 */
	public static class MutiMediaEntity implements Parcelable {
		private String path;
		private String url;
		private int width;
		private int height;
		private String uploadImageName;

		private int type = 0;//0 正在上传 1上传成功
		private int progress = 0;
		private boolean isVideo;
		private String videoImagePath;
		private String videoImageUrl;
		private String videoSize;
		private String videoScale;
		private String videoTime;
		private String videoUploadPath;
		private boolean isSend;
		private String imageUploadPath;
		private boolean isZip;
		private String uploadFilePath;
		private String uploadVideoName;
		private int fromNet = 0;

		/**
		 * The values set here are the same as the field initializers.
		 */
		public MutiMediaEntity(){
			type = 0;
			progress = 0;
			fromNet = 0;
		}
		/**
		 * Reads fields in exactly the order writeToParcel writes them; the order, not the names,
		 * decides which value goes into which field, so a new field must be added at the same spot
		 * in both.
		 */
		protected MutiMediaEntity(Parcel in) {
			type = 0;
			progress = 0;
			fromNet = 0;
			path = in.readString();
			url = in.readString();
			type = in.readInt();
			progress = in.readInt();
			// Booleans travel as one byte, and any nonzero value means true, matching the 1 or 0
			// that writeToParcel writes.
			isVideo = in.readByte() != 0;
			videoImagePath = in.readString();
			videoImageUrl = in.readString();
			videoSize = in.readString();
			videoScale = in.readString();
			videoTime = in.readString();
			videoUploadPath = in.readString();
			isSend = in.readByte() != 0;
			imageUploadPath = in.readString();
			isZip = in.readByte() != 0;
			uploadFilePath = in.readString();
			uploadVideoName = in.readString();
			uploadImageName = in.readString();
			width = in.readInt();
			height = in.readInt();
			fromNet = in.readInt();
		}

		public int getFromNet() {
			return fromNet;
		}

		public void setFromNet(int fromNet) {
			this.fromNet = fromNet;
		}

		public String getUploadVideoName() {
			return uploadVideoName;
		}

		public void setUploadVideoName(String uploadVideoName) {
			this.uploadVideoName = uploadVideoName;
		}

		public String getUploadImageName() {
			return uploadImageName;
		}

		public void setUploadImageName(String uploadImageName) {
			this.uploadImageName = uploadImageName;
		}

		public String getUploadFilePath() {
			return uploadFilePath;
		}

		public void setUploadFilePath(String uploadFilePath) {
			this.uploadFilePath = uploadFilePath;
		}
		public String getVideoUploadPath() {
			return videoUploadPath;
		}

		public void setVideoUploadPath(String videoUploadPath) {
			this.videoUploadPath = videoUploadPath;
		}

		public boolean isSend() {
			return isSend;
		}

		public void setSend(boolean send) {
			isSend = send;
		}

		public String getImageUploadPath() {
			return imageUploadPath;
		}

		public void setImageUploadPath(String imageUploadPath) {
			this.imageUploadPath = imageUploadPath;
		}

		public boolean isZip() {
			return isZip;
		}

		public void setZip(boolean zip) {
			isZip = zip;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public boolean isVideo() {
			return isVideo;
		}

		public void setVideo(boolean video) {
			isVideo = video;
		}

		public String getVideoImagePath() {
			return videoImagePath;
		}

		public void setVideoImagePath(String videoImagePath) {
			this.videoImagePath = videoImagePath;
		}

		public String getVideoImageUrl() {
			return videoImageUrl;
		}

		public void setVideoImageUrl(String videoImageUrl) {
			this.videoImageUrl = videoImageUrl;
		}

		public String getVideoSize() {
			return videoSize;
		}

		public void setVideoSize(String videoSize) {
			this.videoSize = videoSize;
		}

		public String getVideoScale() {
			return videoScale;
		}

		public void setVideoScale(String videoScale) {
			this.videoScale = videoScale;
		}

		public String getVideoTime() {
			return videoTime;
		}

		public void setVideoTime(String videoTime) {
			this.videoTime = videoTime;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * width and height are written after the name fields even though they are declared
		 * earlier, and the Parcel constructor reads them at that same point.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(path);
			dest.writeString(url);
			dest.writeInt(type);
			dest.writeInt(progress);
			dest.writeByte((byte) (isVideo ? 1 : 0));
			dest.writeString(videoImagePath);
			dest.writeString(videoImageUrl);
			dest.writeString(videoSize);
			dest.writeString(videoScale);
			dest.writeString(videoTime);
			dest.writeString(videoUploadPath);
			dest.writeByte((byte) (isSend ? 1 : 0));
			dest.writeString(imageUploadPath);
			dest.writeByte((byte) (isZip ? 1 : 0));
			dest.writeString(uploadFilePath);
			dest.writeString(uploadVideoName);
			dest.writeString(uploadImageName);
			dest.writeInt(width);
			dest.writeInt(height);
			dest.writeInt(fromNet);
		}

		/**
		 * Parcel uses this to rebuild entries, through the Parcel constructor.
		 */
		public static final Creator<MutiMediaEntity> CREATOR = new Creator<MutiMediaEntity>() {
			@Override
			public MutiMediaEntity createFromParcel(Parcel in) {
				return new MutiMediaEntity(in);
			}

			@Override
			public MutiMediaEntity[] newArray(int size) {
				return new MutiMediaEntity[size];
			}
		};

		/**
		 * Lists every field, with string values in quotes.
		 */
		@Override
		public String toString() {
			return "MutiMediaEntity{" +
					"path='" + path + '\'' +
					", url='" + url + '\'' +
					", type=" + type +
					", progress=" + progress +
					", isVideo=" + isVideo +
					", videoImagePath='" + videoImagePath + '\'' +
					", videoImageUrl='" + videoImageUrl + '\'' +
					", videoSize='" + videoSize + '\'' +
					", videoScale='" + videoScale + '\'' +
					", videoTime='" + videoTime + '\'' +
					", videoUploadPath='" + videoUploadPath + '\'' +
					", isSend=" + isSend +
					", imageUploadPath='" + imageUploadPath + '\'' +
					", isZip=" + isZip +
					", uploadFilePath='" + uploadFilePath + '\'' +
					", uploadVideoName='" + uploadVideoName + '\'' +
					", uploadImageName='" + uploadImageName + '\'' +
					", width=" + width +
					", height=" + height +
					", fromNet=" + fromNet +
					'}';
		}
	}

}
