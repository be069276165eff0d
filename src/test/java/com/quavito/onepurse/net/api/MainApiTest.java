package com.quavito.onepurse.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.quavito.onepurse.StandInServer;
import com.quavito.onepurse.entity.VersionEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiReply;

@RunWith(RobolectricTestRunner.class)
public class MainApiTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * AtomicReference carries each response from the callback to the test's polling, which may run
     * on another thread.
     */
    private final AtomicReference<BaseResponse> success = new AtomicReference<>();
    private final AtomicReference<BaseResponse> failure = new AtomicReference<>();
    private final BaseResponseHandler handler = new BaseResponseHandler() {
        @Override
        public void onRequestSuccess(BaseResponse response) {
            // The base handling runs first, so the test sees the handler behave as it does in the
            // app.
            super.onRequestSuccess(response);
            success.set(response);
        }

        @Override
        public void onRequestFailure(BaseResponse response) {
            super.onRequestFailure(response);
            failure.set(response);
        }
    };

    @Before
    public void signIn() {
        standIn.signIn();
    }

    @Test
    public void getUpdatesReturnsTheOfferedVersion() throws Exception {
        MainApi.getUpdates(handler);
        StandInServer.waitFor(() -> success.get() != null || failure.get() != null);

        assertNotNull("failed: " + failure.get(), success.get());
        VersionEntity version = new Gson().fromJson(success.get().getData(), VersionEntity.class);
        assertEquals(standIn.server().state().version.version, version.getVersion());
    }

    @Test
    public void unservedUriFailsWithCodeAndMessage() throws Exception {
        CommonApi.request(true, null, "/no/such/endpoint", handler);
        StandInServer.waitFor(() -> success.get() != null || failure.get() != null);

        assertNotNull("succeeded: " + success.get(), failure.get());
        assertEquals(ApiReply.ERR_UNKNOWN_URI, failure.get().getErrCode());
        assertEquals("接口不存在：/no/such/endpoint", failure.get().getErrMsg());
    }
}
