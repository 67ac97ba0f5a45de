package com.syvano.delivery.ctoc.http;

import com.syvano.delivery.ctoc.model.bean.BaseBean;
import com.syvano.delivery.ctoc.model.bean.PerfectInfoBean;
import com.syvano.delivery.ctoc.model.bean.StatisticDataBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit接口
 */
public interface ApiService {

    /**
     * 完善资料，成功后返回新的token
     */
    @FormUrlEncoded
    @POST("courier/perfect/info")
    Observable<PerfectInfoBean> getPerfectInfo(@Header("Sign") String sign, @Header("Authorization") String authorization,
                                               @FieldMap Map<String, String> params);

    /**
     * 推荐商家
     */
    @FormUrlEncoded
    @POST("merchant/recommend/add")
    Observable<BaseBean> addRecommendMerchant(@Header("Sign") String sign, @Header("Authorization") String authorization,
                                              @FieldMap Map<String, String> params);

    /**
     * 统计数据（周/月）
     */
    @GET("courier/statistic")
    Observable<StatisticDataBean> getStatisticData(@Header("Sign") String sign, @Header("Authorization") String authorization,
                                                   @QueryMap Map<String, String> query);
}
