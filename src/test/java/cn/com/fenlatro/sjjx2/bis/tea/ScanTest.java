/*
 * Tests the QR scanner by feeding a real camera preview frame, in which a ZXing-encoded QR code is
 * painted into the luminance plane, to Robolectric's shadow camera. Scanning needs a registered
 * camera and granted permissions before the home screen is built, and the scan screen's preview
 * surface is created by hand. What the screen does next depends on the decoded text: an asset tag
 * leads to a server lookup, a web address to the browser, and anything else to a toast.
 * `CameraManager.get()` is reached statically, so each test closes the driver afterwards.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonScanContent;
import cn.com.fenlatro.sjjx2.bis.tea.camera.CameraManager;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code or an asset tag; the device's camera is Robolectric's shadow. */
public class ScanTest extends AppTest {

    @After
    public void releaseTheCamera() {
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    /** The home screen of a teacher with the given first role, on a phone with a camera it may use. */
    private AT0020 homeWithCamera(String roleId) throws Exception {
        // Without a registered camera the home screen hides the scan button, as the last test
        // checks.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The role ID replaces `01_3` in the teacher fixture; role `05` adds an action sheet
        // before scanning.
        AT0020 home = home(teacher("0").replace("01_3", roleId));
        // READ_PHONE_STATE is still missing, so the login screen asked for it
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    /** The scan screen the home screen started, its preview surface created as Android would. */
    private CommonScan scanScreen(AT0020 home) {
        CommonScan scan = next(home);
        // Robolectric does not create the surface itself, and the camera is opened only once the
        // surface exists.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        return scan;
    }

    /** Shows the camera one preview frame (NV21) holding the text as a QR code, or no code at all. */
    private void frame(CommonScan scan, String text) throws Exception {
        // The camera object is read from the manager's private field, so the frame goes to the
        // instance that holds the preview callback.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luminance plane followed by half as many chroma bytes; a 480 x 320
        // preview, for example, needs 230400 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // All bytes are set to 255, so the luminance reads as a white frame with no code in it.
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    // The 200 x 200 code is drawn into the luminance plane with a 20-pixel margin,
                    // black for set modules, so the preview must be at least 220 pixels in each
                    // direction.
                    nv21[(y + 20) * size.width + x + 20] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // At least five settles let a blank frame be fully processed. With a code, settling goes
        // on for up to 100 rounds, stopping early once the screen finishes, because the decode
        // result arrives asynchronously.
        for (int i = 0; i < 5 || (text != null && i < 100 && !scan.isFinishing()); i++) {
            settle();
        }
    }

    @Test
    public void anAssetTagOpensTheAssetThatTheServerReturns() throws Exception {
        AT0020 home = homeWithCamera("05");
        home.findViewById(R.id.ibScan).performClick();
        LinearLayout sheet = ShadowDialog.getLatestDialog().findViewById(R.id.llActionSheetItems);
        // The second item of the action sheet starts the scan in asset mode.
        sheet.getChildAt(1).performClick();
        CommonScan scan = scanScreen(home);
        frame(scan, "{\"assetId\":\"ZC-0107\"}");
        assertTrue(scan.isFinishing());
        answer("wt0030", "getAssetInfo", "{\"assetNm\":\"示波器\",\"traRoomNm\":\"电子实训室\",\"assetOpraRecList\":"
                + "[{\"statusChgDt\":\"2026-03-01\",\"assetStatusCtgNm\":\"在用\",\"createrNm\":\"李老师\"}]}");
        CommonScanContent content = next(scan);
        // The whole scanned text is sent as a string value under `assetInfo`, which is why its
        // quotes appear escaped in the body.
        assertTrue(server.lastBody("wt0030", "getAssetInfo").contains("\"assetInfo\":\"{\\\"assetId\\\":\\\"ZC-0107\\\"}\""));
        assertEquals("ZC-0107", ((TextView) content.findViewById(R.id.tvAssetsId)).getText().toString());
        assertEquals("示波器", ((TextView) content.findViewById(R.id.tvAssetsNm)).getText().toString());
        assertEquals("电子实训室", ((TextView) content.findViewById(R.id.tvAssetsLab)).getText().toString());
        assertEquals(1, ((ListView) content.findViewById(R.id.tvAssetsLog)).getAdapter().getCount());
    }

    @Test
    public void aFrameWithoutACodeDecodesNothingAndAWebAddressGoesToTheBrowser() throws Exception {
        AT0020 home = homeWithCamera("01_3");
        home.findViewById(R.id.ibScan).performClick();
        CommonScan scan = scanScreen(home);
        // Role `01_3` opens the scanner directly in non-asset mode, flag `0`.
        assertEquals("0", scan.getIntent().getStringExtra(CommonScan.IS_ASSET_FLG));
        frame(scan, null);
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
        frame(scan, "https://school-one.test/notice/12");
        Intent browser = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://school-one.test/notice/12", browser.getDataString());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aCodeThatIsNeitherAnAssetNorAWebAddressIsRejected() throws Exception {
        // The screen is built directly with the camera registered, so no home screen or login is
        // involved.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CommonScan scan = Robolectric.buildActivity(CommonScan.class,
                new Intent().putExtra(CommonScan.IS_ASSET_FLG, "0")).setup().get();
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        // The text is neither asset JSON nor a web address, so only the invalid-code toast
        // follows.
        frame(scan, "WIFI:S:lab;;");
        assertEquals("二维码扫描无效！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void withoutACameraTheScanButtonIsHidden() throws Exception {
        AT0020 home = home(teacher("0"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ibScan).getVisibility());
    }
}
