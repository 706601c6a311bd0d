/*
 * Tests UpdateChecker against the test server. The saved account type decides which version answer
 * comes back. In these tests SUPPLIER gets a newer version, and PURCHASING and UNKNOWN end in
 * onVersionNotFound. A newer version shows a dialog whose update button downloads the package and
 * starts the installer, and whose close button reports onCancelUpdate. Checks run asynchronously,
 * so each test waits for the dialog or for a counter.
 */
package cn.sylarel.xinangou.lib.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.BaseMainActivity;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.TestSupport;
import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private Activity mActivity;
    /**
     * Counters bumped by the listener; JUnit creates a new test instance per test, so each test
     * starts them at zero.
     */
    private int mCancelled;
    private int mNotFound;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        mActivity = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
    }

    private void check(AccountType type, boolean showTips) {
        // The type must be saved before checkVersion, because the check reads it.
        new AccountServiceImpl().saveAccountType(type);
        new UpdateChecker.Builder().setShowTips(showTips).setOnVersionCheckListener(new UpdateChecker.OnVersionCheckListener() {
            @Override
            public void onCancelUpdate() {
                mCancelled++;
            }

            @Override
            public void onVersionNotFound() {
                mNotFound++;
            }
        }).create().checkVersion();
    }

    private Dialog awaitDialog() throws Exception {
        // The check is asynchronous, so wait until a dialog exists and is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsDialogAndUpdateDownloadsThenInstalls() throws Exception {
        check(AccountType.SUPPLIER, false);
        Dialog dialog = awaitDialog();
        assertEquals("2.1.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("新增订单提醒", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        // After a check that found a version, the static isChecked flag is true.
        assertEquals(true, UpdateChecker.isChecked());

        // Update closes the dialog at once; the download and installer start happen afterwards.
        dialog.findViewById(R.id.btn_update).performClick();
        assertFalse(dialog.isShowing());

        TestSupport.await(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI is a local file path; its content is the downloaded package
        // body.
        byte[] saved = Files.readAllBytes(new File(installer.getData().getPath()).toPath());
        assertEquals("package 2.1.0", new String(saved, StandardCharsets.UTF_8));
        assertEquals(0, mNotFound);
    }

    @Test
    public void closingNonForcedUpdateTellsCancel() throws Exception {
        check(AccountType.SUPPLIER, false);
        Dialog dialog = awaitDialog();
        // Closing a non-forced update calls onCancelUpdate exactly once.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, mCancelled);
    }

    @Test
    public void noNewerVersionOrErrorTellsNotFound() throws Exception {
        check(AccountType.PURCHASING, false);
        TestSupport.await(() -> mNotFound == 1);
        // Without showTips, no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        check(AccountType.PURCHASING, true);
        TestSupport.await(() -> mNotFound == 2);
        // With showTips, the not-found case also shows a toast.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        check(AccountType.UNKNOWN, false);
        TestSupport.await(() -> mNotFound == 3);
        // UNKNOWN ends in not found as well, and no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
