/*
 * Turns an encrypted server reply into an object. It reads the body as text, decodes it with
 * Decoder and decrypts it with CryptoUtil's key. Then it parses the UTF-8 plaintext with the Gson
 * type adapter.
 */
package jbo.DTMaintain.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import jbo.DTMaintain.util.CryptoUtil;
import jbo.DTMaintain.util.Decoder;
import jbo.DTMaintain.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 从服务器得到的数据转json
 *
 * @param <T> 实体类
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // 服务器返回的数据是加密的，先解密再解析
        String body = value.string();
        LogUtils.log("解密前的服务器数据" + body);
        String myjiemi = null;
        try {
            myjiemi = new String(CryptoUtil.decrypt(Decoder.decode(body), CryptoUtil.getKey()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any decode or decrypt failure becomes an IOException, so Retrofit reports a failed
            // call instead of passing partial text to the parser.
            throw new IOException("reply could not be decrypted", e);
        }
        LogUtils.log("解密的服务器数据：" + myjiemi);

        StringReader stringReader = new StringReader(myjiemi);

        JsonReader jsonReader = gson.newJsonReader(stringReader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closes the response body even when parsing throws.
            value.close();
        }
    }
}
