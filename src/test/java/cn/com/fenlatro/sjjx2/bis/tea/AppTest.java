package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010ChooseSchool;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import standin.SchoolServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric and reaches the stand-in school server
 * (stubs/standin) through the JVM's HTTP proxy setting; each test writes the answers it needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected SchoolServer server;
    protected File answers;

    @Before
    public void startServer() throws IOException {
        answers = tmp.newFolder("answers");
        server = new SchoolServer(answers);
        server.start();
        server.useAsProxy();
        // idle pool threads end at once, so a live one is a call still in flight (see settle)
        ((ThreadPoolExecutor) BaseActivity.asyncThreadPool).setKeepAliveTime(1, TimeUnit.MILLISECONDS);
    }

    @After
    public void stopServer() {
        settle();
        server.stop();
    }

    /** Answers module.method with code 1 and the given data (a JSON value). */
    protected void answer(String module, String method, String data) throws IOException {
        write(module, method, "{\"FT-XIAOQI_WS\":1,\"FT-XIAOQI_WS_DATA\":" + data + "}");
    }

    /** Answers module.method with the given code and message. */
    protected void answer(String module, String method, int code, String message) throws IOException {
        write(module, method, "{\"FT-XIAOQI_WS\":" + code + ",\"FT-XIAOQI_MESSAGE\":\"" + message + "\"}");
    }

    /** Writes the answer file of module.method as it is. */
    protected void write(String module, String method, String body) throws IOException {
        File file = new File(answers, module + "/" + method + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the UI thread until the server calls in flight have come back and been handled. */
    protected void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseActivity.asyncThreadPool;
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getPoolSize() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static final String SCHOOLS = "[{\"schId\":\"jtpt\",\"schNm\":\"示例学校\",\"schUrl\":\"school-one.test\"}]";

    protected static String teacher(String firstLoginFlg) {
        return "{\"schId\":\"jtpt\",\"inSchId\":\"T001\",\"name\":\"张老师\",\"sexKind\":\"1\",\"sexKindNm\":\"男\","
                + "\"photoPath\":\"\",\"appTokenKey\":\"tok-1\",\"updateDt\":\"20261201\",\"firstLoginFlg\":\""
                + firstLoginFlg + "\",\"prcPeriodId\":\"P1\",\"signInRate\":\"0\",\"dailyRptSubmitFlg\":\"1\","
                + "\"weeklyRptSubmitFlg\":\"1\",\"monthlyRptSubmitFlg\":\"0\",\"userActorDtoList\":"
                + "[{\"actorId\":\"01_3\",\"actorNm\":\"校内指导教师\"},{\"actorId\":\"01_4\",\"actorNm\":\"论文指导教师\"}]}";
    }

    /** The login screen as the app opens it, with the school list answered and a school chosen. */
    protected AC0010 loginScreenWithSchool() throws Exception {
        answer("wc0010", "initSch", SCHOOLS);
        AC0010 login = Robolectric.buildActivity(AC0010.class).setup().get();
        settle();
        return chooseSchool(login);
    }

    /** Chooses the first school of the login screen's list. */
    protected AC0010 chooseSchool(AC0010 login) {
        login.findViewById(R.id.tvSchool).performClick();
        AC0010ChooseSchool choose = next(login);
        ListView list = choose.findViewById(R.id.lvSchool);
        shadowOf(list).performItemClick(0);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        return login;
    }

    protected void logIn(AC0010 login, String account, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
    }

    /** Logs in as the given teacher and opens the home screen the login starts, its calls answered. */
    protected AT0020 home(String teacher) throws Exception {
        AC0010 login = loginScreenWithSchool();
        answer("wc0010", "loginBySchTea", teacher);
        answer("wt0040", "getPrcInfo", "[{\"prcPeriodId\":\"P1\",\"prcPeriodCtg\":\"顶岗实习\"}]");
        logIn(login, "t001", "secret");
        return next(login);
    }

    /** Taps a field, takes the given row of the picker it opens and hands the answer back. */
    protected void pick(Activity form, int field, int list, int row) {
        form.findViewById(field).performClick();
        Activity picker = next(form);
        shadowOf((ListView) picker.findViewById(list)).performItemClick(row);
        ChatTest.returnTo(form, picker);
    }

    /** Picks two options (of the popup that open shows, if open is not 0) before either reply comes and counts the rows then shown. */
    protected int rowsAfterTwoQuickSwitches(Activity screen, int rows, int open, int a, int b) {
        for (int option : new int[] {a, b}) {
            if (open != 0) {
                screen.findViewById(open).performClick();
            }
            (open != 0 ? shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    : screen.getWindow().getDecorView()).findViewById(option).performClick();
        }
        settle();
        return ((PullToRefreshListView) screen.findViewById(rows)).getRefreshableView().getAdapter().getCount();
    }

    /** Pulls the list up for a page the server answers empty and tells whether the rows stay shown and the pull ends. */
    protected boolean rowsStayAfterAnEmptyPullUp(Activity screen, int rows) {
        PullToRefreshListView pull = screen.findViewById(rows);
        pullUp(pull);
        return pull.getVisibility() == View.VISIBLE && !pull.isRefreshing();
    }

    /** Pulls the list up twice while the server fails module.method; returns the page the second pull asked for, or null if a pull stayed open, asked for none or left the rows hidden. */
    protected String pageAskedForAgainAfterAFailedPullUp(Activity screen, int rows, String module, String method) throws IOException {
        answer(module, method, 2, "服务器忙");
        PullToRefreshListView pull = screen.findViewById(rows);
        pullUp(pull);
        int asked = server.requests().size();
        pullUp(pull);
        String again = server.lastBody(module, method);
        return !pull.isRefreshing() && server.requests().size() > asked && pull.getVisibility() == View.VISIBLE
                ? again.replaceAll(".*\"current_page_no\":\"?(\\d+).*", "$1") : null;
    }

    /** Drags the list up from its bottom and lets go, as a user pulls for more. */
    protected void pullUp(View list) {
        drag(list);
        settle();
    }

    /** The drag and release of pullUp, before the screen has handled what it started. */
    static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        for (int y = 300; y >= 0; y -= 50) {
            int action = y == 300 ? MotionEvent.ACTION_DOWN : y == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        }
    }

    protected SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
    }
    /** Starts the screen that the given one started last, as Android would, and settles it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
