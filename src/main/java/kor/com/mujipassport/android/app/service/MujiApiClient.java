/*
 * Declares the app's server API for AndroidAnnotations' REST support, which generates an
 * implementation backed by a Spring RestTemplate. Every call is an HTTP POST to a path under the
 * configured root URL. The given map is serialized by Jackson into the JSON request body, and the
 * JSON reply is mapped into the declared type wrapped in a ResponseEntity. Each request first
 * passes through MujiApiInterceptor, which logs the URI. Several methods share one server path and
 * differ only in the type they read the reply into, so the map contents alone decide what the
 * server is asked to do.
 */
package kor.com.mujipassport.android.app.service;

import java.util.Map;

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

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * SimpleClientHttpRequestFactory sends requests over the platform's HttpURLConnection. Only the
 * Jackson converter is registered, so request bodies and replies must be JSON.
 */
@Rest(converters = {MappingJackson2HttpMessageConverter.class},
interceptors = MujiApiInterceptor.class,
rootUrl = "https://api.example/app/apitest",
requestFactory = SimpleClientHttpRequestFactory.class
)
public interface MujiApiClient extends RestClientErrorHandling {
	// Version check; the reply is read as CheckVersionResponse.
	@Post(value = "/util/checkVersion.php")
	ResponseEntity<CheckVersionResponse> checkVersion(@Body Map<String, Object> data);

	// Named checkin but posted to the util auth path.
	@Post("/util/auth.php")
    ResponseEntity<CheckInResponse> checkin(@Body Map<String, Object> data);

	// Areas with their shops; getModifiedShopArray below asks for changed shop data instead.
	@Post("/shopinfo/getAreaListWithShop.php")
	ResponseEntity<GetAreaListWithShopResponse> getAreaListWithShop(@Body Map<String, Object> data);
	
	@Post("/shopinfo/getRelatedShopInfo.php")
	ResponseEntity<GetShopRelatedInfoResponse> getShopRelatedInfo(@Body Map<String, Object> data);

	// Product detail lives under the product path, while stock and search use the item path.
	@Post("/product/getProductDetail.php")
    ResponseEntity<GetProductDetailResponse> getProductDetail(@Body Map<String, Object> data);
	
	@Post("/shopinfo/getModifiedShopArray.php")
	ResponseEntity<GetModifiedShopArrayResponse> getModifiedShopArray(@Body Map<String, Object> data);

    // Startup status is fetched from the server's getCurrentStatus path, not a path that matches
    // the method name.
    @Post("/server/getCurrentStatus.php")
    ResponseEntity<GetStatusOfStartUpResponse> getStatusOfStartUp(@Body Map<String, Object> data);
	// registAccount, updateAccount and linkOldDevice all post to this same path. They read the
	// reply into RegistAccountResponse, GetAccountInfoResponse and the base MujiApiResponse, so
	// the body map is what separates the operations.
	@Post("/passport/regist.php")
	ResponseEntity<RegistAccountResponse> registAccount(@Body Map<String, Object> data);

	// Same path as registAccount, with the reply read as account info.
	@Post("/passport/regist.php")
	ResponseEntity<GetAccountInfoResponse> updateAccount(@Body Map<String, Object> data);

	@Post("/passport/bindingAccount.php")
	ResponseEntity<MujiApiResponse> bindingAccount(@Body Map<String, Object> data);
	
	@Post("/passport/deleteAccount.php")
	ResponseEntity<MujiApiResponse> deleteAccount(@Body Map<String, Object> data);
	
	// Account status check maps into its own status type, unlike restore and getAccountInfo, which
	// return account info.
	@Post("/passport/checkAccountStatus.php")
	ResponseEntity<GetAccountStatusResponse> getAccountStatus(@Body Map<String, Object> data);

	// restoreAccount and restoreAccountByOtherIDs share the restore path; the second reads the
	// reply into the extended account-info type.
	@Post("/passport/restore.php")
	ResponseEntity<GetAccountInfoResponse> restoreAccount(@Body Map<String, Object> data);

	@Post("/passport/restore.php")
	ResponseEntity<GetAccountInfoExResponse> restoreAccountByOtherIDs(@Body Map<String, Object> data);

	@Post("/passport/getAccountInfo.php")
	ResponseEntity<GetAccountInfoResponse> getAccountInfo(@Body Map<String, Object> data);

	// Check-in history; mile, point and purchase histories below each have their own response
	// type.
	@Post("/passport/getCheckInHistory.php")
	ResponseEntity<GetCheckInHistoryResponse> getCheckInHistory(@Body Map<String, Object> data);

