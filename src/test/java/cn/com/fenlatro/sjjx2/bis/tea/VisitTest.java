/*
 * Covers visit records, with listing, details, adding and editing, plus enterprise choosing and
 * registration, the student chooser and employment tracking. Screens are built with Robolectric
 * and fed stubbed server replies from the JSON constants. Robolectric does not deliver activity
 * results, so back finds the intent started for a given screen and hands that screen's result to
 * its opener. choose, chooseStudent and pick build on back to fill a form step by step. Picture
 * uploads depend on an UploadServlet.json answer whose text is the server path the form later
 * sends.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0120ChooseEnterprise;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0220;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0220Add;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0221;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AddCmpCode;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AddVisitRecordActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.EditVisitRecordActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.VisitRecordDetailsActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.VisitRecordListActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.VisitRecordStuCheckActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.WT0120AddEnterprise;
import cn.com.fenlatro.sjjx2.bis.tea.tea.WT0120ChooseStu;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcStuDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visit records: browse, add or edit, register an enterprise; employment tracking.
 */
public class VisitTest extends AppTest {

    /**
     * List page of one visit; prcStuCnt 2 is shown as "(走访2人)".
     */
    static final String VISITS = "{\"totalPageNo\":1,\"detailDtoList\":[{\"visitId\":\"V1\",\"cmpNm\":\"星海科技\","
            + "\"visitAddr\":\"苏州工业园\",\"visitDate\":\"2026-10-08\",\"teaNm\":\"张老师\",\"prcStuCnt\":2,\"gender\":\"1\"}]}";
    /**
     * Full record with two students and a visitPos. An edit keeps that visitPos and sends
     * prcStuCnt 2. Its eight-digit visitDate is shown with dashes on the edit screen.
     */
    static final String VISIT = "{\"prcPeriodId\":\"P1\",\"prcPeriodCtg\":\"顶岗实习\",\"cmpId\":\"C1\",\"cmpNm\":\"星海科技\","
            + "\"visitDate\":\"20261008\",\"visitPos\":\"31.3,120.7\",\"visitAddr\":\"苏州工业园\",\"respo\":\"赵经理\","
            + "\"respoMobileNo\":\"13800000000\",\"visitContent\":\"岗位适应良好\",\"deptNm\":\"信息系\",\"visitFileDtoList\":[],"
            + "\"stuDtoList\":[{\"stuId\":\"S001\",\"stuNm\":\"李明\",\"classNm\":\"软件1班\"},{\"stuId\":\"S002\",\"stuNm\":\"王芳\",\"classNm\":\"软件2班\"}]}";
    /**
     * One enterprise whose orgCd fills enterpriseCode once it is chosen.
     */
    static final String CMPS = "{\"totalPageNo\":1,\"detailDtoList\":[{\"cmpId\":\"C1\",\"cmpNm\":\"星海科技\","
            + "\"address\":\"苏州\",\"orgCd\":\"91310000MA1FL12345\"}]}";
    /**
     * One period. Choosing it fills the date field with termBeginDate, written with dashes.
     */
    static final String PERIODS = "[{\"prcPeriodId\":\"P1\",\"prcPeriodCtg\":\"顶岗实习\",\"termBeginDate\":\"20260901\","
            + "\"termEndDate\":\"20260930\"}]";

    /** Taps the home tile of the 其他 grid with the given text and opens the screen it starts. */
    <T extends Activity> T tile(AT0020 home, String text) {
        // The tile's position is the index of its text in the gvOther tile list, so the tap
        // follows the grid's order.
        shadowOf((GridView) home.findViewById(R.id.gvOther)).performItemClick(HomeTest.tiles(home, R.id.gvOther).indexOf(text));
        return next(home);
    }

    static ListView rows(Activity screen, int id) {
        View list = screen.findViewById(id);
        // PullToRefreshListView wraps its ListView, so getRefreshableView gives the list that
        // holds the rows; any other view is cast directly.
        return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    void back(Activity from, Activity to) {
        // Skips started-for-result intents that belong to other screens, including implicit ones
        // with no component such as the picture picker, until it reaches the one for to's class.
        // If none is queued, the loop ends in a NullPointerException and the scenario fails.
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(to.getClass().getName()));
        // Hands over to's result code and result intent as they stand, including a null intent.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        // Lets the opener finish handling the result, for example a reload.
        settle();
    }

