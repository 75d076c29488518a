/*
 * Implements the card-code REST call with Spring's RestTemplate. The constructor replaces the
 * template's converters with one Gson-based converter and installs one interceptor, so every
 * request and response passes through them. getCardID posts the parameter map to a path under
 * rootUrl and returns the typed response. Spring runtime failures are either rethrown or handed to
 * a registered error handler, in which case null is returned.
 */
package kor.com.mujipassport.android.app.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import kor.com.mujipassport.android.app.manager.MujiGsonHttpMessageConverter;
import kor.com.mujipassport.android.app.model.api.CardResponse;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

public final class MujiCardApiClient_
    implements MujiCardApiClient
{

    private RestTemplate restTemplate;
    private String rootUrl = "";
    private RestErrorHandler restErrorHandler;

    public MujiCardApiClient_(Context context) {
        restTemplate = new RestTemplate();
        // Clearing first leaves the Gson converter as the only one, so both the request map and
        // the CardResponse body are converted by it.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new MujiGsonHttpMessageConverter());
        // A fresh list is set before adding, so the custom interceptor is the only one on this
        // template.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new MujiApiInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * A replacement template does not get the converter and interceptor set up in the constructor
     * unless it already has them.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Posts params as the request body to rootUrl plus "/getcardcode/" and maps the reply to
     * CardResponse.
     */
    public ResponseEntity<CardResponse> getCardID(Map<String, Object> params) {
        HttpMethod httpMethod_ = HttpMethod.POST;
        try {
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(params);
            return restTemplate.exchange(rootUrl.concat("/getcardcode/"), httpMethod_, requestEntity, CardResponse.class);
        } catch (NestedRuntimeException e) {
            // Without a handler the exception propagates to the caller; with one, the handler is
            // notified and null is returned, so callers that register a handler must check for
            // null.
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            }
        }
    }

}