	// Recommended items come from the server's latest-features path.
	@Post("/server/getLatestFeatures.php")
	ResponseEntity<GetRecommendItemListResponse> getRecommendItemList(@Body Map<String, Object> data);
	
	// Third use of the regist path; only the common result fields are read.
	@Post("/passport/regist.php")
	ResponseEntity<MujiApiResponse> linkOldDevice(@Body Map<String, Object> data);
	
	// linkMgid and linkMgidConfirm have the same path and response type, so the caller's map must
	// carry whatever distinguishes the two steps.
	@Post("/passport/linkMgid.php")
	ResponseEntity<MujiApiResponse> linkMgid(@Body Map<String, Object> data);

	// Same pairing as linkMgid: linkMujiCardConfirm posts to this path with the same response
	// type.
	@Post("/passport/linkMujiCard.php")
	ResponseEntity<MujiApiResponse> linkMujiCard(@Body Map<String, Object> data);

    // Identical to linkMgid in path and response type.
    @Post("/passport/linkMgid.php")
    ResponseEntity<MujiApiResponse> linkMgidConfirm(@Body Map<String, Object> data);

    // Identical to linkMujiCard in path and response type.
    @Post("/passport/linkMujiCard.php")
    ResponseEntity<MujiApiResponse> linkMujiCardConfirm(@Body Map<String, Object> data);

	// linkNetstore and linkNetstoreConfirm also share one path and response type.
	@Post("/passport/linkNetstore.php")
	ResponseEntity<MujiApiResponse> linkNetstore(@Body Map<String, Object> data);

    // Identical to linkNetstore in path and response type.
    @Post("/passport/linkNetstore.php")
    ResponseEntity<MujiApiResponse> linkNetstoreConfirm(@Body Map<String, Object> data);

	@Post("/passport/getMileHistory.php")
	ResponseEntity<GetMileHistoryResponse> getMileHistory(@Body Map<String, Object> data);

	@Post("/passport/getPointHistory.php")
	ResponseEntity<GetPointHistoryResponse> getPointHistory(@Body Map<String, Object> data);

	@Post("/passport/getPurchaseHistory.php")
	ResponseEntity<GetPurchaseHistoryResponse> getPurchaseHistory(@Body Map<String, Object> data);

	// Category tree used for browsing products.
	@Post("/category/getCategoryTree.php")
	ResponseEntity<GetCategoryTreeResponse> getCategoryTree(@Body Map<String, Object> data);

	@Post("/item/getStockInfo.php")
	ResponseEntity<GetStockInfoResponse> getStockInfo(@Body Map<String, Object> data);

	@Post("/item/searchItems.php")
	ResponseEntity<SearchItemResponse> searchItems(@Body Map<String, Object> data);
	
	// getComment and getCommentList use different paths but both read into GetCommentListResponse.
	@Post("/passport/getComment.php")
	ResponseEntity<GetCommentListResponse> getComment(@Body Map<String, Object> data);
	
	@Post("/passport/addComment.php")
	ResponseEntity<MujiApiResponse> addComment(@Body Map<String, Object> data);

	@Post("/passport/deleteComment.php")
	ResponseEntity<MujiApiResponse> deleteComment(@Body Map<String, Object> data);

	// getCouponList, getCouponListToRedeem and getCouponRedeemHistory all post here. The first
	// reads the reply into GetCouponListResponse and the other two into GetCouponRedeemList.
	@Post("/passport/getCouponList.php")
	ResponseEntity<GetCouponListResponse> getCouponList(@Body Map<String, Object> data);

	@Post("/passport/getCommentList.php")
	ResponseEntity<GetCommentListResponse> getCommentList(@Body Map<String, Object> data);
	
	// Favorite store and favorite product endpoints: the add and delete calls read only the common
	// result fields, and the list calls have their own types.
	@Post("/passport/getFavoriteStoreList.php")
	ResponseEntity<GetFavoriteStoreListResponse> getFavoriteStoreList(@Body Map<String, Object> data);
	
	@Post("/passport/addFavoriteStore.php")
    ResponseEntity<MujiApiResponse> addFavoriteStore(@Body Map<String, Object> data);

	@Post("/passport/deleteFavoriteStore.php")
	ResponseEntity<MujiApiResponse> deleteFavoriteStore(@Body Map<String, Object> data);

    @Post("/passport/addFavoriteProduct.php")
    ResponseEntity<MujiApiResponse> addFavoriteProduct(@Body Map<String, Object> data);

