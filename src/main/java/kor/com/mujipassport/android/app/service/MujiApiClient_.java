/*
 * Implements the MujiApiClient interface as a thin remote-call layer: each endpoint method wraps
 * the caller's parameter map in an HttpEntity, POSTs it to the root URL plus a fixed path, and has
 * the shared RestTemplate decode the reply into one response class. The constructor configures the
 * template it creates, installing MujiGsonHttpMessageConverter as its sole message converter and
 * MujiApiInterceptor as its sole interceptor. All endpoint methods share three fields: the
 * template, the root URL fixed at construction, and an optional error handler. When a
 * NestedRuntimeException escapes the template, a registered handler receives it and the method
 * returns null; with no handler the exception reaches the caller.
 */
package kor.com.mujipassport.android.app.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import kor.com.mujipassport.android.app.manager.MujiGsonHttpMessageConverter;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.AddWantProductResponse;
import kor.com.mujipassport.android.app.model.api.CheckInResponse;
import kor.com.mujipassport.android.app.model.api.CheckVersionResponse;
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteWantProductResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoExResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountStatusResponse;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.model.api.GetCategoryTreeResponse;
import kor.com.mujipassport.android.app.model.api.GetCheckInHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetCommentListResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponListResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponRedeemList;
import kor.com.mujipassport.android.app.model.api.GetFavoriteProductListResponse;
import kor.com.mujipassport.android.app.model.api.GetFavoriteStoreListResponse;
import kor.com.mujipassport.android.app.model.api.GetGiftListResponse;
import kor.com.mujipassport.android.app.model.api.GetMileHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetModifiedShopArrayResponse;
import kor.com.mujipassport.android.app.model.api.GetMujiNewsCategoryListResponse;
import kor.com.mujipassport.android.app.model.api.GetNewsListResponse;
import kor.com.mujipassport.android.app.model.api.GetNotificationListResponse;
import kor.com.mujipassport.android.app.model.api.GetOldMileResponse;
import kor.com.mujipassport.android.app.model.api.GetPointHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetProductDetailResponse;
import kor.com.mujipassport.android.app.model.api.GetPurchaseHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetRecommendItemListResponse;
import kor.com.mujipassport.android.app.model.api.GetShopRelatedInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetStatusOfStartUpResponse;
import kor.com.mujipassport.android.app.model.api.GetStockInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetWantHoldCommentResponse;
import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.RegistAccountResponse;
import kor.com.mujipassport.android.app.model.api.SearchItemResponse;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * Declared final, so request handling can be altered only through the setters below or through the
 * converter and interceptor that the template carries.
 */