    /** Taps the view, picks the first row of the list on the screen it opens and hands that back. */
    void choose(Activity from, int viewId, int listId) {
        from.findViewById(viewId).performClick();
        // settle lets the opened screen's list reply arrive before row 0 is tapped.
        settle();
        Activity to = next(from);
        shadowOf(rows(to, listId)).performItemClick(0);
        back(from, to);
    }

    /** Adds a picture through the add cell of the picture grid; the server keeps it as upload/tmp/visit.png. */
    void pick(Activity screen, int gridId) throws Exception {
        // Written before the pick, so the upload's reply is the path "upload/tmp/visit.png".
        Files.write(new File(answers, "UploadServlet.json").toPath(), "upload/tmp/visit.png".getBytes(StandardCharsets.UTF_8));
        choosePicture(screen, gridId);
        // The upload stores the file under uploads with the picked file's name.
        assertTrue(new File(answers, "uploads/visit.png").isFile());
    }

    /** Chooses a picture through the add cell of the picture grid, which uploads it. */
    void choosePicture(Activity screen, int gridId) throws Exception {
        ((RecyclerView) screen.findViewById(gridId)).getChildAt(0).findViewById(R.id.ivImage).performClick();
        // The first intent started for a result is the picker, which must be ACTION_GET_CONTENT.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = tmp.newFile("visit.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The picked picture is returned as a file Uri in the result's data.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Chooses the first student of the form's student list. */
    void chooseStudent(Activity form) throws Exception {
        answer("wt0120", "getExtPrcStuList", "[{\"stuId\":\"S001\",\"stuNm\":\"李明\",\"practiceFlg\":\"0\"}]");
        form.findViewById(R.id.tvOnlineStuInfo).performClick();
        Activity students = next(form);
        shadowOf(rows(students, R.id.lvInternship)).performItemClick(0);
        // Row 0 is ticked, then submit returns the chosen list, which back hands to the form.
        students.findViewById(R.id.tvSubmit).performClick();
        back(form, students);
    }

    VisitRecordListActivity visits() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0120", "getExtPrcVisitList", VISITS);
        // The visit list's first reply is VISITS, with its one row.
        return tile(home, "走访记录");
    }

    @Test
    public void visitsAreListedAndOneShowsItsDetailsAndStudents() throws Exception {
        VisitRecordListActivity list = visits();
        // The list request carries prcPeriodId "P1".
        assertTrue(server.lastBody("wt0120", "getExtPrcVisitList").contains("\"prcPeriodId\":\"P1\""));
        ListView rows = rows(list, R.id.lvMyReport);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("星海科技", ((TextView) row.findViewById(R.id.tvCmpNm)).getText().toString());
        assertEquals("(走访2人)", ((TextView) row.findViewById(R.id.tvNum)).getText().toString());

        answer("wt0120", "getExtPrcVisitDetail", VISIT);
        shadowOf(rows).performItemClick(0);
        VisitRecordDetailsActivity details = next(list);
        assertTrue(server.lastBody("wt0120", "getExtPrcVisitDetail").contains("\"visitId\":\"V1\""));
        // Student names are joined with commas in stuDtoList order.
        assertEquals("李明,王芳", text(details, R.id.tvStuNum));
        assertEquals("岗位适应良好", text(details, R.id.etPrcDept));
        // On the details screen the submit button reads "修改" and leads to the edit screen.
        assertEquals("修改", text(details, R.id.tvSubmit));

        details.findViewById(R.id.rlStuNm).performClick();
        VisitRecordStuCheckActivity students = next(details);
        ListView names = rows(students, R.id.lvStuList);
        assertEquals(2, names.getAdapter().getCount());
        // Each student row shows the name followed by the stuId in brackets.
        assertEquals("李明(S001)", ((TextView) names.getAdapter().getView(0, null, names).findViewById(R.id.tvStuNm)).getText());
    }

