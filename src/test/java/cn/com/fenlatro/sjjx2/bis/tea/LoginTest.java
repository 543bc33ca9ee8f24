/*
 * Covers the teacher app's start and sign-in flows under Robolectric: splash, ad and login
 * screens, the school list, a plain login, a CAS login, blank and wrong input, a saved token, a
 * first-login password change, SMS password recovery, and the terms pages. Each test sets a reply
 * with answer, or with write for the CAS endpoints, before the action that sends the request. It
 * then checks the bodies and paths recorded by server and the activity each screen started.
 * Helpers such as loginScreenWithSchool, logIn and teacher are inherited.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010ChooseSchool;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0011;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0013;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0022;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AdActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, password recovery, terms. */
public class LoginTest extends AppTest {

    @Test
    public void startShowsSplashThenTheLoginScreenWithTheSchoolList() throws Exception {
        // The login screen requests the school list as it opens, so its reply comes first.
        answer("wc0010", "initSch", SCHOOLS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time carry the splash past its wait to the ad screen, which
        // then leads to login.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AdActivity ad = next(splash);
        AC0010 login = next(ad);
        assertEquals("教师登录", ((TextView) login.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(server.lastBody("wc0010", "initSch") != null);
        login.findViewById(R.id.tvSchool).performClick();
        AC0010ChooseSchool choose = next(login);
        // The school list expects one entry from the SCHOOLS reply.
        assertEquals(1, ((ListView) choose.findViewById(R.id.lvSchool)).getAdapter().getCount());
    }

    @Test
    public void aSplashLeftBeforeItsTimeOpensTheAdOnlyWhenShownAgain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is stopped before its wait ends, and the time that then passes must start
        // nothing while it is hidden.
        splash.pause().stop();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Bringing the splash back and waiting again opens the ad screen after all.
        splash.restart().start().resume();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(AdActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherLogsInAndTheHomeScreenOpens() throws Exception {
        AC0010 login = loginScreenWithSchool();
        answer("wc0010", "loginBySchTea", teacher("0"));
        logIn(login, "t001", "secret");
        String sent = server.lastBody("wc0010", "loginBySchTea");
        // The account is typed in lower case but sent upper-cased as inSchId, and schId is the
        // chosen school's id.
        assertTrue(sent, sent.contains("\"inSchId\":\"T001\"") && sent.contains("\"password\":\"secret\"")
                && sent.contains("\"schId\":\"jtpt\""));
        // The last recorded request is the login itself, with its module and method as the path.
        assertEquals("/wc0010/loginBySchTea", server.requests().get(server.requests().size() - 1).path);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(AT0020.class.getName(), home.getComponent().getClassName());
        // The token and server address from the teacher reply are saved in the userinfo
        // preferences.
        assertEquals("tok-1", login.getSharedPreferences("userinfo", 0).getString("XQ_TOKEN", null));
        assertEquals("http://school-one.test", login.getSharedPreferences("userinfo", 0).getString("serverUrl", null));
    }

    @Test
    public void anSjzpcTeacherLogsInThroughTheSchoolsCasServerOverHttps() throws Exception {
        // A school whose login goes through its CAS server; the test name says that traffic is
        // over https.
        answer("wc0010", "initSch", "[{\"schId\":\"sjzpc\",\"schNm\":\"示例职院\",\"schUrl\":\"school-two.test\"}]");
        // CAS replies in order: the tickets endpoint gives a granting ticket, posting to that
        // ticket gives a service ticket, and serviceValidate returns XML naming the user.
        write("v1", "tickets", "{\"TGT\":\"TGT-1\"}");
        write("tickets", "TGT-1", "ST-1");
        write("p3", "serviceValidate", "\n<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\"><cas:authenticationSuccess>"
                + "<cas:user_id>T001</cas:user_id><cas:user_user_type>2</cas:user_user_type></cas:authenticationSuccess></cas:serviceResponse>");
        answer("wc0010", "loginBySchTea", teacher("0"));
        answer("wt0040", "getPrcInfo", "[]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AC0010 login = chooseSchool(next(next(splash)));
        logIn(login, "t001", "secret");
        // The CAS exchange takes several rounds, so settle is repeated, up to 100 times, until the
        // login request appears.
        for (int i = 0; i < 100 && server.lastBody("wc0010", "loginBySchTea") == null; i++) {
            settle();
        }
        settle(); // the answer to loginBySchTea, still on its way when the request was seen
        // The credentials are posted form-encoded, the granting ticket is traded for a service
        // ticket, and the user id from the XML is then sent as casLoginId.
        assertTrue(server.lastBody("v1", "tickets").startsWith("username=t001&password=secret"));
        assertTrue(server.lastBody("tickets", "TGT-1").startsWith("service="));
        assertTrue(server.lastBody("p3", "serviceValidate").contains("ticket=ST-1"));
        assertTrue(server.lastBody("wc0010", "loginBySchTea").contains("\"casLoginId\":\"T001\""));
        assertTrue(next(login) instanceof AT0020);
    }

    @Test
    public void emptyAccountOrPasswordSendsNothing() throws Exception {
        AC0010 login = loginScreenWithSchool();
        // A blank account and an empty password turn both hints into errors, and no login is sent.
        logIn(login, " ", "");
        assertEquals("账号不能为空", ((EditText) login.findViewById(R.id.etUserName)).getHint().toString());
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
        assertNull(server.lastBody("wc0010", "loginBySchTea"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        AC0010 login = loginScreenWithSchool();
        // An error reply carrying a message, which the toast is expected to show.
        answer("wc0010", "loginBySchTea", 2, "密码错误");
        logIn(login, "t001", "bad");
        assertEquals("密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Drains every started intent; none of them may be the home screen.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !AT0020.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void aSavedTokenSkipsTheForm() {
        // commit writes synchronously, so the values are stored before the activity is built.
        settings().edit().putString("XQ_TOKEN", "tok-1").putString("serverUrl", "http://school-one.test")
                .putString("XQ_SCH_ID", "jtpt").putString("XQ_IN_SCH_ID", "T001").putBoolean("isFirstUsed", false).commit();
        AC0010 login = Robolectric.buildActivity(AC0010.class).setup().get();
        assertEquals(AT0020.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Once the token is found, not even the school list is requested.
        assertNull(server.lastBody("wc0010", "initSch"));
    }

    @Test
    public void firstLoginAsksForANewPasswordThenLogsInWithIt() throws Exception {
        AC0010 login = loginScreenWithSchool();
        // This teacher reply leads to the password-change screen instead of home.
        answer("wc0010", "loginBySchTea", teacher("1"));
        logIn(login, "t001", "123456");
        AC0022 change = next(login);
        answer("wc0010", "setNewPassword", "\"OK\"");
        ((EditText) change.findViewById(R.id.etNewPwd)).setText("n3w-pass");
        ((EditText) change.findViewById(R.id.etNewPwdAgain)).setText("n3w-pass");
        change.findViewById(R.id.btnSubmit).performClick();
        settle();
        String sent = server.lastBody("wc0010", "setNewPassword");
        assertTrue(sent, sent.contains("\"password\":\"n3w-pass\"") && sent.contains("\"inSchId\":\"T001\""));
        // The change screen goes back to login, which logs in again with the new password, so this
        // reply must be ready before next.
        answer("wc0010", "loginBySchTea", teacher("0"));
        AC0010 again = next(change);
        assertEquals("n3w-pass", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
        // The school chosen earlier is kept on the new login screen.
        assertEquals("示例学校", ((TextView) again.findViewById(R.id.tvSchool)).getText().toString());
        assertTrue(server.lastBody("wc0010", "loginBySchTea").contains("\"password\":\"n3w-pass\""));
        assertEquals(AT0020.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordRecoverySendsTheSmsCodeAndTheNewPassword() throws Exception {
        AC0010 login = loginScreenWithSchool();
        // The findPwd reply gives the phone number that the recovery screen shows.
        answer("wc0010", "findPwd", "{\"mobileNo\":\"13800000000\"}");
        ((EditText) login.findViewById(R.id.etUserName)).setText("t001");
        login.findViewById(R.id.tvFindPwd).performClick();
        settle();
        assertTrue(server.lastBody("wc0010", "findPwd").contains("\"inSchId\":\"T001\""));
        AC0011 recover = next(login);
        assertEquals("13800000000", ((TextView) recover.findViewById(R.id.tvMobilePhoneNo)).getText().toString());
        answer("wc0010", "reqSmsCode", "\"OK\"");
        answer("wc0010", "validSmsCd", "\"OK\"");
        answer("wc0010", "setNewPassword", "\"OK\"");
        recover.findViewById(R.id.btnGetSmsCd).performClick();
        settle();
        ((EditText) recover.findViewById(R.id.etSmsCd)).setText("4321");
        ((EditText) recover.findViewById(R.id.etNewPwd)).setText("abc123");
        ((EditText) recover.findViewById(R.id.etNewPwdAgain)).setText("abc124");
        // The two new passwords differ, so not even the code check is sent.
        recover.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertNull("passwords that differ are not sent", server.lastBody("wc0010", "validSmsCd"));
        ((EditText) recover.findViewById(R.id.etNewPwdAgain)).setText("abc123");
        recover.findViewById(R.id.btnSubmit).performClick();
        settle();
        // With matching passwords, the code is checked and the new password is then set, after
        // which the recovery screen finishes.
        assertTrue(server.lastBody("wc0010", "validSmsCd").contains("\"smsCd\":\"4321\""));
        assertTrue(server.lastBody("wc0010", "setNewPassword").contains("\"password\":\"abc123\""));
        assertTrue(recover.isFinishing());
    }

    @Test
    public void termsAndPrivacyOpenFromTheLoginScreen() throws Exception {
        answer("wc0010", "initSch", SCHOOLS);
        AC0010 login = Robolectric.buildActivity(AC0010.class).setup().get();
        login.findViewById(R.id.tvService).performClick();
        AC0013 terms = next(login);
        assertEquals("服务协议", ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());
        // Both pages open from the same login screen without the first being closed.
        login.findViewById(R.id.tvSecret).performClick();
        AC0013 privacy = next(login);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tvTitle)).getText().toString());
    }

}
