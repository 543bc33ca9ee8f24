/*
 * Checks three search screens. Each reads etSearch and, on its submit button, sets a result code
 * with the keyword under the FT-XIAOQI_WS extra and finishes, or refuses, or cancels. submit types
 * the keyword, taps the button and reports the outcome as one "code:keyword" string.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AC9001;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT9002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screens: each takes a keyword and returns it to the screen that opened it. */
public class SearchTest extends AppTest {

    /**
     * Returns, for example, "1:keyword" when result code 1 is set, and the keyword part is "null"
     * when no result intent was set.
     */
    private static String submit(Activity search, int button, String keyword) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(keyword);
        search.findViewById(button).performClick();
        Intent result = shadowOf(search).getResultIntent();
        return shadowOf(search).getResultCode() + ":" + (result == null ? null : result.getStringExtra("FT-XIAOQI_WS"));
    }

    @Test
    public void commonSearchReturnsTheKeywordAndForABlankOneTheHintItWasGiven() {
        // The text passed under INTENT_KEY_SEARCH becomes the hint of etSearch.
        Intent caller = new Intent().putExtra(CommonSearch.Intents.INTENT_KEY_SEARCH, "姓名");
        CommonSearch search = Robolectric.buildActivity(CommonSearch.class, caller).setup().get();
        assertEquals("姓名", ((EditText) search.findViewById(R.id.etSearch)).getHint().toString());
        assertEquals("1:王芳", submit(search, R.id.tvSubmit, "王芳"));
        assertTrue(search.isFinishing());
        CommonSearch blank = Robolectric.buildActivity(CommonSearch.class, caller).setup().get();
        // A whitespace-only keyword returns the hint text in place of the keyword.
        assertEquals("1:姓名", submit(blank, R.id.tvSubmit, "  "));
    }

    @Test
    public void ac9001ReturnsTheKeywordAndRefusesAnEmptyOne() {
        AC9001 search = Robolectric.buildActivity(AC9001.class).setup().get();
        // An empty keyword only shows a toast, and the screen stays open.
        submit(search, R.id.ibAddOrEdit, "");
        assertEquals("请输入要搜索的内容 ", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        assertEquals("1:实训室", submit(search, R.id.ibAddOrEdit, "实训室"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void theGlobalSearchShowsItsHintAndBackCancels() {
        AT9002 search = Robolectric.buildActivity(AT9002.class).setup().get();
        assertEquals("搜索课程、资源", ((EditText) search.findViewById(R.id.etSearch)).getHint().toString());
        // The back button sets RESULT_CANCELED and finishes.
        search.findViewById(R.id.ibBackOrMenu).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }
}
