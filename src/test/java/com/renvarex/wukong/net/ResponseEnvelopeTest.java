/*
 * Feeds JSON bodies through GsonResponseBodyConverter and checks how the envelope is read: which
 * bodies come back as a CommonResponse and how the others turn into an ApiException. The convert
 * helper builds a converter for a CommonResponse of a string-keyed map, and failure wraps it to
 * return the exception the converter throws. Each test either reads the converted data or inspects
 * the exception's message, code and raw data.
 */
package com.renvarex.wukong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.CommonResponse;
import com.renvarex.wukong.mvp.bean.Response;
import com.renvarex.wukong.net.exception.ApiException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend's envelope: a body counts as success on status 200, or on status 0 with code 200;
 * anything else becomes an ApiException with the envelope's message, code and data.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    /**
     * Gson reads untyped JSON numbers inside a map as doubles, which is why the expected strings
     * below show 1.0 and 2.0.
     */
    private static final Type TYPE = new TypeToken<CommonResponse<Map<String, Object>>>() {}.getType();

    private static CommonResponse<?> convert(String json) throws IOException {
        GsonResponseBodyConverter<Response> converter = new GsonResponseBodyConverter<>(new Gson(), TYPE);
        return (CommonResponse<?>) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    /**
     * Returns the ApiException that convert throws; a body that converts without one fails the
     * test, and the trailing return null is only there for the compiler.
     */
    private static ApiException failure(String json) throws IOException {
        try {
            convert(json);
        } catch (ApiException e) {
            return e;
        }
        fail("no ApiException for " + json);
        return null;
    }

    @Test
    public void successIsStatus200OrStatus0WithCode200() throws IOException {
        // Status 200 passes without any code field, while status 0 needs code 200 beside it.
        assertEquals("{a=1.0}", convert("{\"status\":200,\"message\":\"ok\",\"data\":{\"a\":1}}").getData().toString());
        assertEquals("{b=2.0}", convert("{\"status\":0,\"code\":200,\"data\":{\"b\":2}}").getData().toString());
    }

    @Test
    public void failureCarriesMessageCodeAndData() throws IOException {
        ApiException e = failure("{\"status\":10002,\"message\":\"expired\",\"data\":{\"id\":7}}");
        assertEquals("expired", e.getMessage());
        assertEquals(10002, e.getCode());
        // The exception keeps the envelope's data as JSON text rather than as a parsed map.
        assertEquals("{\"id\":7}", e.getResponseData());

        // With status 0 the code decides, and msg wins over message when it is set.
        ApiException zero = failure("{\"status\":0,\"code\":401,\"message\":\"m\",\"msg\":\"login first\"}");
        assertEquals("login first", zero.getMessage());
        assertEquals(401, zero.getCode());
        // An empty msg does not override message, so the plain message field comes through.
        assertEquals("m", failure("{\"status\":0,\"code\":500,\"message\":\"m\",\"msg\":\"\"}").getMessage());
    }

    @Test
    public void aPageCarriesItsRowsAndCounts() throws IOException {
        Type pageType = new TypeToken<CommonResponse<CommonPageResponse<Map<String, Object>>>>() {}.getType();
        GsonResponseBodyConverter<Response> converter = new GsonResponseBodyConverter<>(new Gson(), pageType);
        // The snake_case page fields map to getters of the same names on CommonPageResponse.
        CommonResponse<?> response = (CommonResponse<?>) converter.convert(ResponseBody.create(MediaType.parse("application/json"),
                "{\"status\":200,\"data\":{\"data\":[{\"id\":5}],\"page\":3,\"page_count\":3,\"item_count\":5}}"));
        CommonPageResponse<?> page = (CommonPageResponse<?>) response.getData();
        assertEquals(1, page.getData().size());
        assertEquals(3, page.getPage());
        assertEquals(3, page.getPage_count());
        assertEquals(5, page.getItem_count());
    }

    @Test
    public void emptyBodyIsAFailureToGetData() throws IOException {
        // An empty body also fails with the converter's fixed message rather than a parse error.
        assertEquals("数据获取失败", failure("").getMessage());
    }
}
