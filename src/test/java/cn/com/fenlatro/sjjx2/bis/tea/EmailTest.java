/*
 * Opens the e-mail validation screen from the home row of a teacher whose address is unverified,
 * and checks what the screen sends. open() drains the activities the home screen started on its
 * own, so that the next activity is the validation screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATEmailValidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verifying the teacher's e-mail address, opened from AT0020's row after a login. */
public class EmailTest extends AppTest {

    /** Logs in and taps the home screen's e-mail row, shown while the address is unverified. */
    private ATEmailValidation open() throws Exception {
        // eMailAuthFlg "0" marks the address as unverified, which makes the home row visible.
        AT0020 home = home(HomeTest.with(teacher("0"), "\"eMail\":\"zhang@school-one.test\",\"eMailAuthFlg\":\"0\""));
        View row = home.findViewById(R.id.llEamilAuth);
        assertEquals(View.VISIBLE, row.getVisibility());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission requests of the home screen
        }
        row.performClick();
        ATEmailValidation screen = next(home);
        // Nothing else was started by the tap.
        assertNull(shadowOf(home).getNextStartedActivity());
        return screen;
    }

    @Test
    public void theAddressOnFileIsSentToBeValidated() throws Exception {
        answer("wst0040", "validateEmail", "\"OK\"");
        ATEmailValidation screen = open();
        // The input is prefilled with the address from the teacher's data.
        assertEquals("zhang@school-one.test", ((EditText) screen.findViewById(R.id.etInput)).getText().toString());
        screen.findViewById(R.id.tvValidation).performClick();
        settle();
        assertTrue(server.lastBody("wst0040", "validateEmail").contains("\"eMail\":\"zhang@school-one.test\""));
        // On a successful reply the screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyAddressIsNotSentAndAMalformedOneGetsTheServersMessage() throws Exception {
        ATEmailValidation screen = open();
        EditText input = screen.findViewById(R.id.etInput);
        input.setText("");
        screen.findViewById(R.id.tvValidation).performClick();
        // An empty input is stopped with a toast before any request is made.
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastBody("wst0040", "validateEmail"));
        // A failing reply with code 2 and a message. The screen shows that message as a toast and
        // stays open.
        answer("wst0040", "validateEmail", 2, "邮箱格式不正确");
        input.setText("zhang#school");
        screen.findViewById(R.id.tvValidation).performClick();
        settle();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
