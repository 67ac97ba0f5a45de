/*
 * Walks the identity and vehicle verification screens against the stub server, including the
 * chooser screens started for a result and the photo uploads. The opened, pick and answer helpers
 * start a chooser from its recorded intent, click a row by its text and hand the chooser's result
 * back to its starter. This lets chains such as company, then city, then site pass results the way
 * the framework would. The check-order tests press submit repeatedly, fill one field per pass and
 * assert the toast naming the next missing field, while confirming that no submission reaches the
 * server. Camera and storage permissions are granted before each test.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static com.syvano.delivery.ctoc.ui.activity.RegisterTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IdentificationTest extends ServerTest {

    @Before
    public void grantCamera() {
        // The photo slots need these permissions to open their picker. One test denies the camera
        // and then calls this again before replaying the permission result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the screen the activity started for a result. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // peek leaves the entry queued, so answer can later consume the same entry when the result
        // is handed back.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of the started screen back to the activity that started it. */
    private static void answer(Activity from, Intent result) {
        // Consumes the oldest started-for-result entry and answers that request with RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** Waits for the list to show the server's rows, picks one and returns what the screen sets as its result. */
    private Intent pick(Activity activity, int list, String name) throws Exception {
        ListView view = activity.findViewById(list);
        // Rows arrive asynchronously. The loop renders each adapter view and clicks the first
        // whose text matches, passing the index as both position and id. If nothing matches,
        // nothing is clicked and whatever result the screen already set, possibly null, is
        // returned.
        await(() -> view.getAdapter().getCount() > 0);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) view.getAdapter().getView(i, null, view)).getText().toString())) {
                view.performItemClick(null, i, i);
                break;
            }
        }
        return shadowOf(activity).getResultIntent();
    }

    /** Picks an album photo for the slot while the upload token is refused, so its upload never finishes. */
    private void pickUnfinished(BaseUploadPhotoActivity activity, int slot) throws Exception {
        // A non-token body for the token request keeps the upload from finishing, so the slot's
        // URL field stays unset. The wait ends once the token request has been made.
        server.rawReplies.put("/oss/token", "<html>oops</html>");
        click(activity, slot);
        activity.sPopupWindow.getContentView().findViewById(R.id.btn_album).performClick();
        answerPick(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "unfinished");
        await(() -> server.calls.contains("oss/token"));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses. Tests use
        // this to wait for the photo URL a screen stores after upload.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void identityIsVerifiedAndConfirmed() throws Exception {
        loginAs("13800000003");
        // LoginActivity is opened first so the end of the test can check that confirming the
        // submission leaves it running.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        IdentificationActivity activity = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        type(activity, R.id.et_name, "王五");
        type(activity, R.id.et_id_num, "44030519900101123X");

        click(activity, R.id.et_company);
        CompanyChooseActivity companies = opened(activity, CompanyChooseActivity.class);
        answer(activity, pick(companies, R.id.lv_company_list, "顺达速运"));
        assertEquals("顺达速运", ((TextView) activity.findViewById(R.id.et_company)).getText().toString());

        click(activity, R.id.et_site);
        CityChooseActivity cities = opened(activity, CityChooseActivity.class);
        pick(cities, R.id.lv_company_list, "深圳市");
        // Only create() runs on the site screen, so the search text is typed before the sites have
        // loaded, and the pick must still find the matching row.
        SiteActivity sites = Robolectric.buildActivity(SiteActivity.class, shadowOf(cities).peekNextStartedActivityForResult().intent).create().get();
        type(sites, R.id.et_search, "福田"); // typed before the sites arrive
        assertEquals("深圳市", sites.getIntent().getStringExtra("city_name"));
        // The site result goes to the city screen. That screen finishes and passes the result on
        // to the identification screen as its own result.
        answer(cities, pick(sites, R.id.lv_sites, "福田中心网点"));
        assertTrue(cities.isFinishing());
        answer(activity, shadowOf(cities).getResultIntent());
        assertEquals("福田中心网点", ((TextView) activity.findViewById(R.id.et_site)).getText().toString());

        click(activity, R.id.rb_zhongbao);
        pickPhoto(activity, R.id.tv_upload_photo, () -> field(activity, "photo_url") != null);
        click(activity, R.id.btn_identify);
        await(activity::isFinishing);
        // Persons are keyed by courier id. With the rb_zhongbao option chosen, userType is stored
        // as "2", and the account status also becomes "2".
        Map<String, String> person = server.identity.persons.get("3");
        assertEquals("王五", person.get("realName"));
        assertEquals("44030519900101123X", person.get("idCardNumber"));
        assertEquals("12", person.get("siteId"));
        assertEquals("2", person.get("userType"));
        assertTrue(server.oss.stored(person.get("imgPros")));
        assertEquals("2", server.accounts.byUsername("13800000003").status);

        SubmitConfirmActivity confirm = Robolectric.buildActivity(SubmitConfirmActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        click(confirm, R.id.btn_submit);
        assertTrue(confirm.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void identityChecksRunInOrder() throws Exception {
        loginAs("13800000003");
        IdentificationActivity activity = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        // Choosing a site before a company only toasts, and no screen is started.
        click(activity, R.id.et_site);
        assertEquals("请先选择一个公司", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] toasts = {"请输入您的真实姓名", "请输入您的身份证号", "请输入正确的身份证号", "请输入您所在的公司",
                "请输入您所在的站点", "请上传手持身份证照片"};
        // Each pass fills what the previous toast asked for and then submits. A 17-character ID
        // number draws the format toast and 18 characters pass. Company and site results are fed
        // straight through onActivityResult, as the choosers would return them.
        for (int i = 0; i < toasts.length; i++) {
            if (i == 1) type(activity, R.id.et_name, "王五");
            if (i == 2) type(activity, R.id.et_id_num, "44030519900101123");
            if (i == 3) type(activity, R.id.et_id_num, "440305199001011234");
            if (i == 4) activity.onActivityResult(0x1000, Activity.RESULT_OK, new Intent().putExtra("company_name", "顺达速运").putExtra("company_id", "1"));
            if (i == 5) activity.onActivityResult(0x1001, Activity.RESULT_OK, new Intent().putExtra("name", "南山科技园网点").putExtra("id", "11"));
            click(activity, R.id.btn_identify);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.calls.isEmpty());

        // With the camera denied, the photo slot shows no popup and requests the permission with
        // code 8192. Granting it and replaying the result opens the popup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(activity, R.id.tv_upload_photo);
        assertNull(activity.sPopupWindow);
        assertEquals(8192, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantCamera();
        activity.onRequestPermissionsResult(8192, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(activity.sPopupWindow.isShowing());

        // A photo whose upload never finished still counts as missing, and no verification request
        // is sent.
        pickUnfinished(activity, R.id.tv_upload_photo);
        ShadowToast.reset();
        click(activity, R.id.btn_identify);
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("courier/auth"));
    }

    private IdentificationDriverActivity openVehicle() throws Exception {
        loginAs("13800000001");
        // The screen fills the name and ID number from the server, so the helper waits for the
        // name before returning.
        IdentificationDriverActivity activity = Robolectric.buildActivity(IdentificationDriverActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.et_name);
        await(() -> name.getText().toString().equals("张三"));
        assertEquals("440305199001011234", ((TextView) activity.findViewById(R.id.et_id_num)).getText().toString());
        return activity;
    }

    @Test
    public void vehicleIsVerified() throws Exception {
        IdentificationDriverActivity activity = openVehicle();
        type(activity, R.id.et_vehicle_num, "粤B12345");
        click(activity, R.id.et_license_plate_color);
        // Plate colour and power type both come from ChooseFixedItems, and the power-type list has
        // twelve entries.
        answer(activity, pick(opened(activity, ChooseFixedItems.class), R.id.lv_companies, "黄色"));
        click(activity, R.id.et_vehicle_power_type);
        ChooseFixedItems powerTypes = opened(activity, ChooseFixedItems.class);
        assertEquals(12, ((ListView) powerTypes.findViewById(R.id.lv_companies)).getAdapter().getCount());
        answer(activity, pick(powerTypes, R.id.lv_companies, "电"));
        assertEquals("电", ((TextView) activity.findViewById(R.id.et_vehicle_power_type)).getText().toString());
        type(activity, R.id.et_load_capacity, "1.5");
        type(activity, R.id.et_vehicle_size_length, "4.2");
        type(activity, R.id.et_vehicle_size_width, "1.8");
        type(activity, R.id.et_vehicle_size_height, "1.9");
        type(activity, R.id.et_vehicle_owner, "张三");
        pickPhoto(activity, R.id.tv_upload_photo1, () -> field(activity, "photo_url1") != null);
        pickPhoto(activity, R.id.tv_upload_photo2, () -> field(activity, "photo_url2") != null);

        click(activity, R.id.btn_identify);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Vehicles are keyed by courier id. Both photos must be stored and must differ, which
        // shows each slot uploaded its own file.
        Map<String, String> vehicle = server.identity.vehicles.get("1");
        assertEquals("粤B12345", vehicle.get("carNumber"));
        assertEquals("黄色", vehicle.get("carColor"));
        assertEquals("电", vehicle.get("carEnergyType"));
        assertEquals("1.8", vehicle.get("carWidth"));
        assertTrue(server.oss.stored(vehicle.get("idCardPhoto")));
        assertTrue(server.oss.stored(vehicle.get("drivingLicensePhoto")));
        assertFalse(vehicle.get("idCardPhoto").equals(vehicle.get("drivingLicensePhoto")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void vehicleChecksRunInOrder() throws Exception {
        IdentificationDriverActivity activity = openVehicle();
        // Clearing the prefilled fields makes the checks start again from the name.
        type(activity, R.id.et_name, "");
        type(activity, R.id.et_id_num, "");
        String[] toasts = {"请输入您的真实姓名", "请输入您的身份证号", "请输入正确的身份证号", "请输入车牌号", "请选择车牌颜色",
                "请选择车辆能源类型", "请输入车辆核定载质量", "请输入车辆长度", "请输入车辆宽度", "请输入车辆高度", "请输入车辆实际所有人",
                "请上传身份证人像面照片"};
        int[] fields = {R.id.et_name, R.id.et_id_num, R.id.et_id_num, R.id.et_vehicle_num, 0x1011, 0x1012, R.id.et_load_capacity,
                R.id.et_vehicle_size_length, R.id.et_vehicle_size_width, R.id.et_vehicle_size_height, R.id.et_vehicle_owner};
        String[] values = {"张三", "123", "440305199001011234", "粤B12345", "黄色", "电", "1.5", "4.2", "1.8", "1.9", "张三"};
        // toasts has twelve entries and fields and values have eleven. Each pass submits, checks
        // the toast and fills the field it named. Ids above 0x2000 are view ids and get typed,
        // while the two smaller codes go through onActivityResult as chooser results. The twelfth
        // toast, for the photo, ends the loop.
        for (int i = 0; i < toasts.length; i++) {
            click(activity, R.id.btn_identify);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i == fields.length) break;
            if (fields[i] > 0x2000) type(activity, fields[i], values[i]);
            else activity.onActivityResult(fields[i], Activity.RESULT_OK, new Intent().putExtra("item_name", values[i]));
        }
        // The single recorded call is the one that prefilled the screen; no submit reached the
        // server.
        assertEquals(1, server.calls.size());

        pickUnfinished(activity, R.id.tv_upload_photo1);
        click(activity, R.id.btn_identify);
        assertEquals("请上传身份证人像面照片", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("courier/auth"));
    }

    @Test
    public void resubmitGetsTokenAndOpensIdentification() throws Exception {
        loginAs("13800000003");
        Intent intent = new Intent().putExtra("username", "13800000003");
        SubmitAgainActivity activity = Robolectric.buildActivity(SubmitAgainActivity.class, intent).setup().get();
        click(activity, R.id.btn_submit);
        await(activity::isFinishing);
        // Resubmitting stores the account's current token, which differs from the fixed string
        // checked below, so a new token replaced it. It then opens identification.
        assertEquals(server.accounts.byUsername("13800000003").token, SPUtil.getString("token"));
        assertFalse(SPUtil.getString("token").equals("token-13800000003"));
        assertEquals(IdentificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same intent is reused with a different username. Since that username does not match
        // the logged-in account, the screen toasts and stays open.
        intent.putExtra("username", "13800000001");
        SubmitAgainActivity other = Robolectric.buildActivity(SubmitAgainActivity.class, intent).setup().get();
        click(other, R.id.btn_submit);
        awaitToast("账号与登录信息不符");
        assertFalse(other.isFinishing());
    }
}
