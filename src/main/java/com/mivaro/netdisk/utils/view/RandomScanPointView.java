/*
 * Places receiver avatars around a ring and animates them in and out. Each added WifiAccount gets
 * an inflated point view, which is stored in pointViews and tagged with its slot index.
 * findFreeSlot picks the lowest slot index that no current view carries, angleOrder maps that slot
 * to one of six 60-degree steps, and computePoint turns the step into pixel coordinates.
 * angleOrder is shuffled once per instance, so the screen order of slots differs between instances
 * but stays fixed for one instance. Removing a receiver frees its slot for the next add.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomScanPointView extends FrameLayout {

	private String logTag = "RandomScanPointView";

	/**
	 * Permutation of 0..5 built at construction; the index is a slot and the value is the
	 * 60-degree step used to place it.
	 */
	private int[] angleOrder;

	/**
	 * Accounts currently shown; contains uses WifiAccount equality, so a repeat add is ignored.
	 */
	private List<WifiAccount> receivers = new ArrayList<WifiAccount>();

	/**
	 * Maps each shown account to its point view; the view's tag holds the slot index that
	 * isAngleUsed reads.
	 */
	private Map<WifiAccount, View> pointViews = new HashMap<WifiAccount, View>();

	private OnSelectListener listener;
	
	public RandomScanPointView(Context context) {
		super(context);
		initAngles();
		setupAnimations();
	}

	public RandomScanPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAngles();
		setupAnimations();
	}

	public RandomScanPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAngles();
		setupAnimations();
	}

	/**
	 * Installs a LayoutTransition so that point views grow from scale 0 to 1 when added and shrink
	 * to 0 when removed; the transition runs these animators on the child being added or removed.
	 */
	private void setupAnimations() {
		LayoutTransition layoutTrans = new LayoutTransition();
		setLayoutTransition(layoutTrans);

		PropertyValuesHolder enlargeX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
		PropertyValuesHolder enlargeY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);

		PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
		PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);

		ObjectAnimator enlargeIn = ObjectAnimator.ofPropertyValuesHolder(this, enlargeX, enlargeY);
		ObjectAnimator shrinkOut = ObjectAnimator.ofPropertyValuesHolder(this, shrinkX, shrinkY);

		enlargeIn.addListener(new ScanPointEnlargeListener(this));
		shrinkOut.addListener(new ScanPointShrinkListener(this));

		layoutTrans.setAnimator(LayoutTransition.APPEARING, enlargeIn);
		layoutTrans.setAnimator(LayoutTransition.DISAPPEARING, shrinkOut);
		
		
	}

	/**
	 * Linear scan comparing each stored view's Integer tag to the slot index; every view in
	 * pointViews must carry an Integer tag, which addReceiver sets.
	 */
	private boolean isAngleUsed(int displayIndex) {

		boolean res = false;

		for (View v : pointViews.values()) {
			Integer hash = (Integer) v.getTag();
			if (displayIndex == hash.intValue()) {
				res = true;
				break;
			}
		}

		return res;
	}

	/**
	 * Maps a 60-degree step to a point on a circle of radius R.dimen.one_handred_fifity centred at
	 * (screen width / 2, measured height / 2), since screenHeight - viewHeight reduces to
	 * getMeasuredHeight(). Angles grow clockwise on screen because y points down. Example: step 1
	 * is 60 degrees; with r = 300, width 1080 and measured height 1200, x = 540 + 300 * 0.5 = 690
	 * and y = 600 + 259.8, which truncates to 859.
	 */
	private Point computePoint(int displayIndex) {

		Point point = new Point();

		int displayAngle = displayIndex * 60;

		float r = getResources().getDimension(R.dimen.one_handred_fifity);

		DisplayMetrics measure = new DisplayMetrics();
		measure = getContext().getApplicationContext().getResources().getDisplayMetrics();
		int screenHeight = measure.heightPixels;
		int screenWidth = measure.widthPixels;
		int viewHeight = screenHeight - getMeasuredHeight();
		int xCenter = screenWidth / 2;
		int yCenter = (screenHeight - viewHeight) / 2;

		point.x = (int) (xCenter + r * Math.cos((displayAngle * 1.0 / 180) * Math.PI));
		point.y = (int) (yCenter + r * Math.sin((displayAngle * 1.0 / 180) * Math.PI));
		LogUtil.logInfo(logTag, "angle r xCenter yCenter " + displayAngle + " " + r + " " + xCenter + " " + yCenter
				+ " " + Math.cos(displayAngle) + " " + Math.sin(displayAngle));
		return point;
	}

	private void initAngles() {
		angleOrder = shuffleAngles();
	}

	/**
	 * Fills 0..5 and then swaps each position with a random index in 0..5, so the result is always
	 * a permutation of the six steps.
	 */
	private int[] shuffleAngles() {
		int[] res = new int[6];

		for (int i = 0; i < res.length; i++) {
			res[i] = i;
		}

		Random random = new Random();
		for (int i = 0; i < res.length; i++) {
			int j = random.nextInt(6);
			int t = res[i];
			res[i] = res[j];
			res[j] = t;
		}

		return res;
	}

	/**
	 * Returns the lowest free slot. When all six slots are taken it returns 0, so a seventh
	 * receiver is drawn at slot 0's position and shares its tag.
	 */
	private int findFreeSlot() {

		for (int i = 0; i < angleOrder.length; i++) {
			if (!isAngleUsed(i)) {
				return i;
			}
		}

		return 0;
	}

	public void addReceiver(WifiAccount receiver) {
		if (receivers.contains(receiver)) {
			return;
		}

		receivers.add(receiver);

		View pointView = LayoutInflater.from(getContext()).inflate(R.layout.receiver_scan_point, null);
		ScaleCircleImageView receiverPhoto = (ScaleCircleImageView) pointView.findViewById(R.id.receiver_photo);
		TextView receiverName = (TextView) pointView.findViewById(R.id.receiver_name);
		receiverName.setText(receiver.getUserName());

		
		if (receiver.getAvatar() != null) {
			receiverPhoto.setImageBitmap(receiver.getAvatar());
		} else {
			String photoPath = SuningNetDiskApplication.getInstance().getSettings().getHeadPhotoDir() + File.separator
					+ receiver.getUserName();
			if (new File(photoPath).exists()) {
				receiverPhoto.setImageBitmap(BitmapFactory.decodeFile(photoPath));
			}
		}

		// The tag stores the slot index, not the angle step, so isAngleUsed and findFreeSlot
		// compare like with like.
		int initalAngle = findFreeSlot();
		Point point = computePoint(angleOrder[initalAngle]);

		pointViews.put(receiver, pointView);
		pointView.setTag(Integer.valueOf(initalAngle));
		LogUtil.logInfo(logTag, "Point is " + point.x + " " + point.y);

		receiverPhoto.setListener(listener);
		receiverPhoto.setReceiver(receiver);
		
		// Margins from the top-left corner position the view. They first hold the ring point and
		// are later shifted so that the view's centre lands on that point.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = point.x;
		params.topMargin = point.y;

		measure(0, 0);
		addView(pointView, params);
		// Measuring with 0 specs (UNSPECIFIED) gives the point view's natural size, and half of
		// that size is subtracted. Example: point (690, 859) and a 120 x 160 view give margins 630
		// and 779.
		pointView.measure(0, 0);
		int width = pointView.getMeasuredWidth();
		int height = pointView.getMeasuredHeight();
		params.leftMargin = params.leftMargin - width / 2;
		params.topMargin = params.topMargin - height / 2;
		pointView.setLayoutParams(params);
		
	}
	
	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Removing the view runs the shrink transition. Because the view also leaves pointViews, its
	 * slot becomes free.
	 */
	public void removeReceiver(WifiAccount receiver) {
		receivers.remove(receiver);
		View v = pointViews.remove(receiver);
		if (v != null) {
			removeView(v);
		}
	}
	
	/**
	 * Changes the image only when the account is shown and now has an avatar; a null avatar leaves
	 * the current image in place.
	 */
	public void updatePhoto(WifiAccount account) {
		View v = pointViews.get(account);
		if (v != null) {
			ImageView photo = (ImageView) v.findViewById(R.id.receiver_photo);
			if (account.getAvatar() != null) {
				photo.setImageBitmap(account.getAvatar());
			}
		}
	}
	
}
