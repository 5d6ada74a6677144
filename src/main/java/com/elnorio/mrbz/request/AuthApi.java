/*
 * Retrofit service interface. Every method is a POST to a full URL taken from ApiHelper, and each
 * response is turned into an XResult. Instances come from
 * ApiManager.getInstance().create(AuthApi.class), and calls are run with enqueue, as ApiHelper
 * does. Most calls send a JSON RequestBody. Some also send the "n", "va" and "wallpaperToken"
 * headers, and two upload a single multipart file.
 */
package com.elnorio.mrbz.request;

import com.elnorio.mrbz.entity.XResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AuthApi {

    /**
     * 加载基本信息
     */
    @POST(ApiHelper.LOAD_BASE_INFO)
    Call<XResult> loadBaseInfo(@Body RequestBody params);

    /**
     * 筛选入口
     */
    @POST(ApiHelper.FILTER_WALLPAPERS)
    Call<XResult> filterWallpapers(@Body RequestBody jsonObject);

    /**
     * Loads wallpapers for one collection, the kind of entries that loadBaseInfo caches as the
     * collection list.
     */
    @POST(ApiHelper.LOAD_BY_CLASSIFICATION)
    Call<XResult> loadByClassification(@Body RequestBody jsonObject);

    /**
     * 加载壁纸列表
     */
    @POST(ApiHelper.LOAD_WALLPAPERS)
    Call<XResult> loadWallpapers(@Body RequestBody jsonObject);

    /**
     * 加载免费下载
     */
    @POST(ApiHelper.CAN_FREE_DOWN)
    Call<XResult> canFreeDown(@Header("wallpaperToken") String wallpaperToken);

    /**
     * Posts to the addDownloadCount endpoint with a caller-built JSON body. The response is still
     * converted into an XResult.
     */
    @POST(ApiHelper.ADD_DOWNLOAD_COUNT)
    Call<XResult> addDownloadCount(@Body RequestBody jsonObject);

    @POST(ApiHelper.FEEDBACK)
    Call<XResult> feedback(@Body RequestBody jsonObject);

    /*
     *快速登录
     * */
    @POST(ApiHelper.QUICK_LOGIN)
    Call<XResult> quickLogin(@Body RequestBody jsonObject);

    /**
     * Retrofit leaves out a header whose argument is null, so passing a null wallpaperToken sends
     * the request without that header.
     */
    @POST(ApiHelper.ACCOUNT_INFO)
    Call<XResult> accountInfo(@Body RequestBody jsonObject, @Header("n") String n, @Header("va") String va, @Header("wallpaperToken") String wallpaperToken);

    /**
     * The product list sends "n" and "va" but no wallpaperToken, unlike the payment calls that
     * follow.
     */
    @POST(ApiHelper.PRODUCT_LIST)
    Call<XResult> getProductList(@Body RequestBody jsonObject, @Header("n") String n, @Header("va") String va);

    /**
     * The pay channel, order create, query and submit calls share one signature: JSON body plus
     * "n", "va" and "wallpaperToken" headers.
     */
    @POST(ApiHelper.PAY_TYPE)
    Call<XResult> payChannel(@Body RequestBody jsonObject, @Header("n") String n, @Header("va") String va, @Header("wallpaperToken") String wallpaperToken);

    @POST(ApiHelper.CREAT_ORDER)
    Call<XResult> payCreate(@Body RequestBody jsonObject, @Header("n") String n, @Header("va") String va, @Header("wallpaperToken") String wallpaperToken);

    @POST(ApiHelper.QUERY_ORDER)
    Call<XResult> payQueryOrder(@Body RequestBody jsonObject, @Header("n") String n, @Header("va") String va, @Header("wallpaperToken") String wallpaperToken);

    @POST(ApiHelper.SUBMIT_ORDER)
    Call<XResult> paySubmitOrder(@Body RequestBody jsonObject, @Header("n") String n, @Header("va") String va, @Header("wallpaperToken") String wallpaperToken);

    /**
     * Lists the current user's submitted wallpapers. No token header is sent, so any identity must
     * be in the JSON body.
     */
    @POST(ApiHelper.MY_UPLOAD_WALLPAPER)
    Call<XResult> myUploadBizhi(@Body RequestBody jsonObject);

    /**
     * Submits a wallpaper entry as JSON. The image itself goes separately through uploadBizhi.
     */
    @POST(ApiHelper.WALLPAPER_SUBMIT)
    Call<XResult> wallpaperSubmit(@Body RequestBody b);

    @POST(ApiHelper.DEL_WALLPAPER)
    Call<XResult> delWallpaper(@Body RequestBody b);

    /**
     * Maps to the VISITOR_LOGIN endpoint under /wallpaper/account, separate from quickLogin under
     * /app/common.
     */
    @POST(ApiHelper.VISITOR_LOGIN)
    Call<XResult> login(@Body RequestBody jsonObject);

    @Multipart
    @POST(ApiHelper.UPLOAD_IMAGE)
    Call<XResult> uploadBizhi(@Part MultipartBody.Part file);

    /**
     * folderType and appName go in the URL query while the file goes in the multipart body. A null
     * query value is left out of the URL.
     */
    @Multipart
    @POST(ApiHelper.UPLOAD_HEAD)
    Call<XResult> uploadHead(@Part MultipartBody.Part file, @Query("folderType") String folderType, @Query("appName") String appName);

    /**
     * Sends profile changes as JSON to the updatePersonal endpoint.
     */
    @POST(ApiHelper.UPDATE_PERSON)
    Call<XResult> updatePerson(@Body RequestBody jsonObject);

    /**
     * 获取验证码
     */
    @POST(ApiHelper.SEND_CODE)
    Call<XResult> sendCode(@Body RequestBody jsonObject);

    /**
     * 举报
     */
    @POST(ApiHelper.JUBAO_INFO)
    Call<XResult> jubao(@Body RequestBody jsonObject);

    /**
     * Named resetAccount but posts to NEW_LOGIN. ApiHelper.resetAccount sends the token and device
     * uuid and stores the returned result as ACCOUNT_ID.
     */
    @POST(ApiHelper.NEW_LOGIN)
    Call<XResult> resetAccount(@Body RequestBody jsonObject);

    /**
     * 申请账号注销
     */
    @POST(ApiHelper.APPLY_ACCOUNT_CANCLE)
    Call<XResult> applyUserCancle(@Body RequestBody params, @Header("n") String n, @Header("va") String va);

    /**
     * 账号注销取消
     */
    @POST(ApiHelper.CANCLE_ACCOUNT_CANCLE)
    Call<XResult> cancleUserCancle(@Body RequestBody params, @Header("n") String n, @Header("va") String va);
    /**
     * 获取注销申请信息
     */
    @POST(ApiHelper.GET_CANCLE_INFO)
    Call<XResult> getCancleInfo(@Body RequestBody params, @Header("n") String n, @Header("va") String va);


}
