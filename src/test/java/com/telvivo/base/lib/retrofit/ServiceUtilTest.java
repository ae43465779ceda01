/*
 * Starts a JDK HttpServer on a free loopback port under /api/ and points F.BASE_URL at it, so
 * services from ServiceUtil call it. For each request it records the path, the token header and
 * the form body in seen. It answers 500 for paths ending app_findPassword.do, a JSON array for
 * app_checkSendCode.do, and an object with key "200" otherwise. One test checks what two posts
 * send; the other maps an HTTP error, an unreadable body, a stopped server and thrown exceptions
 * through ExceptionHandle to their codes.
 */
package com.telvivo.base.lib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Datas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/** ServiceUtil against a loopback server, Datas.paramsOf in a form post, and ExceptionHandle. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUtilTest {

    private HttpServer server;
    /** Per request: path, token header (or null), form body. */
    private final List<String[]> seen = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(new String[]{path, exchange.getRequestHeaders().getFirst("token"), body});
            // Only findPassword gets 500, so the failure test can turn a real error response into
            // an HttpException.
            int status = path.endsWith("app_findPassword.do") ? 500 : 200;
            // A bare array where an object is expected is what makes checkSendCode's reply fail to
            // convert.
            String reply = path.endsWith("app_checkSendCode.do") ? "[]" : "{\"key\":\"200\",\"message\":\"ok\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Passing the exact byte length sets Content-Length; closing the stream in the try
            // block ends the exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // No trailing slash: ServiceUtil must add it, or Retrofit refuses the base URL.
        F.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postsParamsWithTokenToServer() throws Exception {
        // A null value would make Retrofit's @FieldMap throw; paramsOf sends it empty. A key
        // without a value is dropped.
        Response<ApiResponseBody> response = ServiceUtil.createService(BaseAPIServer.class, "tok-1")
                .app_sendMobile(Datas.paramsOf("phone", "13800000000", "code", null, "type", 2, "odd"))
                .execute();
        assertEquals("200", response.body().getKey());
        assertEquals("/api/app_sendMobile.do", seen.get(0)[0]);
        assertEquals("tok-1", seen.get(0)[1]);
        // The expected body lists the pairs in the order they were given, with code sent empty and
        // the unpaired "odd" absent.
        assertEquals("phone=13800000000&code=&type=2", seen.get(0)[2]);

        // Created without a token, the service sends no token header, so the second recorded
        // request holds null there.
        ServiceUtil.createService(BaseAPIServer.class).app_sendMobile(Datas.paramsOf()).execute();
        assertNull(seen.get(1)[1]);
    }

    @Test
    public void failuresMapToNetErrorCodes() throws Exception {
        BaseAPIServer api = ServiceUtil.createService(BaseAPIServer.class);
        // A 500 reply does not make execute throw; it returns the Response, which is then wrapped
        // by hand to check it maps to 1003.
        Response<ApiResponseBody> failed = api.app_findPassword(Datas.paramsOf()).execute();
        assertEquals(500, failed.code());
        assertCode("1003", ExceptionHandle.handleException(new HttpException(failed)));
        // The array reply fails conversion inside execute, and that failure maps to 1001.
        assertCode("1001", failureOf(api.app_checkSendCode(Datas.paramsOf())));
        // Stopping the server early makes the next call fail to connect, which maps to 1002, the
        // same code as a timeout.
        server.stop(0);
        assertCode("1002", failureOf(api.app_sendMobile(Datas.paramsOf())));
        assertCode("1002", ExceptionHandle.handleException(new SocketTimeoutException()));
        assertCode("1005", ExceptionHandle.handleException(new SSLException("x")));
        // An exception of a type not matched falls back to 1000.
        assertCode("1000", ExceptionHandle.handleException(new IllegalStateException()));

        ApiException token = new ApiException("401", "expired");
        // An ApiException comes back as the very same object, keeping its code.
        assertSame(token, ExceptionHandle.handleException(token));
        assertTrue(token.isTokenInvalid() && new ApiException("101", "").isTokenInvalid());
        assertTrue(new ApiException("400", "").isDataEmpty());
        assertTrue(new ApiException("999", "").isNetDisconnect());
    }

    /**
     * Runs the call and maps whatever it throws. A call that returns normally fails the test; the
     * final return is never reached, because fail throws.
     */
    private static ApiException failureOf(Call<?> call) {
        try {
            call.execute();
        } catch (Exception e) {
            return ExceptionHandle.handleException(e);
        }
        fail("the call should fail");
        return null;
    }

    /**
     * Every code checked through here must also count as a net error and never as an invalid
     * token.
     */
    private static void assertCode(String code, ApiException e) {
        assertEquals(code, e.getErrorCode());
        assertTrue(code + " is a net error", e.isNetError());
        assertFalse(e.isTokenInvalid());
    }
}
