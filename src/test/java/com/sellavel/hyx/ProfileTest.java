/*
 * Drives the mine tab's Setting, password, log-out, customer-service and feedback screens against
 * ShopServer. It then checks what was saved in the Store, the "login" SharedPreferences and
 * MyApplication. Screens started for a result are built on their own, so back hands their results
 * to the caller. Screens that pick pictures read them through Media, a ContentProvider registered
 * for MediaStore's authority; it lists real PNG files that picture writes. submit resets toasts,
 * clicks, then waits for a new toast, so each check reads the reply to its own click.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hyx.activity.Advices;
import com.sellavel.hyx.activity.Birthday;
import com.sellavel.hyx.activity.ImageShow;
import com.sellavel.hyx.activity.Login;
import com.sellavel.hyx.activity.SelectPhotoActivity;
import com.sellavel.hyx.activity.Service;
import com.sellavel.hyx.activity.Setting;
import com.sellavel.hyx.activity.SingleEdit;
import com.sellavel.hyx.activity.UpdatePwd;
import com.sellavel.hyx.picker.ImageSelectMulipleAdapter;
import com.sellavel.hyx.picker.ImageSelectMultipleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer;
import shopserver.Store;

/** Profile settings, password, log out, customer service and feedback with pictures, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Activity main;

	/** The device's pictures, as MediaStore lists them. */
	public static class Media extends ContentProvider {
		/**
		 * This is static and shared across tests; devicePictures clears it before refilling it.
		 * Each entry is a file path served in the DATA column.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Projection, selection and sort order are ignored. Every query gets a single DATA
			// column with one row per path, in the order they were added.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : PATHS) c.addRow(new Object[] { p });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		Hyx.server();
		// The picker keeps its selection in a static set; clearing it stops picks from an earlier
		// test from being sent.
		ImageSelectMulipleAdapter.mSelectedImage.clear();
		main = Hyx.login();
		Hyx.click(main, R.id.tab5);
	}

	private <T extends Activity> T open(int row, Class<T> type) {
		Hyx.click(main, row);
		return Hyx.follow(type);
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	private static void back(Activity caller, Intent asked, Activity screen) {
		// Fails unless the screen has finished itself after setting its result.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Writes a small real PNG where a camera, crop screen or the device would have put it. */
	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
		// Colours one pixel from the name's hash, so differently named files usually differ in
		// content; the byte comparisons with uploaded files depend on that.
		img.setRGB(1, 1, file.getName().hashCode());
		ImageIO.write(img, "png", file);
		return file;
	}

	/** Real pictures in the app's files dir, listed by the device's MediaStore. */
	private static void devicePictures(String... names) throws Exception {
		Media.PATHS.clear();
		for (String name : names) {
			// Each picture is written under the app's files dir, and its path is what Media lists.
			Media.PATHS.add(picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), name)).getPath());
		}
		// Registers Media under MediaStore.AUTHORITY, so the app's queries on MediaStore URIs
		// reach it.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
	}

	private static File output(Intent intent) {
		// Reads the path where the intent asked a camera or crop screen to write.
		return new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	private static SharedPreferences saved() {
		// The preferences where the app keeps the saved login.
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	private static Store store() {
		return ShopServer.get().store;
	}

	private static String submit(Activity screen, int button) {
		ShadowToast.reset();
		Hyx.click(screen, button);
		// waitUntil idles the looper and gives server replies time to arrive.
		Hyx.waitUntil(() -> Hyx.toast() != null);
		return Hyx.toast();
	}

	@Test
	public void profileEditsNameBirthdayAndHeadAndSavesThem() throws Exception {
		Setting setting = open(R.id.layout_setting, Setting.class);
		assertEquals("张店长", Hyx.text(setting, R.id.setting_user_name));
		Hyx.click(setting, R.id.setting_name);
		// Rows start nothing until edit mode is on.
		assertNull("rows are locked until 编辑", Hyx.nextStarted());
		Hyx.click(setting, R.id.btn_main_right);
		// In edit mode the right button reads 完成; it goes back to 编辑 after saving.
		assertEquals("完成", Hyx.text(setting, R.id.view_main_right_text));

		Hyx.click(setting, R.id.setting_name);
		Intent asked = Hyx.nextStarted();
		SingleEdit edit = Hyx.start(SingleEdit.class, asked);
		assertEquals("张店长", Hyx.text(edit, R.id.view_single_edit));
		Hyx.type(edit, R.id.view_single_edit, "李店长");
		Hyx.click(edit, R.id.btn_main_right);
		back(setting, asked, edit);

		Hyx.click(setting, R.id.setting_birthday);
		asked = Hyx.nextStarted();
		Birthday birthday = Hyx.start(Birthday.class, asked);
		DatePicker picker = (DatePicker) birthday.findViewById(R.id.datePicker1);
		// Year, month and day are packed into one number so a mismatch shows all three. DatePicker
		// months count from zero, so the 4 here is the fifth month.
		assertEquals(1990 * 10000 + 4 * 100 + 20, picker.getYear() * 10000 + picker.getMonth() * 100 + picker.getDayOfMonth());
		// The zero-based month 2 is the third month, which Setting shows as 03.
		picker.updateDate(1991, 2, 8);
		Hyx.click(birthday, R.id.btn_choose_ok);
		back(setting, asked, birthday);

		// the head row: SelectPhotoActivity, the album, then the crop screen writing where it was asked to
		devicePictures("album.png");
		Hyx.click(setting, R.id.setting_head);
		asked = Hyx.nextStarted();
		SelectPhotoActivity photo = Hyx.start(SelectPhotoActivity.class, asked);
		// bt_local starts the album. Its result is faked with a MediaStore image URI, which the
		// app resolves through Media to the single listed path.
		Hyx.click(photo, R.id.bt_local);
		Intent album = Hyx.nextStarted();
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		// After the album result, the screen starts the crop with the picked file's URI.
		Intent crop = Hyx.nextStarted();
		assertEquals(Uri.fromFile(new File(Media.PATHS.get(0))), crop.getData());
		// Writes the cropped picture to the path the crop intent asks for; that path must be under
		// the app's external files dir.
		File head = picture(output(crop));
		assertTrue(head.getPath().startsWith(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath()));
		// The crop's result carries no data; the picture is the file at the requested path.
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		back(setting, asked, photo);

		assertEquals("李店长", Hyx.text(setting, R.id.setting_user_name));
		assertEquals("1991-03-08", Hyx.text(setting, R.id.setting_user_birth));
		// Saving sends the name, birthday and head; the toast appears only after the reply.
		assertEquals("修改成功", submit(setting, R.id.btn_main_right));
		assertEquals("编辑", Hyx.text(setting, R.id.view_main_right_text));
		Store.User user = store().user("1");
		assertEquals("李店长", user.name);
		assertEquals("1991-03-08", user.birthday);
		// user.img is a key into store.files, and the uploaded bytes must equal the head file
		// written above.
		assertArrayEquals(Files.readAllBytes(head.toPath()), store().files.get(user.img));
		// The app's cached user is updated too.
		assertEquals("李店长", MyApplication.userBean.getP_username());

		// renamed back to the first name, the next save sends it too (mended: compared with the name on entry)
		Hyx.click(setting, R.id.btn_main_right);
		Hyx.click(setting, R.id.setting_name);
		asked = Hyx.nextStarted();
		edit = Hyx.start(SingleEdit.class, asked);
		Hyx.type(edit, R.id.view_single_edit, "张店长");
		Hyx.click(edit, R.id.btn_main_right);
		back(setting, asked, edit);
		// Sending the original name again must still reach the server.
		assertEquals("修改成功", submit(setting, R.id.btn_main_right));
		assertEquals("张店长", store().user("1").name);

		// back on the mine tab the new 6x6 head shows, not the 64x64 default (mended: it stayed the default)
		setting.finish();
		// Leaving the mine tab and coming back makes it show the user's head again.
		Hyx.click(main, R.id.tab1);
		Hyx.click(main, R.id.tab5);
		ImageView mine = (ImageView) main.findViewById(R.id.view_user_head);
		// picture writes 6x6 images, so a width of 6 means the uploaded head is shown.
		Hyx.waitUntil(() -> ((BitmapDrawable) mine.getDrawable()).getBitmap().getWidth() == 6);
	}

	@Test
	public void changePasswordStoresTheNewOneAndClearsTheSavedLogin() {
		UpdatePwd pwd = updatePwd();
		// Login saved the credentials, so the preferences are not empty before the change.
		assertFalse(saved().getAll().isEmpty());
		fill(pwd, Hyx.PASSWORD, "654321", "654321");
		assertEquals("密码修改成功", submit(pwd, R.id.btn_updatePwd_submit));
		assertTrue(pwd.isFinishing());
		// The stored value now differs from the seed's, which the refusal test shows is kept when
		// a change fails.
		assertEquals("NjU0MzIx", store().user("1").password);
		// A successful change empties the saved login entirely.
		assertTrue(saved().getAll().isEmpty());
	}

	private UpdatePwd updatePwd() {
		Setting setting = open(R.id.layout_setting, Setting.class);
		Hyx.click(setting, R.id.setting_update_pwd);
		return Hyx.follow(UpdatePwd.class);
	}

	private static void fill(UpdatePwd pwd, String old, String neu, String again) {
		Hyx.type(pwd, R.id.update_pwd_old, old);
		Hyx.type(pwd, R.id.update_pwd_new, neu);
		Hyx.type(pwd, R.id.update_pwd_again, again);
	}

	@Test
	public void passwordChecksRefuseAndKeepThePassword() {
		UpdatePwd pwd = updatePwd();
		// Each case gives the old, new and repeated password, then the expected toast; the last
		// one has the wrong old password.
		String[][] cases = {
				{ "", "654321", "654321", "密码不能为空" },
				{ Hyx.PASSWORD, "", "654321", "密码不能为空" },
				{ Hyx.PASSWORD, "654321", "", "请再次输入新密码" },
				{ Hyx.PASSWORD, "654321", "654322", "两次输入的密码不一致" },
				{ "123457", "654321", "654321", "原密码错误" } };
		for (String[] c : cases) {
			fill(pwd, c[0], c[1], c[2]);
			assertEquals(c[3], submit(pwd, R.id.btn_updatePwd_submit));
			assertFalse(pwd.isFinishing());
		}
		// After every refusal, both the stored password and the saved user name are unchanged.
		assertEquals("MTIzNDU2", store().user("1").password);
		assertEquals(Hyx.PHONE, saved().getString("userName", ""));
	}

	@Test
	public void logOutForgetsTheLoginClosesTheMainScreenAndOpensLogin() {
		Setting setting = open(R.id.layout_setting, Setting.class);
		Hyx.click(setting, R.id.setting_exit);
		// follow fails unless the screen started is Login.
		Hyx.follow(Login.class);
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
		// Logging out removes both saved keys and clears the login flag.
		assertFalse(saved().contains("userName") || saved().contains("passWord"));
		assertFalse(MyApplication.isLogin);
	}

	@Test
	public void customerServiceShowsTheContactAndLeadsToFeedback() {
		// kefu holds the service contact's fields; only the name is changed here, and the phone
		// comes from the seed.
		store().kefu.put("p_username", "客服小丽");
		Service service = open(R.id.layout_service, Service.class);
		// Waits on the name, because the contact arrives in a reply.
		Hyx.waitUntil(() -> "客服小丽".equals(Hyx.text(service, R.id.service_name)));
		assertEquals("18800000000", Hyx.text(service, R.id.service_phone));
		Hyx.click(service, R.id.service_message);
		Intent sms = Hyx.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// ACTION_SENDTO with an smsto: URI opens a message to the contact's phone.
		assertEquals("smsto:18800000000", sms.getDataString());
		Hyx.click(service, R.id.service_call);
		// The call button first shows a dialog with the number; its call_up button then starts
		// ACTION_CALL.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("18800000000", ((TextView) dialog.findViewById(R.id.telephone_number)).getText().toString());
		dialog.findViewById(R.id.call_up).performClick();
		Intent call = Hyx.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18800000000", call.getDataString());
		Hyx.click(service, R.id.service_advice);
		Hyx.follow(Advices.class);

		// a shop with no service contact: the reply has no "user" and the page stays open empty (mended: crashed)
		store().kefu.clear();
		Service none = open(R.id.layout_service, Service.class);
		// settle waits for the request and its reply, since there is no text to wait on.
		Hyx.settle();
		assertEquals("", Hyx.text(none, R.id.service_name) + Hyx.text(none, R.id.service_phone));
		assertFalse(none.isFinishing());
	}

	private Advices advices() {
		Service service = open(R.id.layout_service, Service.class);
		Hyx.click(service, R.id.service_advice);
		return Hyx.follow(Advices.class);
	}

	/** Taps the add tile, picks grid pictures in the picker and finishes it; returns the tile row. */
	private static RecyclerView pick(Advices advices, int... rows) {
		RecyclerView tiles = (RecyclerView) advices.findViewById(R.id.advice_recyclerView);
		// The last tile is the add tile; tapping its image starts the picker for a result.
		tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.item_advice_image).performClick();
		Intent asked = Hyx.nextStarted();
		ImageSelectMultipleActivity picker = Hyx.start(ImageSelectMultipleActivity.class, asked);
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		// The grid lists every picture that Media serves.
		assertEquals(Media.PATHS.size(), grid.getAdapter().getCount());
		// A null view is enough here: the item click selects the picture at that position.
		for (int row : rows) grid.performItemClick(null, row, row);
		Hyx.click(picker, R.id.btn_next);
		back(advices, asked, picker);
		return tiles;
	}

	@Test
	public void feedbackSendsTextAndOnlyThePicturesStillShown() throws Exception {
		devicePictures("a.png", "b.png", "c.png");
		Advices advices = advices();

		// Two picked pictures plus the add tile make three tiles.
		RecyclerView tiles = pick(advices, 0, 1);
		assertEquals(3, tiles.getChildCount());
		tiles.getChildAt(0).findViewById(R.id.item_advice_image).performClick();
		Intent show = Hyx.nextStarted();
		assertEquals(ImageShow.class.getName(), show.getComponent().getClassName());
		// The first tile opens ImageShow with the second picture listed, so tile order is not
		// simply the grid order of the picks.
		assertEquals(Media.PATHS.get(1), show.getStringExtra("path"));

		// Clear-all leaves only the add tile.
		Hyx.click(advices, R.id.view_clearAll_image);
		assertEquals(1, tiles.getChildCount());
		// A pick after clearing adds one tile, for the third picture.
		pick(advices, 2);
		assertEquals(2, tiles.getChildCount());

		Hyx.type(advices, R.id.advice_phone_num, "13900000000");
		Hyx.type(advices, R.id.advice_content, "发货太慢");
		assertEquals("提交成功", submit(advices, R.id.btn_advice_submit));
		assertTrue(advices.isFinishing());
		assertEquals(1, store().feedback.size());
		Store.Feedback sent = store().feedback.get(0);
		assertEquals("1|13900000000|发货太慢", sent.userId + "|" + sent.phone + "|" + sent.content);
		assertEquals("cleared pictures are not sent", 1, sent.pictures.size());
		// The one picture sent is the third file, stored under its key in store.files.
		assertArrayEquals(Files.readAllBytes(new File(Media.PATHS.get(2)).toPath()), store().files.get(sent.pictures.get(0)));
	}

	@Test
	public void feedbackWithoutPhoneOrTextIsRefused() {
		Advices advices = advices();
		// Cases: an empty phone, a too-short phone and empty content, each with its toast.
		String[][] cases = { { "", "发货太慢", "请输入正确的手机号" }, { "12345", "发货太慢", "请输入正确的手机号" },
				{ "13900000000", "", "请输入反馈内容" } };
		for (String[] c : cases) {
			Hyx.type(advices, R.id.advice_phone_num, c[0]);
			Hyx.type(advices, R.id.advice_content, c[1]);
			assertEquals(c[2], submit(advices, R.id.btn_advice_submit));
			assertFalse(advices.isFinishing());
		}
		// No refused submit reached the Store.
		assertTrue(store().feedback.isEmpty());
	}
}
