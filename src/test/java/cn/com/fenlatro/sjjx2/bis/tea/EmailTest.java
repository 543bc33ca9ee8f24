package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.tea.tea.ATEmailValidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verifying the teacher's e-mail address (job 7), opened as AT0020 opens it, after a login. */
public class EmailTest extends AppTest {

    private ATEmailValidation open() {
        settings().edit().putString("XQ_TOKEN", "tok-1").putString("serverUrl", "http://school-one.test")
                .putString("UserTeaDto", HomeTest.with(teacher("0"), "\"eMail\":\"zhang@school-one.test\"")).commit();
        return Robolectric.buildActivity(ATEmailValidation.class).setup().get();
    }

    @Test
    public void theAddressOnFileIsSentToBeValidated() throws Exception {
        answer("wst0040", "validateEmail", "\"OK\"");
        ATEmailValidation screen = open();
        assertEquals("zhang@school-one.test", ((EditText) screen.findViewById(R.id.etInput)).getText().toString());
        screen.findViewById(R.id.tvValidation).performClick();
        settle();
        assertTrue(server.lastBody("wst0040", "validateEmail").contains("\"eMail\":\"zhang@school-one.test\""));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyAddressIsNotSentAndAMalformedOneGetsTheServersMessage() throws Exception {
        ATEmailValidation screen = open();
        EditText input = screen.findViewById(R.id.etInput);
        input.setText("");
        screen.findViewById(R.id.tvValidation).performClick();
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastBody("wst0040", "validateEmail"));
        answer("wst0040", "validateEmail", 2, "邮箱格式不正确");
        input.setText("zhang#school");
        screen.findViewById(R.id.tvValidation).performClick();
        settle();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
