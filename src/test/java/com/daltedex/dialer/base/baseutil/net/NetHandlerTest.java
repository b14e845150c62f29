/*
 * Robolectric tests of NetHandler's services against a local GameServer. One test checks that the
 * base URL follows the most recently started server. The other checks that a level upload carries
 * the token, time stamp and sign, and that its answer arrives on the main thread. The server
 * records each call, so tests count and inspect requests afterwards.
 */
package com.daltedex.dialer.base.baseutil.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.game.stub.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    /** Each server started is the one the next service talks to. */
    @Test
    public void servicesFollowTheServerSetting() {
        // Two rounds: if the service kept the first server's address, the second round would reach
        // the stopped first server and fail.
        for (int i = 0; i < 2; i++) {
            GameServer server = GameServer.start();
            BaseResponse response = NetHandler.createService(BenefitService.class)
                    .queryServerTime().toBlocking().single();
            assertEquals(2000, response.resultCode);
            // Exactly one call on each fresh server shows the request went to that server.
            assertEquals(1, server.calls.size());
            server.stop();
        }
    }

    /** A passed level is sent with the token, time stamp and sign of its own path, answered on the main thread. */
    @Test
    public void passLevelIsSigned() throws Exception {
        GameServer server = GameServer.start();
        // The route fails with 4001 unless the call is signed, so the 2000 check below proves the
        // sign was accepted.
        server.route("/yellowpage_v3/matrix_general/crazy_vegas/upload_fight", call -> {
            if (!call.signed()) {
                throw new GameServer.Fail(4001, "bad sign");
            }
            return new PassLevelResult();
        });
        AtomicReference<BaseResponse<PassLevelResult>> got = new AtomicReference<>();
        // Level 3 is sent; the server sees it as the string field level in the JSON body.
        ApiService.getInstance().onPassLevel(3, new ApiService.ObserverCallBack<BaseResponse<PassLevelResult>>() {
            @Override
            public void onNext(BaseResponse<PassLevelResult> response) {
                // The callback checks its own thread, so a delivery off the main looper fails the
                // test.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                got.set(response);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // Polls for up to 300 rounds of 10 ms, about 3 seconds, idling the main looper each time
        // so the queued answer is delivered; if nothing arrives, got stays null and the next line
        // fails.
        for (int i = 0; i < 300 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2000, got.get().resultCode);
        assertEquals("3", server.calls.get(0).json().get("level").getAsString());
        server.stop();
    }
}