	@Post("/passport/deleteFavoriteProduct.php")
	ResponseEntity<MujiApiResponse> deleteFavoriteProduct(@Body Map<String, Object> data);

	@Post("/passport/getFavoriteProductList.php")
	ResponseEntity<GetFavoriteProductListResponse> getFavoriteProductList(@Body Map<String, Object> data);

    @Post("/passport/getNotificationList.php")
	ResponseEntity<GetNotificationListResponse> getNotificationList(@Body Map<String, Object> data);

	// Push-id registration; only the common result fields, including the result code, are mapped.
	@Post("/passport/registerPushId.php")
	ResponseEntity<MujiApiResponse> registerPushId(@Body Map<String, Object> data);
	
	// The want and hold endpoints each have a dedicated response type, including the deletes.
	@Post("/product/addWantProduct.php")
	ResponseEntity<AddWantProductResponse> addWantProduct(@Body Map<String, Object> data);
	
	@Post("/product/deleteWantProduct.php")
	ResponseEntity<DeleteWantProductResponse> deleteWantProduct(@Body Map<String, Object> data);

	@Post("/product/addHoldProduct.php")
	ResponseEntity<AddHoldProductResponse> addHoldProduct(@Body Map<String, Object> data);

	@Post("/product/deleteHoldProduct.php")
	ResponseEntity<DeleteHoldProductResponse> deleteHoldProduct(@Body Map<String, Object> data);

	@Post("/product/getWantHoldComment.php")
	ResponseEntity<GetWantHoldCommentResponse> getWantHoldComment(@Body Map<String, Object> data);

	// Gift list and gift application history use different paths but the same response type.
	@Post("/passport/getGiftList.php")
	ResponseEntity<GetGiftListResponse> getGiftList(@Body Map<String, Object> data);

	@Post("/passport/getGiftApplicationHistory.php")
	ResponseEntity<GetGiftListResponse> getGiftApplicationHistory(@Body Map<String, Object> data);

	// Gift detail reads the reply directly into Gift rather than a wrapper response.
	@Post("/passport/getGiftDetail.php")
	ResponseEntity<Gift> getGiftDetail(@Body Map<String, Object> data);

    // Redeemable coupons and redeem history both read getCouponList replies as
    // GetCouponRedeemList, so the map must select which list is returned.
    @Post("/passport/getCouponList.php")
    ResponseEntity<GetCouponRedeemList> getCouponListToRedeem(@Body Map<String, Object> data);

    @Post("/passport/getCouponList.php")
    ResponseEntity<GetCouponRedeemList> getCouponRedeemHistory(@Body Map<String, Object> data);

    // Coupon detail likewise reads the reply directly into CouponRedeem.
    @Post("/passport/getCouponDetail.php")
    ResponseEntity<CouponRedeem> getCouponDetailToRedeem(@Body Map<String, Object> data);

	// News categories and news lists are under the news path; clip and read-state changes go
	// through the passport path.
	@Post("/news/getMujiNewsCategoryList.php")
	ResponseEntity<GetMujiNewsCategoryListResponse> getMujiNewsCategoryList(@Body Map<String, Object> data);

	@Post("/news/getNewsList.php")
	ResponseEntity<GetNewsListResponse> getNewsList(@Body Map<String, Object> data);

	// addClipNews posts to setClipNews, and readNews below posts to updateReadNews.
	@Post("/passport/setClipNews.php")
	ResponseEntity<MujiApiResponse> addClipNews(@Body Map<String, Object> data);

	@Post("/passport/deleteClipNews.php")
	ResponseEntity<MujiApiResponse> deleteClipNews(@Body Map<String, Object> data);

	@Post("/passport/updateReadNews.php")
	ResponseEntity<MujiApiResponse> readNews(@Body Map<String, Object> data);

	// Old-device mileage comes from the confirmBindingOldDevice paths; summary and detail share
	// GetOldMileResponse.
	@Post("/passport/confirmBindingOldDevice.php")
	ResponseEntity<GetOldMileResponse> getOldMile(@Body Map<String, Object> data);

	@Post("/passport/confirmBindingOldDeviceDetail.php")
	ResponseEntity<GetOldMileResponse> getOldMileDetail(@Body Map<String, Object> data);

	// AndroidAnnotations implements this getter and setter pair so callers can read the
	// RestTemplate or replace it, for example to change its request factory or converters.
	RestTemplate getRestTemplate();

	void setRestTemplate(RestTemplate restTemplate);
}