    @Test
    public void aTeacherAddsAVisitWithAPictureAndTheListReloads() throws Exception {
        VisitRecordListActivity list = visits();
        answer("wt0120", "getPeriodList", PERIODS);
        list.findViewById(R.id.ibAddOrEdit).performClick();
        AddVisitRecordActivity add = next(list);
        // Choosing the period fills the date field with its begin date.
        choose(add, R.id.tvPeriodId, R.id.listView);
        assertEquals("2026-09-01", text(add, R.id.tvReportDailyF));
        answer("wt0120", "getCmpList", CMPS);
        choose(add, R.id.tvEnterprise, R.id.lvInternship);
        // Choosing the enterprise copies its orgCd into enterpriseCode.
        assertEquals("91310000MA1FL12345", text(add, R.id.enterpriseCode));
        chooseStudent(add);
        assertEquals("李明", text(add, R.id.tvOnlineStuInfo));
        ((EditText) add.findViewById(R.id.tvResNoInfo)).setText("赵经理");
        ((EditText) add.findViewById(R.id.tvResMobileInfo)).setText("13800000000");
        ((EditText) add.findViewById(R.id.etPrcDept)).setText("岗位适应良好");
        ((EditText) add.findViewById(R.id.tvLocation)).setText("苏州工业园");
        pick(add, R.id.recycler);
        // a picked picture opens its preview
        ((RecyclerView) add.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.ivImage).performClick();
        // The preview is a dialog, so the latest dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        answer("wt0120", "createExtPrcVisit", "\"\"");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        // visitInfoJSON is a JSON string inside the body, so it is parsed twice.
        JSONObject visit = new JSONObject(new JSONObject(server.lastBody("wt0120", "createExtPrcVisit")).getString("visitInfoJSON"));
        assertEquals("C1", visit.getString("cmpId"));
        assertEquals("20260901", visit.getString("visitDate"));
        // A new visit sends an empty visitPos.
        assertEquals("", visit.getString("visitPos"));
        assertEquals("S001", visit.getJSONArray("stuDtoList").getJSONObject(0).getString("stuId"));
        assertEquals("upload/tmp/visit.png", visit.getJSONArray("visitFileDtoList").getJSONObject(0).getString("visitFilePath"));
        assertTrue(add.isFinishing());
        // The list's next reply is set before back hands over the result, so the reload shows the
        // renamed enterprise.
        answer("wt0120", "getExtPrcVisitList", VISITS.replace("星海科技", "东方电子"));
        back(list, add);
        ListView rows = rows(list, R.id.lvMyReport);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("东方电子", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvCmpNm)).getText());
    }

    @Test
    public void aVisitWithoutItsContactIsNotSent() throws Exception {
        home(teacher("0"));
        // The form is built directly, without an intent, after the home screen has opened.
        AddVisitRecordActivity add = Robolectric.buildActivity(AddVisitRecordActivity.class).setup().get();
        settle();
        ((EditText) add.findViewById(R.id.etPrcDept)).setText("岗位适应良好");
        add.findViewById(R.id.tvSubmit).performClick();
        // Content alone, without contact name and mobile, stops at this toast and sends no
        // createExtPrcVisit.
        assertEquals("请完善回访信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastBody("wt0120", "createExtPrcVisit"));
    }

    /** Opens the listed visit, answered with the given record, and its edit screen. */
    EditVisitRecordActivity edit(VisitRecordListActivity list, String visit) throws Exception {
        answer("wt0120", "getExtPrcVisitDetail", visit);
        shadowOf(rows(list, R.id.lvMyReport)).performItemClick(0);
        VisitRecordDetailsActivity details = next(list);
        // The details submit asks for confirmation, and the positive button opens the edit screen.
        details.findViewById(R.id.tvSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return next(details);
    }

    @Test
    public void anEditedVisitIsSavedUnderItsIdAndTheListReloads() throws Exception {
        VisitRecordListActivity list = visits();
        EditVisitRecordActivity edit = edit(list, VISIT);
        assertEquals("2026-10-08", text(edit, R.id.tvReportDailyF));
        ((EditText) edit.findViewById(R.id.etPrcDept)).setText("已转正");
        pick(edit, R.id.recycler);

        answer("wt0120", "createExtPrcVisit", "\"\"");
        // Both replies are set before submit; the list shows the new reply after settle, with no
        // back call.
        answer("wt0120", "getExtPrcVisitList", VISITS.replace("星海科技", "东方电子"));
        edit.findViewById(R.id.tvSubmit).performClick();
        settle();
        JSONObject sent = new JSONObject(server.lastBody("wt0120", "createExtPrcVisit"));
        // An edit sends visitId at the top level, beside visitInfoJSON.
        assertEquals("V1", sent.getString("visitId"));
        JSONObject visit = new JSONObject(sent.getString("visitInfoJSON"));
        assertEquals("已转正", visit.getString("visitContent"));
        // visitPos comes unchanged from the loaded record, and prcStuCnt counts the record's two
        // students.
        assertEquals("31.3,120.7", visit.getString("visitPos"));
        assertEquals(2, visit.getInt("prcStuCnt"));
        assertTrue(edit.isFinishing());
        ListView rows = rows(list, R.id.lvMyReport);
        assertEquals("东方电子", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvCmpNm)).getText());
    }

    @Test
    public void aPeriodFrom20160101ChosenOnTheEditScreenOpensItsDatePicker() throws Exception {
        // Uses a period whose begin date is earlier than the other replies'; choosing it on the
        // edit screen still lets the date field open its picker dialog.
        answer("wt0120", "getPeriodList", PERIODS.replace("20260901", "20160101"));
        EditVisitRecordActivity edit = edit(visits(), VISIT);
        choose(edit, R.id.tvPeriodId, R.id.listView);
        edit.findViewById(R.id.tvReportDailyF).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVisitOfAPeriodFrom20160101OpensItsDatePicker() throws Exception {
        // The replace targets the only "cmpId" key of VISIT, adding termBeginDate and termEndDate
        // in front of it.
        EditVisitRecordActivity edit = edit(visits(), VISIT.replace("\"cmpId\"", "\"termBeginDate\":\"20160101\",\"termEndDate\":\"20261231\",\"cmpId\""));
        edit.findViewById(R.id.tvReportDailyF).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEditedVisitsPictureThatFailsToUploadSaysSo() throws Exception {
        EditVisitRecordActivity edit = edit(visits(), VISIT);
        choosePicture(edit, R.id.recycler);   // the server has no answer for the upload
        // With no UploadServlet answer, the upload fails and this toast is shown.
        assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** Submits the form with a picture, goes on without students when asked, and returns the visit sent. */
    JSONObject sentWithoutStudents(Activity form) throws Exception {
        pick(form, R.id.recycler);
        answer("wt0120", "createExtPrcVisit", "\"\"");
        form.findViewById(R.id.tvSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        return new JSONObject(new JSONObject(server.lastBody("wt0120", "createExtPrcVisit")).getString("visitInfoJSON"));
    }

    @Test
    public void anEditedVisitToAnotherEnterpriseSendsNoneOfTheFormerStudents() throws Exception {
        EditVisitRecordActivity edit = edit(visits(), VISIT);
        answer("wt0120", "getCmpList", CMPS);
        // After the enterprise is chosen again, the sent record counts no students.
        choose(edit, R.id.tvEnterprise, R.id.lvInternship);
        ((EditText) edit.findViewById(R.id.tvResNoInfo)).setText("钱经理");
        ((EditText) edit.findViewById(R.id.tvResMobileInfo)).setText("13900000000");
        assertEquals(0, sentWithoutStudents(edit).getInt("prcStuCnt"));
    }

    @Test
    public void aNewVisitToAnotherEnterpriseSendsNoneOfTheFormerStudents() throws Exception {
        home(teacher("0"));
        answer("wt0120", "getPeriodList", PERIODS);
        answer("wt0120", "getCmpList", CMPS);
        AddVisitRecordActivity add = Robolectric.buildActivity(AddVisitRecordActivity.class).setup().get();
        settle();
        // Period, then enterprise, then a student, then the enterprise again. The second
        // enterprise choice drops the chosen student, so prcStuCnt is 0.
        choose(add, R.id.tvPeriodId, R.id.listView);
        choose(add, R.id.tvEnterprise, R.id.lvInternship);
        chooseStudent(add);
        choose(add, R.id.tvEnterprise, R.id.lvInternship);
        ((EditText) add.findViewById(R.id.tvResNoInfo)).setText("钱经理");
        ((EditText) add.findViewById(R.id.tvResMobileInfo)).setText("13900000000");
        ((EditText) add.findViewById(R.id.etPrcDept)).setText("岗位适应良好");
        assertEquals(0, sentWithoutStudents(add).getInt("prcStuCnt"));
    }

    /** The enterprise form opened from a new visit's enterprise list, filled in but for its code and mobile. */
    WT0120AddEnterprise enterpriseForm(AddVisitRecordActivity add) throws Exception {
        // A reply with noData and no list makes the chooser show that message; its submit opens
        // the registration form and closes the chooser.
        answer("wt0120", "getCmpList", "{\"totalPageNo\":1,\"noData\":\"暂无企业\"}");
        add.findViewById(R.id.tvEnterprise).performClick();
        AT0120ChooseEnterprise cmps = next(add);
        assertEquals("暂无企业", text(cmps, R.id.tvNoData));
        cmps.findViewById(R.id.tvSubmit).performClick();
        WT0120AddEnterprise reg = next(cmps);
        assertTrue(cmps.isFinishing());

        ((EditText) reg.findViewById(R.id.etEmpName)).setText("东方电子");
        answer("ws0030", "getProvinceInfo", "[{\"provinceId\":\"32\",\"province\":\"江苏省\"}]");
        // Province before city: the city request carries the chosen provinceId "32".
        choose(reg, R.id.tvChangeType, R.id.listView);
        answer("ws0030", "getCityInfo", "[{\"cityId\":\"3205\",\"city\":\"苏州市\"}]");
        choose(reg, R.id.tvCity, R.id.listView);
        assertTrue(server.lastBody("ws0030", "getCityInfo").contains("\"provinceId\":\"32\""));
        // One code list serves kind, scale and industry with only the name changed, so each choice
        // has subCd "01".
        String codes = "[{\"subCd\":\"01\",\"subNm\":\"民营企业\"}]";
        answer("ws0040", "getCmpKind", codes);
        answer("ws0040", "getCmpScale", codes.replace("民营企业", "100人以下"));
        answer("ws0040", "getCmpIndustry", codes.replace("民营企业", "软件业"));
        choose(reg, R.id.tvCmpKind, R.id.listView);
        choose(reg, R.id.tvCmpScale, R.id.listView);
        choose(reg, R.id.tvCmpIndustry, R.id.listView);
        ((EditText) reg.findViewById(R.id.etAdd)).setText("星湖街1号");
        ((EditText) reg.findViewById(R.id.etContact)).setText("钱经理");
        return reg;
    }

    @Test
    public void aNewEnterpriseIsRegisteredAndChosenForTheVisit() throws Exception {
        home(teacher("0"));
        AddVisitRecordActivity add = Robolectric.buildActivity(AddVisitRecordActivity.class).setup().get();
        WT0120AddEnterprise reg = enterpriseForm(add);
        reg.findViewById(R.id.enterpriseCode).performClick();
        // The code screen's result is handed back to the form with back.
        AddCmpCode code = next(reg);
        ((EditText) code.findViewById(R.id.etCmpCode)).setText("91320594MA1FL12345");
        code.findViewById(R.id.tvSubmit).performClick();
        back(reg, code);
        ((EditText) reg.findViewById(R.id.etPhones)).setText("1390000");
        reg.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.etPhones)).setText("13900000000");
        // The reply's enterprise data is what the visit form shows afterwards.
        answer("ws0040", "setPrcCmpInfo", "{\"cmpId\":\"C9\",\"cmpNm\":\"东方电子\",\"cmpAddr\":\"苏州市星湖街1号\","
                + "\"contactNm\":\"钱经理\",\"contactMobile\":\"13900000000\",\"orgCd\":\"91320594MA1FL12345\"}");
        reg.findViewById(R.id.tvSubmit).performClick();
        settle();
        JSONObject sent = new JSONObject(server.lastBody("ws0040", "setPrcCmpInfo"));
        assertEquals("3205", sent.getString("cityId"));
        assertEquals("软件业", text(reg, R.id.tvCmpIndustry));
        // The form shows the industry name but sends its subCd "01" as industryCtg.
        assertEquals("01", sent.getString("industryCtg"));
        assertEquals("91320594MA1FL12345", sent.getString("orgCd"));
        assertTrue(reg.isFinishing());
        // The name and contact reach the visit form after the registration closes, without a back
        // call.
        assertEquals("东方电子", text(add, R.id.tvEnterprise));
        assertEquals("钱经理", text(add, R.id.tvResNoInfo));
    }

    @Test
    public void aNonEnterpriseIsRegisteredWithoutACreditCode() throws Exception {
        home(teacher("0"));
        WT0120AddEnterprise reg = enterpriseForm(Robolectric.buildActivity(AddVisitRecordActivity.class).setup().get());
        ((RadioGroup) reg.findViewById(R.id.radioGroup)).check(R.id.rbNotCmp);
        assertEquals(View.GONE, reg.findViewById(R.id.rlEnterpriseCode).getVisibility());
        ((EditText) reg.findViewById(R.id.etPhones)).setText("13900000000");
        answer("ws0040", "setPrcCmpInfo", "{\"cmpId\":\"C9\",\"cmpNm\":\"东方电子\"}");
        reg.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals("", new JSONObject(server.lastBody("ws0040", "setPrcCmpInfo")).getString("orgCd"));
        assertTrue(reg.isFinishing());
    }

    @Test
    public void theBaseTabLeftBeforeItsReplyCameAddsNoRowsToTheEnterprises() throws Exception {
        home(teacher("0"));
        String cmps = "{\"totalPageNo\":1,\"detailDtoList\":[{\"cmpId\":\"C1\",\"cmpNm\":\"星海科技\",\"address\":\"星湖街1号\"}]}";
        answer("wt0120", "getCmpList", cmps);
        // Both tabs get one-row replies, with the base tab's name changed.
        answer("wt0120", "getTraBaseList", cmps.replace("星海科技", "实训基地"));
        AT0120ChooseEnterprise choose = Robolectric.buildActivity(AT0120ChooseEnterprise.class).setup().get();
        settle();
        // Switching to btnBase and then to btnCmp before either reply arrives must leave exactly
        // the one enterprise row.
        assertEquals(1, rowsAfterTwoQuickSwitches(choose, R.id.lvInternship, 0, R.id.btnBase, R.id.btnCmp));
    }

    @Test
    public void anEmptyLaterPageLeavesTheEnterprisesShown() throws Exception {
        home(teacher("0"));
        // totalPageNo 2 lets a pull-up ask for page 2.
        answer("wt0120", "getCmpList", "{\"totalPageNo\":2,\"detailDtoList\":[{\"cmpId\":\"C1\",\"cmpNm\":\"星海科技\",\"address\":\"星湖街1号\"}]}");
        AT0120ChooseEnterprise choose = Robolectric.buildActivity(AT0120ChooseEnterprise.class).setup().get();
        settle();
        // Page 2 comes back empty with noData, yet the list stays visible with the first page.
        answer("wt0120", "getCmpList", "{\"totalPageNo\":2,\"detailDtoList\":[],\"noData\":\"暂无企业\"}");
        pullUp(choose.findViewById(R.id.lvInternship));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.lvInternship).getVisibility());
    }

    @Test
    public void anEnterprisePageThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        home(teacher("0"));
        // totalPageNo 3, so the failed pull-up asks for page 2 and the next pull asks for it
        // again.
        answer("wt0120", "getCmpList", CMPS.replace("\"totalPageNo\":1", "\"totalPageNo\":3"));
        AT0120ChooseEnterprise choose = Robolectric.buildActivity(AT0120ChooseEnterprise.class).setup().get();
        settle();
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(choose, R.id.lvInternship, "wt0120", "getCmpList"));
    }

    @Test
    public void aStudentChosenBeforeASearchStaysChosenBesideTheOneFound() throws Exception {
        home(teacher("0"));
        Wt0120ExtPrcStuDto chosen = new Wt0120ExtPrcStuDto();
        chosen.stuId = "S001";
        chosen.practiceFlg = "1";
        // S001 is passed in already chosen, with practiceFlg "1"; the period key is spelled
        // perpiodId.
        Intent intent = new Intent().putExtra("cmpId", "C1").putExtra("perpiodId", "P1")
                .putExtra("stuList", new ArrayList<>(Collections.singletonList(chosen)));
        answer("wt0120", "getExtPrcStuList", "[{\"stuId\":\"S001\",\"stuNm\":\"李明\",\"practiceFlg\":\"0\"},"
                + "{\"stuId\":\"S002\",\"stuNm\":\"王芳\",\"practiceFlg\":\"0\"}]");
        WT0120ChooseStu students = Robolectric.buildActivity(WT0120ChooseStu.class, intent).setup().get();
        settle();
        answer("wt0120", "getExtPrcStuList", "[{\"stuId\":\"S002\",\"stuNm\":\"王芳\",\"practiceFlg\":\"0\"}]");
        students.findViewById(R.id.etSearch).performClick();
        // The search screen's result, code 1 with the keyword, makes the chooser load again with
        // searchKeyWord.
        shadowOf(students).receiveResult(shadowOf(students).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("FT-XIAOQI_WS", "王芳"));
        settle();
        assertTrue(server.lastBody("wt0120", "getExtPrcStuList").contains("\"searchKeyWord\":\"王芳\""));
        // The only row after the search is S002. On submit, the found student comes first,
        // followed by the student chosen before.
        shadowOf(rows(students, R.id.lvInternship)).performItemClick(0);
        students.findViewById(R.id.tvSubmit).performClick();
        List<Wt0120ExtPrcStuDto> sent = (List<Wt0120ExtPrcStuDto>) shadowOf(students).getResultIntent().getSerializableExtra("stuList");
        assertEquals(2, sent.size());
        assertEquals("S002", sent.get(0).stuId);
        assertEquals("S001", sent.get(1).stuId);
    }

    /**
     * Shared fields for the list row, the detail and the index reply. Its wtCls2Id, finishYear and
     * employSituation reach setEmployInfo unchanged when nothing is picked.
     */
    static final String EMPLOYED = "\"stuId\":\"S001\",\"name\":\"李明\",\"classNm\":\"软件1班\",\"finishYear\":\"2027\","
            + "\"cmpId\":\"C1\",\"cmpNm\":\"星海科技\",\"orgCd\":\"91310000MA1FL12345\",\"wtCls1Id\":\"1\",\"wtCls1Nm\":\"技术\","
            + "\"wtCls2Id\":\"11\",\"wtCls2Nm\":\"开发\",\"prcStation\":\"测试工程师\",\"industryCtg\":\"I\",\"cmpAddr\":\"苏州\","
            + "\"provinceId\":\"32\",\"cityId\":\"3205\",\"contactPerson\":\"赵经理\",\"contactMobileNo\":\"13800000000\","
            + "\"cmpScaleCtg\":\"2\",\"cmpKindCtg\":\"1\",\"salary\":\"3\",\"isProFlg\":\"1\",\"employSituation\":\"1\"";

    /** The report screen as AT0221 opens it for the student of the list. */
    AT0220Add report() throws Exception {
        AT0020 home = home(teacher("0"));
        // getEmployIndexInfo first answers the list with a page of rows; later it answers the
        // report screen with a different shape.
        answer("ws0060", "getEmployIndexInfo", "{\"totalPageNo\":1,\"detailDtoList\":[{" + EMPLOYED + "}]}");
        AT0220 list = tile(home, "就业跟踪");
        ListView rows = rows(list, R.id.lvList);
        assertEquals("星海科技", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvCmpNm)).getText());
        // Two files make two cells in the detail's gridView.
        answer("ws0060", "getEmployInfo", "{" + EMPLOYED + ",\"fileList\":[{\"fileNm\":\"a.jpg\",\"savePath\":\"/up/a.jpg\"},"
                + "{\"fileNm\":\"b.jpg\",\"savePath\":\"/up/b.jpg\"}]}");
        shadowOf(rows).performItemClick(0);
        AT0221 detail = next(list);
        assertTrue(server.lastBody("ws0060", "getEmployInfo").contains("\"stuId\":\"S001\""));
        assertEquals("测试工程师", text(detail, R.id.editPosition));
        assertEquals("91310000MA1FL12345", text(detail, R.id.editCmpId));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
        // Replaced before the detail's submit. The report screen's request carries the student's
        // stuId and finishYear.
        answer("ws0060", "getEmployIndexInfo", "{\"finishYear\":\"2027\",\"ws0060Dto\":{" + EMPLOYED + "},"
                + "\"employSituationList\":[{\"subCd\":\"1\",\"subNm\":\"签约就业\"}],"
                + "\"mWorkTradeCls1List\":[{\"wtCls1Id\":\"2\",\"wtCls1Nm\":\"管理\"}]}");
        detail.findViewById(R.id.tvSubmit).performClick();
        AT0220Add add = next(detail);
        String sent = server.lastBody("ws0060", "getEmployIndexInfo");
        assertTrue(sent, sent.contains("\"stuId\":\"S001\"") && sent.contains("\"finishYear\":\"2027\""));
        assertEquals("91310000MA1FL12345", text(add, R.id.editCmpId));
        return add;
    }

    @Test
    public void aStudentsEmploymentIsListedShownAndReportedWithAPicture() throws Exception {
        AT0220Add add = report();
        pick(add, R.id.recycler1);

        answer("ws0060", "setEmployInfo", "\"\"");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        JSONObject sent = new JSONObject(server.lastBody("ws0060", "setEmployInfo"));
        assertEquals("1", sent.getString("employSituation"));
        assertEquals("S001", sent.getString("stuId"));
        assertEquals("2027", sent.getString("finishYear"));
        assertEquals("11", sent.getString("wtCls2Id"));
        // fileList holds the path from the UploadServlet answer.
        assertEquals("[\"upload/tmp/visit.png\"]", sent.getString("fileList"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void theReportsPickersReturnWhatItSends() throws Exception {
        AT0220Add add = report();
        // The large-type list comes from mWorkTradeCls1List, so its first row is wtCls1Id "2".
        choose(add, R.id.rlWorkStatus, R.id.listView);
        answer("wt0040", "getCls1ToCls2", "[{\"wtCls1Id\":\"2\",\"wtCls2Id\":\"21\",\"wtCls2Nm\":\"项目管理\"}]");
        choose(add, R.id.rlLargeType, R.id.listView);
        assertEquals("管理", text(add, R.id.tvLargrType));
        // Choosing the large type sends no getCls1ToCls2 request; the request is made only when
        // the middle-type list opens, with tradeCls1Id "2".
        assertNull(server.lastBody("wt0040", "getCls1ToCls2"));
        choose(add, R.id.rlMidiType, R.id.listView);
        assertTrue(server.lastBody("wt0040", "getCls1ToCls2").contains("\"tradeCls1Id\":\"2\""));
        answer("ws0030", "getProvinceInfo", "[{\"provinceId\":\"31\",\"province\":\"上海市\"}]");
        choose(add, R.id.rlProvince, R.id.listView);
        answer("ws0030", "getCityInfo", "[{\"cityId\":\"3101\",\"city\":\"上海市\"}]");
        choose(add, R.id.rlCity, R.id.listView);

        answer("ws0060", "setEmployInfo", "\"\"");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        JSONObject sent = new JSONObject(server.lastBody("ws0060", "setEmployInfo"));
        assertEquals("2", sent.getString("wtCls1Id"));
        assertEquals("21", sent.getString("wtCls2Id"));
        assertEquals("31", sent.getString("provinceId"));
        // Each value sent is the id of the row picked, not the value from the loaded record.
        assertEquals("3101", sent.getString("cityId"));
    }
}
