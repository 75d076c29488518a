/*
 * Declares a single REST call that posts a parameter map and returns a CardResponse wrapped in a
 * ResponseEntity, plus error-handler and template hooks from its parents.
 */
package kor.com.mujipassport.android.app.service;

import java.util.Map;

import kor.com.mujipassport.android.app.model.api.CardResponse;

import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.ResponseEntity;

public interface MujiCardApiClient
    extends RestClientErrorHandling, RestClientSupport
{


    public ResponseEntity<CardResponse> getCardID(Map<String, Object> params);

}