public final class MujiApiClient_
    implements MujiApiClient
{
    /**
     * Null until setRestErrorHandler is called; each endpoint reads it only inside its catch
     * block, so its value at the moment of failure decides between returning null and rethrowing.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Used by every endpoint method; the constructor fills it with a configured template, and
     * setRestTemplate may swap it for another.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix for every endpoint path, read once in the constructor, so later changes to the system
     * property do not reach an existing instance.
     */
    private String rootUrl;

    /**
     * Builds the template and root URL that every endpoint call depends on, so an instance is
     * usable as soon as this returns; no network traffic happens here.
     */
    public MujiApiClient_(Context context) {
        restTemplate = new RestTemplate();
        // The system property lets the client be pointed at another server without a rebuild. A
        // property value X yields URLs such as X/checkIn/, so a trailing slash on the value would
        // give a double slash in every URL.
        rootUrl = System.getProperty("muji.api.root", "https://api.store-app.example/svc.mpp/api/app/2/1.2.0");
        // Clearing first matters because RestTemplate uses the first converter in list order that
        // can handle a type; leaving the defaults in place could let one of them write the Map or
        // read a reply before the Gson converter is reached.
        restTemplate.getMessageConverters().clear();
        // After the clear this is the only converter, so it both writes each parameter map as the
        // request body and reads every reply into the requested response class.
        restTemplate.getMessageConverters().add(new MujiGsonHttpMessageConverter());
        // A fresh list drops any interceptors the template already held and gives the next line a
        // mutable list to add to.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // MujiApiInterceptor is then the only interceptor, so every request made through this
        // template passes through it before being sent.
        restTemplate.getInterceptors().add(new MujiApiInterceptor());
    }

    /**
     * Returns the live template, so converters or interceptors changed on the returned object
     * affect every later endpoint call.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Replaces the template wholesale: the new one keeps only its own converters and interceptors,
     * not the ones the constructor installed, while the root URL stays unchanged.
     */
    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Passing null restores the rethrow behaviour; a non-null handler makes failed calls return
     * null instead of throwing.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Pattern shared by all endpoints below: the map becomes the request body through the Gson
     * converter, the POST runs synchronously on the calling thread, and the reply comes back as a
     * ResponseEntity holding status, headers and, here, a RegistAccountResponse body.
     */
    @Override
    public ResponseEntity<RegistAccountResponse> registAccount(Map<String, Object> params) {
        try {
            // The raw HttpEntity carries the map as body and no headers of its own; a null map
            // gives an entity with no body rather than an exception at this point.
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            // With rootUrl R the target is R followed by /registAccount/. With the template's
            // default error handler, 4xx and 5xx replies and I/O failures surface from exchange as
            // RestClientException subclasses, which the catch below handles.
            return restTemplate.exchange((rootUrl + "/registAccount/"), HttpMethod.POST, httpEntity, RegistAccountResponse.class);
        } catch (NestedRuntimeException e) {
            // NestedRuntimeException covers RestClientException and its subclasses; other
            // RuntimeException types are not caught here and propagate whether or not a handler is
            // set.
            if (restErrorHandler!= null) {
                // The handler is told about the failure but has no way to supply a replacement
                // result.
                restErrorHandler.onRestClientExceptionThrown(e);
                // Callers must treat null as a failed call; a successful reply gives a
                // ResponseEntity whose body may still be null when the server sends none.
                return null;
            } else {
                // Rethrows the same exception object, so the caller sees the original type and
                // cause.
                throw e;
            }
        }
    }

    /**
     * The reply is decoded as GetAccountInfoResponse, the type also used by getAccountInfo and
     * restoreAccount, so one handling path can serve all three.
     */
    @Override
    public ResponseEntity<GetAccountInfoResponse> updateAccount(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/updateAccount/"), HttpMethod.POST, httpEntity, GetAccountInfoResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Whatever keys the map holds are sent unchanged; this class adds no parameters, so any
     * required identifiers must come from the caller or the interceptor.
     */
    @Override
    public ResponseEntity<GetAccountStatusResponse> getAccountStatus(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getAccountStatus/"), HttpMethod.POST, httpEntity, GetAccountStatusResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Shares GetAccountInfoResponse with updateAccount and restoreAccount; only the path differs,
     * so a change to that response class affects all three.
     */
    @Override
    public ResponseEntity<GetAccountInfoResponse> getAccountInfo(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getAccountInfo/"), HttpMethod.POST, httpEntity, GetAccountInfoResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts to the same path as getCouponList but reads the reply through GetGiftListResponse, so
     * the two methods decode one server endpoint with different classes.
     */
    @Override
    public ResponseEntity<GetGiftListResponse> getGiftList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCouponList/"), HttpMethod.POST, httpEntity, GetGiftListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The body type is Gift itself rather than a response wrapper, so the converter maps the
     * reply's top level directly onto Gift.
     */
    @Override
    public ResponseEntity<Gift> getGiftDetail(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getGiftDetail/"), HttpMethod.POST, httpEntity, Gift.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reuses GetGiftListResponse from getGiftList, so history and list replies are parsed by the
     * same class.
     */
    @Override
    public ResponseEntity<GetGiftListResponse> getGiftApplicationHistory(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getGiftApplicationHistory/"), HttpMethod.POST, httpEntity, GetGiftListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The generic type of the returned ResponseEntity matches the class literal passed to
     * exchange; that literal is what tells the converter which type to build, here
     * GetCouponListResponse.
     */
    @Override
    public ResponseEntity<GetCouponListResponse> getCouponList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCouponList/"), HttpMethod.POST, httpEntity, GetCouponListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns GetCouponRedeemList, the same body type as getCouponRedeemHistory, so both replies
     * share one parsed shape.
     */
    @Override
    public ResponseEntity<GetCouponRedeemList> getCouponListToRedeem(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCouponListToRedeem/"), HttpMethod.POST, httpEntity, GetCouponRedeemList.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Decodes a single CouponRedeem object, in contrast to the two endpoints that return
     * GetCouponRedeemList.
     */
    @Override
    public ResponseEntity<CouponRedeem> getCouponDetailToRedeem(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCouponDetailToRedeem/"), HttpMethod.POST, httpEntity, CouponRedeem.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * One of several endpoints returning plain MujiApiResponse; the caller judges the outcome from
     * that body and the HTTP status, as no endpoint-specific type is decoded.
     */
    @Override
    public ResponseEntity<MujiApiResponse> deleteClipNews(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteClipNews/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Even lookups like this one use POST with a body, so no parameters ever appear in the URL
     * query string.
     */
    @Override
    public ResponseEntity<GetMujiNewsCategoryListResponse> getMujiNewsCategoryList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getMujiNewsCategoryList/"), HttpMethod.POST, httpEntity, GetMujiNewsCategoryListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Paired by name with deleteClipNews; each is an independent POST, and this class keeps no
     * record of which items were added.
     */
    @Override
    public ResponseEntity<MujiApiResponse> addClipNews(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/addClipNews/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Runs synchronously like its siblings, waiting for the full reply before returning
     * GetCouponRedeemList.
     */
    @Override
    public ResponseEntity<GetCouponRedeemList> getCouponRedeemHistory(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCouponRedeemHistory/"), HttpMethod.POST, httpEntity, GetCouponRedeemList.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Decoded as GetMileHistoryResponse; getPointHistory is a separate endpoint with its own
     * response class.
     */
    @Override
    public ResponseEntity<GetMileHistoryResponse> getMileHistory(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getMileHistory/"), HttpMethod.POST, httpEntity, GetMileHistoryResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Shares GetOldMileResponse with getOldMile while posting to a distinct path.
     */
    @Override
    public ResponseEntity<GetOldMileResponse> getOldMileDetail(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getOldMileDetail/"), HttpMethod.POST, httpEntity, GetOldMileResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * First of a pair with linkNetstoreConfirm; nothing here enforces the order of the two calls
     * or carries data from the first reply into the second, so the caller has to copy any needed
     * values into the second map.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkNetstore(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkNetstore/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Independent POST returning MujiApiResponse; it reads no state left behind by linkNetstore.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkNetstoreConfirm(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkNetstoreConfirm/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Same two-call naming as linkNetstore, with linkMujiCardConfirm as its partner; the client
     * treats both as unrelated requests.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkMujiCard(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkMujiCard/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * A null result means a RestClientException occurred and went to the handler; a rejection sent
     * with a 2xx status would instead arrive as a normal MujiApiResponse body.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkMujiCardConfirm(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkMujiCardConfirm/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Pairs by name with linkMgidConfirm, with the same independent handling as the other link
     * methods.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkMgid(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkMgid/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * There is no retry at this boundary, so a transient failure is reported once, through the
     * handler or the thrown exception.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkMgidConfirm(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkMgidConfirm/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Single-step link call with no confirm counterpart among these methods; the reply is a plain
     * MujiApiResponse.
     */
    @Override
    public ResponseEntity<MujiApiResponse> linkOldDevice(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/linkOldDevice/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns GetAccountInfoResponse like getAccountInfo, whereas restoreAccountByOtherIDs returns
     * GetAccountInfoExResponse, so the two restore calls are read through different classes.
     */
    @Override
    public ResponseEntity<GetAccountInfoResponse> restoreAccount(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/restoreAccount/"), HttpMethod.POST, httpEntity, GetAccountInfoResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The Java name and the server path differ here, so searching by the path getMujiNewsList will
     * not match this method's name.
     */
    @Override
    public ResponseEntity<GetNewsListResponse> getNewsList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getMujiNewsList/"), HttpMethod.POST, httpEntity, GetNewsListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The template decodes the body into GetShopRelatedInfoResponse only after the interceptor has
     * run and the status check has passed.
     */
    @Override
    public ResponseEntity<GetShopRelatedInfoResponse> getShopRelatedInfo(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getShopRelatedInfo/"), HttpMethod.POST, httpEntity, GetShopRelatedInfoResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * A reply the converter cannot read normally surfaces as an exception under
     * NestedRuntimeException, so parse failures take the same handler branch as network errors.
     */
    @Override
    public ResponseEntity<GetRecommendItemListResponse> getRecommendItemList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getRecommendItemList/"), HttpMethod.POST, httpEntity, GetRecommendItemListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * No paging or caching happens here, so each call fetches the whole GetCategoryTreeResponse
     * again.
     */
    @Override
    public ResponseEntity<GetCategoryTreeResponse> getCategoryTree(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCategoryTree/"), HttpMethod.POST, httpEntity, GetCategoryTreeResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Search terms travel in the map body, not the URL, so the path stays fixed whatever the
     * query.
     */
    @Override
    public ResponseEntity<SearchItemResponse> searchItems(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/searchItems/"), HttpMethod.POST, httpEntity, SearchItemResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Which product is fetched depends solely on the keys the caller places in the map.
     */
    @Override
    public ResponseEntity<GetProductDetailResponse> getProductDetail(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getProductDetail/"), HttpMethod.POST, httpEntity, GetProductDetailResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Fetched fresh on every call; the GetStockInfoResponse is returned as decoded, with no
     * post-processing.
     */
    @Override
    public ResponseEntity<GetStockInfoResponse> getStockInfo(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getStockInfo/"), HttpMethod.POST, httpEntity, GetStockInfoResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Neither logs nor inspects the status code, leaving that to the caller through the returned
     * ResponseEntity.
     */
    @Override
    public ResponseEntity<GetAreaListWithShopResponse> getAreaListWithShop(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getAreaListWithShop/"), HttpMethod.POST, httpEntity, GetAreaListWithShopResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Any selection criteria must be supplied in the map, as this method adds none of its own.
     */
    @Override
    public ResponseEntity<GetModifiedShopArrayResponse> getModifiedShopArray(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getModifiedShopArray/"), HttpMethod.POST, httpEntity, GetModifiedShopArrayResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * A handled failure is distinguishable from an empty history because only the failure returns
     * null.
     */
    @Override
    public ResponseEntity<GetPurchaseHistoryResponse> getPurchaseHistory(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getPurchaseHistory/"), HttpMethod.POST, httpEntity, GetPurchaseHistoryResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * addFavoriteProduct and deleteFavoriteProduct change the server-side list; this client keeps
     * no local copy to update.
     */
    @Override
    public ResponseEntity<GetFavoriteProductListResponse> getFavoriteProductList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getFavoriteProductList/"), HttpMethod.POST, httpEntity, GetFavoriteProductListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns only a MujiApiResponse, so to see the updated list the caller has to call
     * getFavoriteProductList again.
     */
    @Override
    public ResponseEntity<MujiApiResponse> addFavoriteProduct(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/addFavoriteProduct/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Counterpart of addFavoriteProduct on its own path; a duplicate delete is passed straight to
     * the server with no client-side check.
     */
    @Override
    public ResponseEntity<MujiApiResponse> deleteFavoriteProduct(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteFavoriteProduct/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Store counterpart of getFavoriteProductList, decoded into GetFavoriteStoreListResponse.
     */
    @Override
    public ResponseEntity<GetFavoriteStoreListResponse> getFavoriteStoreList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getFavoriteStoreList/"), HttpMethod.POST, httpEntity, GetFavoriteStoreListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The new entry shows up only in a later getFavoriteStoreList reply, since this returns plain
     * MujiApiResponse.
     */
    @Override
    public ResponseEntity<MujiApiResponse> addFavoriteStore(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/addFavoriteStore/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Same plain-response pattern as addFavoriteStore, posted to the deleteFavoriteStore path.
     */
    @Override
    public ResponseEntity<MujiApiResponse> deleteFavoriteStore(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteFavoriteStore/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The restErrorHandler field is read only after a failure, so the success path does no extra
     * work.
     */
    @Override
    public ResponseEntity<GetNotificationListResponse> getNotificationList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getNotificationList/"), HttpMethod.POST, httpEntity, GetNotificationListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Shares GetOldMileResponse with getOldMileDetail; the two differ only in path and in what the
     * caller puts in the map.
     */
    @Override
    public ResponseEntity<GetOldMileResponse> getOldMile(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getOldMile/"), HttpMethod.POST, httpEntity, GetOldMileResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The method is checkin while the path literal is checkIn with a capital I; server paths may
     * be case-sensitive, so the literal has to stay as written.
     */
    @Override
    public ResponseEntity<CheckInResponse> checkin(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/checkIn/"), HttpMethod.POST, httpEntity, CheckInResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * CheckInResponse from checkin is a separate class from GetCheckInHistoryResponse, so their
     * fields cannot be assumed to match.
     */
    @Override
    public ResponseEntity<GetCheckInHistoryResponse> getCheckInHistory(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCheckInHistory/"), HttpMethod.POST, httpEntity, GetCheckInHistoryResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * With no handler set, a failure here throws to the caller like every other endpoint, even for
     * this lightweight check.
     */
    @Override
    public ResponseEntity<CheckVersionResponse> checkVersion(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/checkVersion/"), HttpMethod.POST, httpEntity, CheckVersionResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends whatever identifier the caller puts in the map and returns a plain MujiApiResponse;
     * nothing is stored on this side.
     */
    @Override
    public ResponseEntity<MujiApiResponse> registerPushId(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/registerPushId/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Uses the root URL fixed when this instance was built, regardless of later property changes.
     */
    @Override
    public ResponseEntity<GetStatusOfStartUpResponse> getStatusOfStartUp(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getStatusOfStartUp/"), HttpMethod.POST, httpEntity, GetStatusOfStartUpResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Separate from getMileHistory, with its own GetPointHistoryResponse body type.
     */
    @Override
    public ResponseEntity<GetPointHistoryResponse> getPointHistory(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getPointHistory/"), HttpMethod.POST, httpEntity, GetPointHistoryResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The only endpoint here that decodes into GetAccountInfoExResponse.
     */
    @Override
    public ResponseEntity<GetAccountInfoExResponse> restoreAccountByOtherIDs(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/restoreAccountByOtherIDs/"), HttpMethod.POST, httpEntity, GetAccountInfoExResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Method name and path differ: the request goes to getWantHoldCommentList and is decoded as
     * GetWantHoldCommentResponse.
     */
    @Override
    public ResponseEntity<GetWantHoldCommentResponse> getWantHoldComment(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getWantHoldCommentList/"), HttpMethod.POST, httpEntity, GetWantHoldCommentResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts to the getCommentList path without a trailing slash and returns the same
     * GetCommentListResponse type as getCommentList, which uses the slashed form.
     */
    @Override
    public ResponseEntity<GetCommentListResponse> getComment(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCommentList"), HttpMethod.POST, httpEntity, GetCommentListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Unlike the favourite endpoints, each want and hold add or delete call has its own response
     * class, here AddWantProductResponse.
     */
    @Override
    public ResponseEntity<AddWantProductResponse> addWantProduct(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/addWantProduct/"), HttpMethod.POST, httpEntity, AddWantProductResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns DeleteWantProductResponse, a different body type from the add call for the same
     * list.
     */
    @Override
    public ResponseEntity<DeleteWantProductResponse> deleteWantProduct(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteWantProduct/"), HttpMethod.POST, httpEntity, DeleteWantProductResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The want and hold endpoints are independent requests, so adding here does nothing to any
     * want data on the client side.
     */
    @Override
    public ResponseEntity<AddHoldProductResponse> addHoldProduct(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/addHoldProduct/"), HttpMethod.POST, httpEntity, AddHoldProductResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns DeleteHoldProductResponse, the fourth of the want and hold types, one class per
     * operation.
     */
    @Override
    public ResponseEntity<DeleteHoldProductResponse> deleteHoldProduct(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteHoldProduct/"), HttpMethod.POST, httpEntity, DeleteHoldProductResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The MujiApiResponse reply carries no comment list, so getCommentList has to be called again
     * to show the new state.
     */
    @Override
    public ResponseEntity<MujiApiResponse> addComment(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/addComment/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Counterpart of addComment on its own path, also returning plain MujiApiResponse.
     */
    @Override
    public ResponseEntity<MujiApiResponse> deleteComment(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteComment/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Uses the trailing-slash form of the path and GetCommentListResponse, the same body type as
     * getComment.
     */
    @Override
    public ResponseEntity<GetCommentListResponse> getCommentList(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/getCommentList/"), HttpMethod.POST, httpEntity, GetCommentListResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Plain MujiApiResponse reply; as with the link methods, this client holds no binding state of
     * its own.
     */
    @Override
    public ResponseEntity<MujiApiResponse> bindingAccount(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/bindingAccount/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns MujiApiResponse and does not alter any GetNewsListResponse already handed to a
     * caller.
     */
    @Override
    public ResponseEntity<MujiApiResponse> readNews(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/readNews/"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * After a successful call this instance stays usable, as the client keeps no account state to
     * clear.
     */
    @Override
    public ResponseEntity<MujiApiResponse> deleteAccount(Map<String, Object> params) {
        try {
            HttpEntity httpEntity = new HttpEntity<Map>(params);
            return restTemplate.exchange((rootUrl + "/deleteAccount"), HttpMethod.POST, httpEntity, MujiApiResponse.class);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

}
