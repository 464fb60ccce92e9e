package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.Account;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private StandInServer server;
	private Account account;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		account = StandIn.logOn(server, "carol", "secret3");
		server.shares.setIntegral(account, 12);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the editor from the user center row and saves the text; returns the editor. */
	private EditUserInfoActivity edit(Activity center, int row, String text) throws Exception {
		center.findViewById(row).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.edit_nick_name)).setText(text);
		shadowOf(editor).clickMenuItem(R.id.save_btn);
		StandIn.settle(500);
		return editor;
	}

	@Test
	public void theUserCenterShowsAndEditsTheProfile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(300);
		main.findViewById(R.id.user_info_view).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
		UserInfoActivity center = controller.get();
		StandIn.settle(500);
		assertEquals("carol", text(center, R.id.nick_name));
		assertEquals(center.getString(R.string.no_setting), text(center, R.id.signature));
		assertEquals("12", text(center, R.id.yun_bei_count));

		int before = server.requests().size();
		EditUserInfoActivity refused = edit(center, R.id.nick_name_view, "carol lee");
		assertEquals("昵称只允许为数字、字母、下划线和汉字的组合", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());
		// the field keeps at most 16 characters
		EditUserInfoActivity tooLong = edit(center, R.id.nick_name_view, "abcdefghijklmnopqrst");
		assertEquals("abcdefghijklmnop", account.nickName);
		assertEquals("0", text(tooLong, R.id.last_word_cout_view));
		EditUserInfoActivity saved = edit(center, R.id.nick_name_view, "小卡_01");
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(saved.isFinishing());
		assertEquals("小卡_01", account.nickName);
		edit(center, R.id.signature_view, "喜欢拍照，也爱旅行");
		assertEquals("喜欢拍照，也爱旅行", account.signature);

		controller.pause().resume();
		assertEquals("小卡_01", text(center, R.id.nick_name));
		assertEquals("喜欢拍照，也爱旅行", text(center, R.id.signature));
		refused.finish();
	}

	@Test
	public void aCroppedPhotoBecomesTheAvatar() throws Exception {
		UserInfoActivity center = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		center.findViewById(R.id.edit_head_photo_btn).performClick();
		Intent pick = shadowOf(center).getNextStartedActivity();
		assertEquals(LocalPhotoActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("is_select_photo_param", false));

		// the picker answers with a photo on the device
		File photo = new File(center.getFilesDir(), "beach.png");
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(30, 120, 200));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("select_photo_path_param", photo.getAbsolutePath()));
		Intent cropIntent = shadowOf(center).getNextStartedActivity();
		CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropIntent).setup().get();
		StandIn.settle(300);
		shadowOf(crop).clickMenuItem(R.id.save_btn);
		StandIn.settle(800);

		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		byte[] uploaded = server.settings.avatar(account);
		assertNotNull(uploaded);
		Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		assertEquals(120, avatar.getWidth());
		assertEquals(120, avatar.getHeight());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(300);
		ImageView menuPhoto = (ImageView) main.findViewById(R.id.user_photo);
		// CircleImageView keeps the bitmap it draws in its own field
		assertSame(SuningNetDiskApplication.getInstance().getUserPhoto(), ReflectionHelpers.getField(menuPhoto, "image"));
	}
}
