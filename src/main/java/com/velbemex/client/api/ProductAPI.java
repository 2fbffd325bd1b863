/*
 * Declares the Retrofit endpoints for listing products and fetching a single product, each as an
 * RxJava 1 Observable. Seven methods hit the same findWithCondition path and differ only in which
 * filters they put in the query. A null filter or list is omitted, so passing null narrows
 * nothing. The two findPayByPoint overloads both use that path: one sends product type and entity
 * types, the other sends only the page.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.ProductType;
import com.velbemex.client.entity.ProductVo;

import java.util.List;

import rx.Observable;

import kt.bean.KtYouxuanVo;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductAPI {
    /**
     * findReallityProducts, findOnlineProducts and findCouponProducts build identical requests, so
     * the result depends only on the productType, entity types and pay types the caller passes.
     */
    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findReallityProducts(
            @Query("page") int page,
            @Query("productType") ProductType productType,
            @Query("entityTypes[]") List<String> entityType,
            @Query("payTypes[]") List<PayType> PayType);


    /*商品是否在售*/
    @GET("/1bPlus-web/api/product/find/onSale")
    Observable<List<ProductVo>> findInStock(
            @Query("page") int page);


    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findOnlineProducts(
            @Query("page") int page,
            @Query("productType") ProductType productType,
            @Query("entityTypes[]") List<String> entityType,
            @Query("payTypes[]") List<PayType> PayType);


   /* 全部兑换*/

    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findAllExchange(
            @Query("page") int page,
            @Query("entityTypes[]") List<String> entityType,
            @Query("orderByHotIndex") boolean orderByHotIndex,
            @Query("payTypes[]") List<PayType> PayType);


    /**
     * Same request shape as findReallityProducts; nothing but the argument values sets it apart.
     */
    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findCouponProducts(
            @Query("page") int page,
            @Query("productType") ProductType productType,
            @Query("entityTypes[]") List<String> entityType,
            @Query("payTypes[]") List<PayType> PayType);


    @GET("/1bPlus-web/api/product/find/youxuan")
    Observable<KtYouxuanVo> findYouXuan();


    /**
     * This overload sends no payTypes[], so only the product type and entity types reach the
     * server besides the page.
     */
    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findPayByPoint(
            @Query("page") int page,
            @Query("productType") ProductType productType,
            @Query("entityTypes[]") List<String> entityType
    );


    /*使用积分购买*/
    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findPayByPoint(
            @Query("page") int page
    );

    /**
     * Sends no productType, so only the entity types and pay types filter the list.
     */
    @GET("/1bPlus-web/api/product/v2/findWithCondition")
    Observable<List<ProductVo>> findAllProducts(@Query("page") int page,
                                         @Query("entityTypes[]") List<String> entityTypes,
                                         @Query("payTypes[]") List<PayType> payTypes);


    /*商品详情*/
    @GET("/1bPlus-web/api/product/find/{id}")
    Observable<ProductVo> find(
            @Path("id") Long id);


    /**
     * V2 of the product detail lookup; as with find, a null id makes Retrofit throw while building
     * the path.
     */
    @GET("/1bPlus-web/api/product/v2/find/{id}")
    Observable<ProductVo> findV2(
            @Path("id") Long id);
}
