/*
 * Converts JSON HTTP bodies to and from objects with Gson, logging each outgoing object and each
 * incoming body at debug level. readInternal reads the whole body into a string, using the charset
 * from the Content-Type header. It parses the string with this class's own Gson field, using the
 * converter's resolved type if one is set and the requested class if not. Each constructor sets up
 * both the superclass's Gson and the field. Writing is left to the superclass.
 */
package kor.com.mujipassport.android.app.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import kor.com.mujipassport.android.app.util.LogUtil;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.FileCopyUtils;

public class MujiGsonHttpMessageConverter extends GsonHttpMessageConverter {

    private Gson gson;

    public MujiGsonHttpMessageConverter() {
        // Fields that are final, transient or static are left out of the JSON in both directions.
        super(new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .create());
        gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .create();
        super.setGson(gson);
    }

    public MujiGsonHttpMessageConverter(boolean isNull) {
        // With true, null fields are written as JSON nulls; with false, a default Gson leaves them
        // out. The superclass and the field each get their own instance, built the same way.
        super(isNull ? new GsonBuilder().serializeNulls().create() : new Gson());
        gson = isNull ? new GsonBuilder().serializeNulls().create() : new Gson();
    }

    public MujiGsonHttpMessageConverter(Gson gson) {
        super(gson);
        super.setGson(gson);
        this.gson = gson;
    }

    @Override
    protected void writeInternal(Object object, HttpOutputMessage outputMessage)
            throws IOException, HttpMessageNotWritableException {
        LogUtil.d("out=" + object.toString());
        super.writeInternal(object, outputMessage);
    }

    @Override
    protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
        Reader json = new InputStreamReader(inputMessage.getBody(),
                getCharset(inputMessage.getHeaders()));
        // The body stream is read fully here, so it can be logged and then parsed from the string.
        String in = FileCopyUtils.copyToString(json);
        LogUtil.d("in =" + in);

        try {
            // A type set on the converter takes precedence over clazz.
            Type resolvedType = this.getType();
            if (resolvedType != null) {
                return this.gson.fromJson(in, resolvedType);
            } else {
                return this.gson.fromJson(in, clazz);
            }
        } catch (JsonSyntaxException ex) {
            throw new HttpMessageNotReadableException("Could not read JSON: "
                    + ex.getMessage(), ex);
        } catch (JsonIOException ex) {
            throw new HttpMessageNotReadableException("Could not read JSON: "
                    + ex.getMessage(), ex);
        } catch (JsonParseException ex) {
            throw new HttpMessageNotReadableException("Could not read JSON: "
                    + ex.getMessage(), ex);
        }
    }

    /**
     * Falls back to DEFAULT_CHARSET when the headers, the content type or its charset are missing.
     * Example: "application/json;charset=UTF-8" gives UTF-8.
     */
    private Charset getCharset(HttpHeaders headers) {
        if (headers == null) {
            return DEFAULT_CHARSET;
        }
        if (headers.getContentType() == null) {
            return DEFAULT_CHARSET;
        }
        if (headers.getContentType().getCharSet() == null) {
            return DEFAULT_CHARSET;
        }
        return headers.getContentType().getCharSet();
    }
}
