/*
 * Drives the certification centre through Robolectric, from signing in to reading the results. A
 * signed-in user opens a certification row, fills the form, picks pictures and submits. The tests
 * then read the user's auth records on the server object and the status text the centre shows. The
 * centre is held as an ActivityController so back(c) can resume it after server.reviewAuth or a
 * payment notice changes a record, and the refreshed statuses can be checked. pickImage and
 * pickBoth answer the forms' picture pickers, and centre builds the screen and settles it before
 * anything is read. The last test covers the third-party rows: a bound WeChat id, a Weibo hint,
 * and the Alipay row, which reads certified only after a one-yuan order is paid and notified.
 */
package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.alipay.sdk.app.PayTask;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.CertificateActivity;
import com.ralbevan.parttimetalent.ui.CertificateResActivity;
import com.ralbevan.parttimetalent.ui.DriverActivity;
import com.ralbevan.parttimetalent.ui.EducateActivity;
import com.ralbevan.parttimetalent.ui.IdentityActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.SkillCertifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CertificationTest extends AppTest {

    /** Answers the form's picker with a small picture. */
    static void pickImage(Activity form) throws IOException {
        // Called right after a slot is clicked, as pickBoth does, so the picture answers the
        // picker that click opened.
        pickFile(form, png(form, "card.png", Color.GRAY));
    }

    /** Picks a picture into each of the form's two slots. */
    static void pickBoth(Activity form) throws IOException {
        // Slot 1 is filled and then slot 2; each click opens the picker the following pickImage
        // answers.
        click(form, R.id.image_1);
        pickImage(form);
        click(form, R.id.image_2);
        pickImage(form);
    }

    ActivityController<CertificateActivity> centre() {
        // setup() runs create, start and resume. settle() then lets the screen's pending work run,
        // so callers read row statuses already filled in.
        ActivityController<CertificateActivity> c = Robolectric.buildActivity(CertificateActivity.class).setup();
        settle();
        return c;
    }

    @Test
    public void identityIsSubmittedWithTwoPicturesReviewedAndShown() throws IOException {
        // signIn returns the server's record of the user, and the test reads its auths map to see
        // what each submission stored.
        Data.User me = signIn("13800000001", "小明");
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        click(main, R.id.ll_renzheng);
        // The centre is built from the Intent the mine tab actually started, so it runs with
        // whatever extras MainActivity put in it.
        Intent start = nextStarted(CertificateActivity.class);
        ActivityController<CertificateActivity> c = Robolectric.buildActivity(CertificateActivity.class, start).setup();
        settle();
        CertificateActivity centre = c.get();
        // Right after sign-in, the phone row reads certified and identity reads uncertified.
        assertEquals("已认证", text(centre, R.id.tv_phone));
        assertEquals("未认证", text(centre, R.id.tv_identity));

        click(centre, R.id.ll_identity);
        IdentityActivity form = openNext(IdentityActivity.class);
        type(form, R.id.et_name, "王小明");
        type(form, R.id.et_num, "410101199001011234");
        pickBoth(form);
        click(form, R.id.tv_confirm);
        assertTrue(form.isFinishing());
        // The identity submission is stored at key 2 of the user's auths. title2 holds the ID
        // number and img2 holds a URL under the server's origin.
        Data.Auth auth = me.auths.get(2);
        assertEquals("410101199001011234", auth.title2);
        // Stripping the origin from img2 leaves an upload path, which must be a key of
        // server.uploads. This proves the picture was uploaded before the auth record was saved.
        assertTrue(server.uploads.containsKey(auth.img2.substring(server.origin().length())));
        // back(c) resumes the kept centre, which must reload and show the pending state 审核中 for
        // identity.
        assertEquals("审核中", text(back(c), R.id.tv_identity));
        click(centre, R.id.ll_identity);
        assertEquals("您的认证已经提交审核，请耐心等待", text(openNext(CertificateResActivity.class), R.id.tv_res));

        // A rejection with a reason turns the row to 认证失败. The result page then shows the reason
        // in a dialog from tv_result.
        server.reviewAuth(me.id, 2, false, "照片模糊");
        assertEquals("认证失败", text(back(c), R.id.tv_identity));
        click(centre, R.id.ll_identity);
        CertificateResActivity res = openNext(CertificateResActivity.class);
        assertEquals("很遗憾，您未通过审核...", text(res, R.id.tv_res));
        click(res, R.id.tv_result);
        assertTrue(texts(dialog()).contains("照片模糊"));
        // On a failed result, tv_confirm reopens the identity form so the user can submit again.
        click(res, R.id.tv_confirm);
        openNext(IdentityActivity.class);

        // An approval with an empty reason turns the row to 已认证, and the result page shows the
        // success text.
        server.reviewAuth(me.id, 2, true, "");
        assertEquals("已认证", text(back(c), R.id.tv_identity));
        click(centre, R.id.ll_identity);
        assertEquals("恭喜您审核成功", text(openNext(CertificateResActivity.class), R.id.tv_res));
    }

    @Test
    public void skillEducationAndDrivingNeedBothPicturesAndGoUnderTheirOwnType() throws IOException {
        // without the status (refused here: not signed in yet) the rows open nothing
        CertificateActivity early = centre().get();
        for (int row : new int[]{R.id.ll_identity, R.id.ll_skill, R.id.ll_education, R.id.ll_driver}) {
            click(early, row);
        }
        assertNull(nextStarted());
        Data.User me = signIn("13800000001", "小明");
        ActivityController<CertificateActivity> c = centre();
        // Drops the screen the sign-in started, so later lookups see only what the centre's rows
        // start.
        nextStarted();

        click(c.get(), R.id.ll_education);
        EducateActivity edu = openNext(EducateActivity.class);
        type(edu, R.id.et_name, "郑州大学");
        type(edu, R.id.et_num, "E2012");
        // Only the first slot gets a picture, so confirm must refuse with the "all photos
        // required" toast.
        click(edu, R.id.image_1);
        pickImage(edu);
        click(edu, R.id.tv_confirm);
        assertEquals("照片必须上传齐全", toast());
        click(edu, R.id.image_2);
        pickImage(edu);
        click(edu, R.id.tv_confirm);
        // Education is stored at key 7, with the school name in title1.
        assertEquals("郑州大学", me.auths.get(7).title1);
        assertEquals("审核中", text(back(c), R.id.tv_education));

        click(c.get(), R.id.ll_skill);
        SkillCertifyActivity skill = openNext(SkillCertifyActivity.class);
        type(skill, R.id.et_num, "S-88");
        pickBoth(skill);
        // Both slots were filled; deleting the second makes the form refuse again, so a deleted
        // picture counts as missing.
        click(skill, R.id.image_delete2);
        click(skill, R.id.tv_confirm);
        assertEquals("照片必须上传齐全", toast());
        click(skill, R.id.image_2);
        pickImage(skill);
        click(skill, R.id.tv_confirm);
        // Skill is stored at key 6. A non-empty img2 shows the re-picked second picture was sent
        // with it.
        assertEquals("S-88", me.auths.get(6).title1);
        assertFalse(me.auths.get(6).img2.isEmpty());

        // back(c) returns the resumed centre activity, so the row click goes to the live screen.
        click(back(c), R.id.ll_driver);
        DriverActivity driver = openNext(DriverActivity.class);
        type(driver, R.id.et_num, "D-410");
        pickBoth(driver);
        click(driver, R.id.image_delete1);
        click(driver, R.id.tv_confirm);
        assertEquals("照片必须上传齐全", toast());
        // The refused submit must leave no driving record at key 8.
        assertNull(me.auths.get(8));
        click(driver, R.id.image_1);
        pickImage(driver);
        click(driver, R.id.tv_confirm);
        assertEquals("D-410", me.auths.get(8).title1);
        assertEquals("审核中", text(back(c), R.id.tv_driver));
    }

    @Test
    public void weChatCountsOnceBoundAndAlipayHoldsUntilTheOneYuanIsPaid() throws InterruptedException {
        Data.User me = signIn("13800000001", "小明");
        // An entry in thirdIds before the centre loads makes the WeChat row read certified. Weibo,
        // with no entry, stays uncertified and only toasts how to certify.
        me.thirdIds.put("wx-open-1", "2");
        ActivityController<CertificateActivity> c = centre();
        assertEquals("已认证", text(c.get(), R.id.tv_weixin));
        assertEquals("未认证", text(c.get(), R.id.tv_weibo));
        click(c.get(), R.id.ll_weibo);
        assertEquals("微博登录，并绑定当前手机号，即可认证成功", toast());

        // No PayTask result has been set yet, so the payment does not succeed: the client toasts
        // the one-yuan request.
        click(c.get(), R.id.ll_alipay);
        clickText(dialog(), "现在认证");
        assertEquals("请支付1元完成认证", toast());
        // The sleep and settle give any late payment callback time to arrive. The toast and the
        // uncertified row must still hold, and no auth appears at key 3.
        Thread.sleep(200);
        settle();
        assertEquals("请支付1元完成认证", toast());
        assertEquals("未认证", text(back(c), R.id.tv_alipay));
        assertNull(me.auths.get(3));

        // Sets the status PayTask reports for the next payment; with it the client toasts 支付成功.
        PayTask.setTestResultStatus("9000");
        click(c.get(), R.id.ll_alipay);
        clickText(dialog(), "现在认证");
        waitFor(() -> "支付成功".equals(toast()));
        // The loop keeps the last value server.payments yields, which the test takes as the order
        // just placed.
        Data.Payment last = null;
        for (Data.Payment p : server.payments.values()) {
            last = p;
        }
        // payNotice must accept that trade number. Only after this notice does the Alipay row read
        // certified.
        assertTrue(server.payNotice(last.tradeNo));
        assertEquals("已认证", text(back(c), R.id.tv_alipay));
        // The shown-dialog count is the same before and after the tap, which proves a certified
        // Alipay row no longer opens the confirm dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(c.get(), R.id.ll_alipay);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
