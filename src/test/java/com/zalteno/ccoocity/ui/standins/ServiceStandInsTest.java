package com.zalteno.ccoocity.ui.standins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/** The service stand-ins answer through the listeners the app registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceStandInsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imDeliversToLoggedInReceiverAndKeepsTheRestForTheirLogin() {
        final List<String> got = new ArrayList<>();
        V2TIMAdvancedMsgListener listener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                got.add(msg.getSender() + ">" + msg.getTextElem().getText());
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
        final List<Integer> sent = new ArrayList<>();
        V2TIMSendCallback<V2TIMMessage> cb = new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage m) {
                sent.add(m.getStatus());
            }

            @Override
            public void onError(int code, String desc) {
                sent.add(-code);
            }
        };
        V2TIMManager.getInstance().login("101", "sig", null);
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("hi"), "202", null, 0, false, null, cb);
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("note"), "101", null, 0, true, null, cb);
        idle();
        assertEquals(List.of("101>note"), got);
        V2TIMManager.getInstance().logout(null);
        V2TIMManager.getInstance().login("202", "sig", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        assertEquals(List.of("101>note", "101>hi"), got);
        assertEquals(List.of(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC), sent);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
    }

    @Test
    public void locationAndReverseGeocodeAnswerFromTheSetting() {
        System.setProperty("ccoo.location.lat", "30.5");
        System.setProperty("ccoo.location.lng", "114.3");
        final List<BDLocation> fixes = new ArrayList<>();
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fixes.add(location);
            }
        });
        client.start();
        final List<ReverseGeoCodeResult> results = new ArrayList<>();
        GeoCoder coder = GeoCoder.newInstance();
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(30.5, 114.3)));
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                results.add(result);
            }
        });
        idle();
        System.clearProperty("ccoo.location.lat");
        System.clearProperty("ccoo.location.lng");
        assertEquals(30.5, fixes.get(0).getLatitude(), 0);
        assertEquals(114.3, fixes.get(0).getLongitude(), 0);
        assertEquals(SearchResult.ERRORNO.NO_ERROR, results.get(0).error);
        assertEquals(30.5, results.get(0).getPoiList().get(0).location.latitude, 0);
    }

    @Test
    public void signInServicesNeverMakeUpAUser() {
        final List<String> answers = new ArrayList<>();
        Tencent.createInstance("1", RuntimeEnvironment.getApplication()).login(null, "all", new DefaultUiListener() {
            @Override
            public void onCancel() {
                answers.add("qq cancel");
            }
        });
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                answers.add("number " + mobileNumber);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                answers.add("prefetch " + msg);
            }
        });
        idle();
        assertEquals(List.of("qq cancel", "prefetch " + QuickLogin.NO_SIM), answers);
    }

    @Test
    public void ffmpegCopiesTheInputToTheOutput() throws Exception {
        File in = File.createTempFile("ffmpeg-in", ".mp4");
        File out = new File(in.getParentFile(), in.getName() + ".out.mp4");
        in.deleteOnExit();
        out.deleteOnExit();
        Files.write(in.toPath(), new byte[]{1, 2, 3});
        final List<String> done = new ArrayList<>();
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        cmd.append("-i").append(in.getPath()).append("-vf").append("scale=720:1280").append(out.getPath());
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.build()).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                done.add("finish");
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                done.add("error");
            }
        });
        for (int i = 0; i < 100 && done.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(List.of("finish"), done);
        assertTrue(out.isFile());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
    }
}
